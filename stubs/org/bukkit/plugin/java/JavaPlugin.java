// Stand-in for Bukkit's JavaPlugin: the plugin's view of the server that loaded it.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.InputStream;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin implements Plugin {

	public abstract void onEnable();

	public abstract void onDisable();

	public Server getServer() {
		return Bukkit.getServer();
	}

	public PluginDescriptionFile getDescription() {
		// Every plugin gets the server's single description here, unlike Bukkit's per-plugin
		// plugin.yml.
		return getServer().description;
	}

	public String getName() {
		return getDescription().getName();
	}

	public File getDataFolder() {
		return new File(getServer().folder, "plugins/" + getName());
	}

	public PluginCommand getCommand(String name) {
		return getServer().commands.get(name.toLowerCase());
	}

	public Logger getLogger() {
		return getServer().logger;
	}

	public InputStream getResource(String name) {
		return getClass().getClassLoader().getResourceAsStream(name);
	}
}
