/*
 * Adds up the sumVL of every violation level in the player's NoCheatPlus history, giving 0 when
 * the level array is null.
 */
package minecraft.jack9515.iwannabemod.util;

import fr.neatmonster.nocheatplus.checks.ViolationHistory;

import org.bukkit.entity.Player;

public class NoCheatPlusScoring {

    public static double noCheatPlus(Player player){
        double sum = 0d;
        ViolationHistory.ViolationLevel[] vh = ViolationHistory.getHistory(player).getViolationLevels();
        if (vh != null) {
            for(ViolationHistory.ViolationLevel vl : vh){
                sum+=vl.sumVL;
            }
        }
        return sum;
    }
}
