// Stand-in for MCBans' API: its service can't be had, so a lookup reads plugins/MCBans/reputation.yml
// (`Alice: 4.5`); a name that is not there has a clean record, 10. As the real one answers over the
// network, it answers on a thread of its own.
package com.mcbans.firestar.mcbans.api;

import java.io.File;
import java.io.IOException;

import com.mcbans.firestar.mcbans.MCBans;
import com.mcbans.firestar.mcbans.api.data.PlayerLookupData;
import com.mcbans.firestar.mcbans.callBacks.LookupCallback;

import org.bukkit.Bukkit;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;

public class MCBansAPI {

	public static MCBansAPI getHandle(MCBans mcbans, Plugin plugin) {
		return new MCBansAPI();
	}

	public void lookupPlayer(String name, String sender, LookupCallback callback) {
		new Thread(() -> {
			File file = new File(Bukkit.getServer().folder, "plugins/MCBans/reputation.yml");
			YamlConfiguration reputations = new YamlConfiguration();
			try {
				if (file.exists()) {
					reputations.load(file);
				}
			} catch (IOException | InvalidConfigurationException e) {
				callback.error(e.getMessage());
				return;
			}
			callback.success(new PlayerLookupData(reputations.contains(name) ? reputations.getDouble(name) : 10));
		}).start();
	}
}
