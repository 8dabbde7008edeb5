// Stand-in for Bukkit's ConversationFactory.
package org.bukkit.conversations;

import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class ConversationFactory {

	private Prompt firstPrompt;
	private int timeout;

	public ConversationFactory(Plugin plugin) {
	}

	/**
	 * Ignored here; Bukkit's modal conversations hide other chat from the player.
	 */
	public ConversationFactory withModality(boolean modal) {
		return this;
	}

	public ConversationFactory withFirstPrompt(Prompt firstPrompt) {
		this.firstPrompt = firstPrompt;
		return this;
	}

	public ConversationFactory withTimeout(int seconds) {
		timeout = seconds;
		return this;
	}

	//Only players converse on this server.
	public ConversationFactory thatExcludesNonPlayersWithMessage(String message) {
		return this;
	}

	public Conversation buildConversation(Player forWhom) {
		return new Conversation(forWhom, firstPrompt, timeout);
	}
}
