// Stand-in for NoCheatPlus' ViolationHistory: one ViolationLevel per entry of the player's map in
// plugins/NoCheatPlus/violations.yml (`Alice: {fly: 12.5, speed: 3}`), none when he is not there.
package fr.neatmonster.nocheatplus.checks;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class ViolationHistory {

	private final List<ViolationLevel> levels = new ArrayList<ViolationLevel>();

	public static ViolationHistory getHistory(Player player) {
		ViolationHistory history = new ViolationHistory();
		Object violations = YamlConfiguration.loadConfiguration(new File(Bukkit.getServer().folder, "plugins/NoCheatPlus/violations.yml")).get(player.getName());
		if (violations instanceof Map) {
			for (Object sumVL : ((Map<?, ?>) violations).values()) {
				history.levels.add(new ViolationLevel(((Number) sumVL).doubleValue()));
			}
		}
		return history;
	}

	public ViolationLevel[] getViolationLevels() {
		return levels.toArray(new ViolationLevel[0]);
	}

	public static class ViolationLevel {

		public final double sumVL;

		public ViolationLevel(double sumVL) {
			this.sumVL = sumVL;
		}
	}
}
