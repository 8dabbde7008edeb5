// Stand-in for Bukkit's FixedSetPrompt: takes only an answer in its set, else asks again.
package org.bukkit.conversations;

import java.util.Arrays;
import java.util.List;

public abstract class FixedSetPrompt implements Prompt {

	protected List<String> fixedSet;

	public FixedSetPrompt(String... fixedSet) {
		this.fixedSet = Arrays.asList(fixedSet);
	}

	public Prompt acceptInput(ConversationContext context, String input) {
		return fixedSet.contains(input) ? acceptValidatedInput(context, input) : this;
	}

	protected abstract Prompt acceptValidatedInput(ConversationContext context, String input);
}
