/*
 * Looks up a player's MCBans reputation and returns it synchronously. It does this by blocking the
 * caller on a one-count latch until either lookup callback fires. The value passes through a
 * static field, so a failed lookup returns whatever the field already holds: 0.0 at first, or the
 * last stored reputation.
 */
package minecraft.jack9515.iwannabemod.util;

import com.mcbans.firestar.mcbans.MCBans;
import com.mcbans.firestar.mcbans.api.MCBansAPI;
import com.mcbans.firestar.mcbans.api.data.PlayerLookupData;
import com.mcbans.firestar.mcbans.callBacks.LookupCallback;

import java.util.concurrent.CountDownLatch;

import minecraft.jack9515.iwannabemod.IWANNABEMOD;

import org.bukkit.entity.Player;

public class MCBansScoring {

    /**
     * Written only by the success callback and never reset between calls.
     */
    public static double MCBansScore;

    public static double MCBans(Player player){
        final CountDownLatch looked = new CountDownLatch(1);
        MCBansAPI mcbans = MCBansAPI.getHandle(MCBans.getInstance(), IWANNABEMOD.getInstance());
        mcbans.lookupPlayer(player.getName(), "console", new LookupCallback() {
            @Override
            public void success(PlayerLookupData data) {
                MCBansScore = data.getReputation();
                // The count drops after the score is stored, so the thread leaving await sees the
                // new value.
                looked.countDown();
            }
            @Override
            public void error(String m) {
                IWANNABEMOD.getInstance().log("Could not lookup player! "+m);
                looked.countDown();
            }
        });
        //The lookup answers on another thread: wait for it.
        try {
            looked.await();
        } catch (InterruptedException e) {
            // The interrupt flag is restored and the current field value is returned without any
            // further waiting.
            Thread.currentThread().interrupt();
        }
        return MCBansScore;
    }
}
