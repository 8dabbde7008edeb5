// Stand-in for MCBans' LookupCallback.
package com.mcbans.firestar.mcbans.callBacks;

import com.mcbans.firestar.mcbans.api.data.PlayerLookupData;

public interface LookupCallback {

	void success(PlayerLookupData data);

	void error(String message);
}
