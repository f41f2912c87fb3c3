// Stand-in for a server's economy plug-in: players' balances kept in memory.
package net.milkbowl.vault.economy;

import java.util.HashMap;
import java.util.Map;

public class MemoryEconomy implements Economy {
	private final Map<String, Double> balances = new HashMap<>();

	@Override
	public double getBalance(String playerName) {
		return balances.getOrDefault(playerName, 0.0);
	}

	@Override
	public void withdrawPlayer(String playerName, double amount) {
		// Returns nothing, where Vault's withdrawPlayer returns an EconomyResponse.
		depositPlayer(playerName, -amount);
	}

	public void depositPlayer(String playerName, double amount) {
		balances.merge(playerName, amount, Double::sum);
	}
}
