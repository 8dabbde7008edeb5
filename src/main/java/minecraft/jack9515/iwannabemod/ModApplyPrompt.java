/*
 * Asks an applicant a single question whose allowed replies and correct replies both come from the
 * main config. FixedSetPrompt passes only replies from the allowed set to acceptValidatedInput; a
 * correct reply then runs the plugin reputation checks, and a player who clears them and is not
 * already testing, passed, or barred after failing gets a ModApp listener registered and joins the
 * shared applicant set. Players who fail the reputation checks are counted as denied and added to
 * the data's failed list at once. The conversation ends after that one reply.
 */
package minecraft.jack9515.iwannabemod;

import java.util.ArrayList;
import java.util.List;

import minecraft.jack9515.iwannabemod.util.AntiCheatScoring;
import minecraft.jack9515.iwannabemod.util.IWBMMetrics;
import minecraft.jack9515.iwannabemod.util.MCBansScoring;
import minecraft.jack9515.iwannabemod.util.NoCheatPlusScoring;

import org.bukkit.Bukkit;
import org.bukkit.conversations.ConversationContext;
import org.bukkit.conversations.FixedSetPrompt;
import org.bukkit.conversations.Prompt;
import org.bukkit.entity.Player;

//Handles the conversation prompts.
class ModApplyPrompt extends FixedSetPrompt{

	public ModApplyPrompt() {
		// The answers come from a static method because instance methods cannot be called in the
		// argument to super.
		super(getAnswers());
	}

	//Custom prompt.
	public String getPromptText(ConversationContext context) {
		return IWANNABEMOD.getInstance().mainConfig.getConfig().getString("application.prompt");
	}

	//Get player answer after prompt.
	protected Prompt acceptValidatedInput(ConversationContext context, String input) {
		if (context.getForWhom() instanceof Player){
			Player player = (Player) context.getForWhom();
			//Check if answer is correct or incorrect
			if(IWANNABEMOD.getInstance().mainConfig.getConfig().getStringList("application.correctAnswers").contains(input.toLowerCase())){
				if (getApplicable(player)){
					//Double check if already applied and passed
					if(!IWANNABEMOD.currentPlayers.contains(player) && !IWANNABEMOD.getInstance().data.getConfig().getStringList("passed").contains(player.getName()) &&
							!(IWANNABEMOD.getInstance().data.getConfig().getStringList("failed").contains(player.getName()) && !IWANNABEMOD.getInstance().mainConfig.getConfig().getBoolean("allowFailed"))){
						// A previous failure blocks a new attempt only when allowFailed is false;
						// FinishedModApp unregisters this listener when it scores the player.
						ModApp ma = new ModApp(player);
						IWANNABEMOD.currentPlayers.add(player);
						Bukkit.getServer().getPluginManager().registerEvents(ma, IWANNABEMOD.getInstance());
						Bukkit.broadcast("[IWANNABEMOD] " + player.getName() + " has just applied to be mod successfully.", "iwannabemod.receive.modapp");
						player.sendRawMessage(IWANNABEMOD.getInstance().mainConfig.getConfig().getString("application.appaccepted"));
					} else {
						player.sendRawMessage(IWANNABEMOD.getInstance().mainConfig.getConfig().getString("application.alreadyapplicant"));
					}
				} else {
					IWBMMetrics.denied++;
					player.sendRawMessage(IWANNABEMOD.getInstance().mainConfig.getConfig().getString("application.appdenied"));
					// Failing the reputation checks writes to the same failed list the test itself
					// uses, so allowFailed also governs whether these players may apply again.
					List<String> failedPlayers = IWANNABEMOD.getInstance().data.getConfig().getStringList("failed");
					if(failedPlayers == null){
						failedPlayers = new ArrayList<String>();
					}
					failedPlayers.add(player.getName());
					IWANNABEMOD.getInstance().data.getConfig().set("failed", failedPlayers);
					IWANNABEMOD.getInstance().data.save();
				}
			}
		}
		return Prompt.END_OF_CONVERSATION;
	}

	//Valid answers for the prompt, taken from the config.
	private static String[] getAnswers() {
		List<String> answers = IWANNABEMOD.getInstance().mainConfig.getConfig().getStringList("application.answers");
		String[] template = new String [answers.size()];
		// The array is sized to the list, so toArray fills and returns it; an empty answers list
		// gives an empty fixed set.
		return answers.toArray(template);
	}

	//Check if player is applicable to be mod.
	private boolean getApplicable (Player player){
		// Each check runs only when its plugin is loaded; a value exactly at the threshold still
		// passes, such as a reputation equal to minreputation or a level equal to maxlevel.
		if(Bukkit.getServer().getPluginManager().getPlugin("MCBans") != null){
			if (IWANNABEMOD.getInstance().mainConfig.getConfig().getDouble("testing.mcbans.minreputation")>MCBansScoring.MCBans(player)){
				return false;
			}
		}
		if(Bukkit.getServer().getPluginManager().getPlugin("NoCheatPlus") != null){
			if (IWANNABEMOD.getInstance().mainConfig.getConfig().getDouble("testing.nocheatplus.maxlevel")<NoCheatPlusScoring.noCheatPlus(player)){
				return false;
			}
		}
		if(Bukkit.getServer().getPluginManager().getPlugin("AntiCheat") != null){
			if (IWANNABEMOD.getInstance().mainConfig.getConfig().getDouble("testing.anticheat.maxlevel")<AntiCheatScoring.antiCheat(player)){
				return false;
			}
		}
		return true;
	}
}
