// Stand-in for Bukkit's Player: one object per name, both the OfflinePlayer and the Player.
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.conversations.Conversation;

public class Player implements OfflinePlayer, CommandSender {

	private final String name;
	public boolean op, online;
	public Conversation conversation;

	public Player(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public boolean hasPermission(String permission) {
		return op || Bukkit.getServer().defaultPermissions.contains(permission);
	}

	public boolean isConversing() {
		if (conversation != null && conversation.timedOut()) {
			conversation = null;
		}
		return conversation != null;
	}

	public void sendMessage(String message) {
		// Prints to the server's output stream, unlike Bukkit, which sends the message to the
		// player's client.
		Bukkit.getServer().out.println("[" + name + "] " + message);
	}

	public void sendRawMessage(String message) {
		sendMessage(message);
	}
}
