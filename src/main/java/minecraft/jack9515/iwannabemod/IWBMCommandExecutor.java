/*
 * Handles the plugin's command: with no arguments a player with the apply permission starts the
 * application conversation, and one argument either lists current applicants, lists players who
 * passed, or reports a single player's state. Anything else, including senders lacking the needed
 * permission, falls through to the help text. Applicant state comes from the shared in-progress
 * set and the plugin data's passed and failed lists, which the scoring and prompt code fill.
 */
package minecraft.jack9515.iwannabemod;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class IWBMCommandExecutor implements CommandExecutor{

	/**
	 * Every branch returns true, so Bukkit never prints the command's usage line; console senders
	 * skip the apply branch and can use only the one-argument forms.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if(sender instanceof Player){
			Player player = (Player) sender;
			if(args.length == 0 && player.hasPermission("iwannabemod.apply")){
				return apply(player);
			}
		}
		if(args.length == 1){
			if (args[0].equalsIgnoreCase("apps") && sender.hasPermission("iwannabemod.check.apps")){
				return apps(sender);
			} else if (args[0].equalsIgnoreCase("passed") && sender.hasPermission("iwannabemod.check.passed")){
				return passed(sender);
			} else if (sender.hasPermission("iwannabemod.check.passed") && Bukkit.getOfflinePlayer(args[0]) != null){
				return playerCheck(sender, args[0]);
			}
		}
		return help(sender);
	}

	private boolean apply(Player player) {
		if (player.isConversing()){
			player.sendMessage("You must not be conversing!");
		} else {
			// The conversation from the shared factory asks the application question; a player
			// already in a conversation is refused instead.
			IWANNABEMOD.convoFactory.buildConversation(player).begin();
		}
		return true;
	}

	//print help
	private boolean help(CommandSender sender){
		sender.sendMessage("IWANNABEMOD help");
		sender.sendMessage("/iwannabemod - Submits you as a mod applicant.");
		sender.sendMessage("/iwannabemod apps - Returns a list of the current applicants.");
		sender.sendMessage("/iwannabemod passed - Returns a list of successful applicants.");
		sender.sendMessage("/iwannabemod [playername] - Returns the current state of the player.");
		return true;
	}

	//get a list of people currently taking the test.
	private boolean apps(CommandSender sender){
		if (!IWANNABEMOD.currentPlayers.isEmpty()){
			StringBuilder names = new StringBuilder();
			for(OfflinePlayer p : IWANNABEMOD.currentPlayers){
				names.append(p.getName()).append(", ");
			}
			// Removes the trailing ", " after the last name; the set is non-empty here, so at
			// least two characters exist.
			names.delete(names.length() - 2, names.length());
			sender.sendMessage(names.toString());
			return true;
		}
		sender.sendMessage("No-one is being tested!");
		return true;
	}

	//get a list of people who have passed so far.
	private boolean passed(CommandSender sender){

		List<String> players = IWANNABEMOD.getInstance().data.getConfig().getStringList("passed");
		if (!players.isEmpty()){
			StringBuilder names = new StringBuilder();
			for(String p : players){
				names.append(p).append(", ");
			}
			names.delete(names.length() - 2, names.length());
			sender.sendMessage(names.toString());
			return true;
		}
		sender.sendMessage("No-one has passed!");
		return true;
	}

	//get a simple check on the players current state.
	private boolean playerCheck(CommandSender sender, String player) {
		OfflinePlayer p = Bukkit.getOfflinePlayer(player);
		if (p != null){
			player = p.getName();
			// Checked in this order, so a player being tested reports as applying even if also on
			// a passed or failed list.
			if (IWANNABEMOD.currentPlayers.contains(p)){
				sender.sendMessage(player + " is currently applying to be a mod.");
			} else if(IWANNABEMOD.getInstance().data.getConfig().getStringList("passed").contains(player)){
				sender.sendMessage(player + " has passed the test.");
			} else if (IWANNABEMOD.getInstance().data.getConfig().getStringList("failed").contains(player)){
				sender.sendMessage(player + " has failed the test.");
			} else {
				sender.sendMessage(player + " has not taken the test.");
			} 
		} else {
			help(sender);
		} 
		return true;
	}
}
