/* Stand-in for the Bukkit API, written for this plug-in: the chat colours it uses. */
package org.bukkit;

import java.util.regex.Pattern;

public enum ChatColor {
	RED("\u00a7c");

	private final String code;

	ChatColor(String code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return code;
	}

	/**
	 * Turns each altChar that stands before a colour or format code into the colour character.
	 */
	public static String translateAlternateColorCodes(char altChar, String text) {
		// Unlike Bukkit, x is not translated.
		return Pattern.compile(Pattern.quote(String.valueOf(altChar)) + "([0-9a-fk-orA-FK-OR])").matcher(text)
				.replaceAll(m -> "\u00a7" + m.group(1).toLowerCase());
	}
}
