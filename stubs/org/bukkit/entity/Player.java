/* Stand-in for the Bukkit API, written for this plug-in: a player; what it is sent is printed. */
package org.bukkit.entity;

import java.util.Set;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;

public class Player extends LivingEntity implements CommandSender {

	private final Set<String> permissions;

	public Player(String name, Location location, Set<String> permissions) {
		super(name, location);
		this.permissions = permissions;
	}

	public boolean hasPermission(String permission) {
		// No ops or plugin.yml defaults here, unlike Bukkit.
		return permissions.contains(permission);
	}

	@Override
	public void sendMessage(String message) {
		System.out.println(getName() + ": " + message);
	}
}
