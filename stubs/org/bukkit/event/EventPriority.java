// Stand-in for Bukkit's EventPriority: the server calls handlers in the order they were registered.
package org.bukkit.event;

public enum EventPriority {
	/**
	 * Bukkit has six.
	 */
	NORMAL, MONITOR
}
