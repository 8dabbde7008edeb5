/*
 * Returns the player's level as reported by the Anticheat plugin's API.
 */
package minecraft.jack9515.iwannabemod.util;

import net.h31ix.anticheat.api.AnticheatAPI;

import org.bukkit.entity.Player;

public class AntiCheatScoring {

    public static int antiCheat(Player player){
        return AnticheatAPI.getLevel(player);
    }

}
