// Stand-in for Vault's Economy: the two members that the plug-in calls.
package net.milkbowl.vault.economy;

public interface Economy {
	double getBalance(String playerName);

	void withdrawPlayer(String playerName, double amount);
}
