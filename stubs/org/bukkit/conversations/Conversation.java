// Stand-in for Bukkit's Conversation: sends each prompt and hands it the player's answers.
package org.bukkit.conversations;

import org.bukkit.entity.Player;

public class Conversation extends ConversationContext {

	private Prompt prompt;
	private final int timeout;
	private long lastInput;

	public Conversation(Player forWhom, Prompt prompt, int timeout) {
		super(forWhom);
		this.prompt = prompt;
		this.timeout = timeout;
	}

	public void begin() {
		getForWhom().conversation = this;
		lastInput = System.currentTimeMillis();
		getForWhom().sendRawMessage(prompt.getPromptText(this));
	}

	/**
	 * Nothing ends a timed-out conversation here; Bukkit abandons it itself once the timeout
	 * passes.
	 */
	public boolean timedOut() {
		return System.currentTimeMillis() - lastInput > timeout * 1000L;
	}

	public void acceptInput(String input) {
		lastInput = System.currentTimeMillis();
		prompt = prompt.acceptInput(this, input);
		if (prompt == Prompt.END_OF_CONVERSATION) {
			getForWhom().conversation = null;
		} else {
			getForWhom().sendRawMessage(prompt.getPromptText(this));
		}
	}
}
