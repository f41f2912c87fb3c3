// Stand-in for Bukkit's ChatColor: the colours that the plug-in uses, printing as their § codes.
package org.bukkit;

public enum ChatColor {
	GREEN('a'), GOLD('6'), RED('c'), WHITE('f'), BLUE('9');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00a7" + code;
	}
}
