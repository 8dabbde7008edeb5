// Stand-in for AntiCheat's API: a player's level is read from plugins/AntiCheat/levels.yml (`Alice: 3`), else 0.
package net.h31ix.anticheat.api;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

public class AnticheatAPI {

	public static int getLevel(Player player) {
		return YamlConfiguration.loadConfiguration(new File(Bukkit.getServer().folder, "plugins/AntiCheat/levels.yml")).getInt(player.getName());
	}
}
