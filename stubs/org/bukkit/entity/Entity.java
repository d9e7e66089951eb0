/* Stand-in for the Bukkit API, written for this plug-in: an entity; the velocity it is given is printed. */
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.util.Vector;

public class Entity {

	private final String name;
	private Location location;

	public Entity(String name, Location location) {
		this.name = name;
		teleport(location);
	}

	public String getName() {
		return name;
	}

	public Location getLocation() {
		return location;
	}

	public World getWorld() {
		return location.getWorld();
	}

	public void teleport(Location to) {
		remove();
		to.getWorld().getEntities().add(this);
		location = to;
	}

	public void remove() {
		if (location != null) location.getWorld().getEntities().remove(this);
	}

	public void setVelocity(Vector velocity) {
		System.out.println(name + " velocity " + velocity);
	}
}
