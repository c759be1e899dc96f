// Stand-in of the Bukkit 1.12.2 API, not the real one: only what JukeboxExtended calls (README: Stand-in).
package org.bukkit;

public enum ChatColor {
	GRAY('7'), YELLOW('e'), DARK_GRAY('8'), RED('c'), GREEN('a'), GOLD('6');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00a7" + code;
	}

	/** Drops every colour code, a '§' and the char after it. */
	public static String stripColor(String input) {
		return input == null ? null : input.replaceAll("\u00a7.", "");
	}
}
