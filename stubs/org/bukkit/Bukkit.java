// Stand-in for Bukkit's static access to the one server.
package org.bukkit;

import org.bukkit.plugin.PluginManager;

public final class Bukkit {

	/**
	 * Reassigned by each Server, unlike Bukkit's once-only setServer.
	 */
	public static Server server;

	public static Server getServer() {
		return server;
	}

	public static OfflinePlayer getOfflinePlayer(String name) {
		return server.getOfflinePlayer(name);
	}

	public static PluginManager getPluginManager() {
		return server;
	}

	public static void broadcast(String message, String permission) {
		server.broadcast(message, permission);
	}
}
