package me.valnonix.main;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

/**
 * A command utility class.
 * <p>Use this class for sending messages to a player</p>
 */

public class CommandUtil {
	
	/**
	 * To send a message to a player use this method.
	 * <p>LangSec is the section of the message, as an example if i want to call the section EXAMPLE_SEC_NAME i just need to type 'EXAMPLE_SEC_NAME' in the langSec parameter.</p>
	 * <p>You can insert placeholders in the message, if you have a message like 'HELLO {0}', {0} is replaced by the first argument.</p>
	 * <p>You can just call this method like:
	 * <pre><code>CommandUtil.sendMessageToPlayer(player, "GREETINGS_MESSAGE", player.getName());</code></pre>
	 * @param player The player you want to send the message to
	 * @param langSec The message section you want to use
	 * @param args All the placeholder you'd like to put into your string separated with a comma
	 */
	public static void sendMessageToPlayer(Player player, String langSec, String...args) {
		String language = Main.getInstance().getConfig().getString("LANG." + langSec);
		//trova ogni arg e lo sostituisce ai valori racchiusi in "{" e "}"
		if (args != null && args.length != 0) {
            int index = 0;
            for (String arg : args) {
                // Placeholders are numbered by argument position: with args "Steve", "Red", {0}
                // becomes Steve and {1} becomes Red; an index with no argument is left as written.
                language = language.replace("{" + index + "}", arg);
                index++;
            }
        }
		// colora la stringa
        String prefix = Main.getInstance().getConfig().getString("MESSAGE-PREFIX");
        String message = ChatColor.translateAlternateColorCodes('&', prefix + language);
        // The prefix is joined before colour translation, so & codes in the prefix are coloured
        // too.
        player.sendMessage(message);
	}

}
