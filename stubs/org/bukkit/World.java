/* Stand-in for the Bukkit API, written for this plug-in: a world and the entities in it. */
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Entity;

public class World {

	private final List<Entity> entities = new ArrayList<Entity>();

	/**
	 * The live list; Bukkit returns a new one.
	 */
	public List<Entity> getEntities() {
		return entities;
	}
}
