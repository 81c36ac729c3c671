// Stand-in for the Bukkit API: the colour codes of Minecraft chat.
package org.bukkit;

public enum ChatColor {
	DARK_AQUA('3'), GOLD('6'), GRAY('7'), GREEN('a'), AQUA('b'), RED('c'), YELLOW('e');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00a7" + code;
	}
}
