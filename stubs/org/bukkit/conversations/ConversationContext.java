// Stand-in for Bukkit's ConversationContext.
package org.bukkit.conversations;

import org.bukkit.entity.Player;

/**
 * Holds no session data, unlike Bukkit's.
 */
public class ConversationContext {

	private final Player forWhom;

	public ConversationContext(Player forWhom) {
		this.forWhom = forWhom;
	}

	public Player getForWhom() {
		return forWhom;
	}
}
