// Stand-in for the MCBans plugin's main class: the plugin can't be had here.
package com.mcbans.firestar.mcbans;

public class MCBans {

	private static final MCBans instance = new MCBans();

	public static MCBans getInstance() {
		return instance;
	}
}
