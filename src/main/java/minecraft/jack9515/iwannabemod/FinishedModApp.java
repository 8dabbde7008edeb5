/*
 * Scores an applicant whose test has finished and records the verdict. The constructor takes over
 * from a ModApp: it unregisters that listener, drops the player from the in-progress set, moves
 * their per-player config to a ".finished.yml" file, then reads the timing and curse values stored
 * there. It combines those with reputation and violation levels from the MCBans, AntiCheat and
 * NoCheatPlus plugins, weighted by the main config's "testing" section, and compares the total to
 * the pass score. The result is broadcast, sent to the player and appended to the plugin data's
 * passed or failed list.
 */
package minecraft.jack9515.iwannabemod;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import minecraft.jack9515.iwannabemod.util.AntiCheatScoring;
import minecraft.jack9515.iwannabemod.util.ConfigFile;
import minecraft.jack9515.iwannabemod.util.IWBMMetrics;
import minecraft.jack9515.iwannabemod.util.MCBansScoring;
import minecraft.jack9515.iwannabemod.util.NoCheatPlusScoring;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;

public class FinishedModApp {

	/**
	 * Running total; each compound += or -= below casts the double sum back to an int, so
	 * fractions are truncated step by step.
	 */
	private int score = 0;
	private Player player;
	private ConfigFile config;
	private Double percentOn;
	/**
	 * Defaults used when the matching plugin is absent: a reputation of 10 and levels of 0, which
	 * also meet the MCBans and AntiCheat bonus tests.
	 */
	private int antiCheatScore = 0;
	private double noCheatPlusScore = 0;
	private double MCBansScore = 10;
	public FinishedModApp(ModApp ma){
		this.player = Bukkit.getServer().getPlayer(ma.player.getName());
		this.config = ma.config;
		// Stops the ModApp from receiving further events and removes the player from the applicant
		// set, so the command and prompt no longer treat them as taking the test.
		HandlerList.unregisterAll(ma);
		IWANNABEMOD.currentPlayers.remove(ma.player);
		// The old file is deleted first, then the same config object is pointed at a sibling named
		// after the player plus ".finished.yml" and saved there, carrying the loaded values
		// across.
		config.configFile.delete();
		config.configFile = new File(config.configFile.getParentFile(), player.getName() + ".finished.yml");
		config.save();
		Double beginTime = Double.valueOf(config.getConfig().getLong("beginTime"));
		Double endTime = Double.valueOf(config.getConfig().getLong("endTime"));
		Double loginTime = Double.valueOf(config.getConfig().getLong("loginTime"));
		int curses= config.getConfig().getInt("curses");
		// Share of the test window spent online, as a percentage: for example 1800000 logged in
		// over a 3600000 window gives 50.
		percentOn = (loginTime/(endTime-beginTime))*100;
		if (Bukkit.getPluginManager().getPlugin("MCBans") != null){
			MCBansScore = MCBansScoring.MCBans(player);
		}
		if (Bukkit.getPluginManager().getPlugin("AntiCheat") != null){
			antiCheatScore = AntiCheatScoring.antiCheat(player);
		}
		if (Bukkit.getPluginManager().getPlugin("NoCheatPlus") != null){
			noCheatPlusScore = NoCheatPlusScoring.noCheatPlus(player);
		}
		
		//MCBans
		score +=(MCBansScore - IWANNABEMOD.getInstance().mainConfig.getConfig().getDouble("testing.mcbans.minreputation"))*10*IWANNABEMOD.getInstance().mainConfig.getConfig().getInt("testing.mcbans.score");
		// Together with the line above, each reputation point over minreputation adds ten times
		// the weight, so 8 against 5 with weight 2 adds 60; a full reputation of 10 also adds the
		// bonus.
		score += MCBansScore==10?IWANNABEMOD.getInstance().mainConfig.getConfig().getInt("testing.mcbans.bonus"):0;
		
		//Anti cheat
		score += (IWANNABEMOD.getInstance().mainConfig.getConfig().getDouble("testing.anticheat.maxlevel")-antiCheatScore)*IWANNABEMOD.getInstance().mainConfig.getConfig().getInt("testing.anticheat.score");
		// Each level below maxlevel adds the weight once, so maxlevel 10, level 3 and weight 4 add
		// 28; only a level of 0 earns the bonus.
		score += antiCheatScore==0?IWANNABEMOD.getInstance().mainConfig.getConfig().getInt("testing.anticheat.bonus"):0;
		
		//No cheat plus
		score += (IWANNABEMOD.getInstance().mainConfig.getConfig().getDouble("testing.nocheatplus.maxlevel")-noCheatPlusScore)*IWANNABEMOD.getInstance().mainConfig.getConfig().getInt("testing.nocheatplus.score");
		// This bonus needs the level strictly below maxbonuslevel, which is read as an int.
		score += noCheatPlusScore<IWANNABEMOD.getInstance().mainConfig.getConfig().getInt("testing.nocheatplus.maxbonuslevel")?IWANNABEMOD.getInstance().mainConfig.getConfig().getInt("testing.nocheatplus.bonus"):0;
		
		//Percent on
		score += (percentOn-IWANNABEMOD.getInstance().mainConfig.getConfig().getDouble("testing.percenton.minpercent"))*10*IWANNABEMOD.getInstance().mainConfig.getConfig().getInt("testing.percenton.score");
		// The bonus needs percentOn strictly above bonuslevel; the line above added ten times the
		// weight for each percent over minpercent, and subtracts when below it.
		score += percentOn>IWANNABEMOD.getInstance().mainConfig.getConfig().getDouble("testing.percenton.bonuslevel")?IWANNABEMOD.getInstance().mainConfig.getConfig().getInt("testing.percenton.bonus"):0;
		
		//Curses
		score -= curses*IWANNABEMOD.getInstance().mainConfig.getConfig().getDouble("testing.curseMultiplier");
		// Reaching passscore exactly counts as a pass.
		if (score >= IWANNABEMOD.getInstance().mainConfig.getConfig().getInt("testing.passscore")){
			IWBMMetrics.accepted++;
			Bukkit.broadcast("[IWANNABEMOD] " + player.getName() + " has just passed their test with a score of " + score + ".", "iwannabemod.receive.passed");
			player.sendMessage(IWANNABEMOD.getInstance().mainConfig.getConfig().getString("testing.acceptmessage"));
			List<String> passedPlayers = IWANNABEMOD.getInstance().data.getConfig().getStringList("passed");
			if(passedPlayers == null){
				passedPlayers = new ArrayList<String>(1);
			}
			passedPlayers.add(player.getName());
			IWANNABEMOD.getInstance().data.getConfig().set("passed", passedPlayers);
			IWANNABEMOD.getInstance().data.save();
		} else {
			IWBMMetrics.denied++;
			Bukkit.broadcast("[IWANNABEMOD] " + player.getName() + " has just failed their test with a score of " + score + ".", "iwannabemod.receive.failed");
			player.sendMessage(IWANNABEMOD.getInstance().mainConfig.getConfig().getString("testing.denymessage"));
			List<String> failedPlayers = IWANNABEMOD.getInstance().data.getConfig().getStringList("failed");
			if(failedPlayers == null){
				failedPlayers = new ArrayList<String>();
			}
			failedPlayers.add(player.getName());
			IWANNABEMOD.getInstance().data.getConfig().set("failed", failedPlayers);
			IWANNABEMOD.getInstance().data.save();
			// A failed applicant's .finished.yml file is removed, while a passed applicant's is
			// kept.
			config.configFile.delete();
		}
	}  
}
