/* Stand-in for the Bukkit API, written for this plug-in: a player joined. */
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerJoinEvent extends PlayerEvent {

	public PlayerJoinEvent(Player player, String joinMessage) {
		// joinMessage is dropped; Bukkit keeps it.
		super(player);
	}
}
