// Stand-in for MCBans' PlayerLookupData.
package com.mcbans.firestar.mcbans.api.data;

/**
 * Holds only the reputation; MCBans' lookup data also carries ban lists.
 */
public class PlayerLookupData {

	private final double reputation;

	public PlayerLookupData(double reputation) {
		this.reputation = reputation;
	}

	public double getReputation() {
		return reputation;
	}
}
