package me.valnonix.main;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;

/**
 * The listener class
 * <p>Use this class to handle all the events, it's created in the
 * {@link Main} class</p>
 */

public class Listener implements org.bukkit.event.Listener {
	
	private static Listener inst; //instance
	public List<Player> vips;
	
	public Listener() {
		vips = new ArrayList<Player>();
		// The last Listener created becomes the shared instance, which onEnable relies on when it
		// calls join directly.
		inst = this;
		Bukkit.getServer().getPluginManager().registerEvents(this, Main.getInstance());
	}

	/**
	 * Use this method to get this class instance.
	 * @return class instance
	 */
	public static Listener getInstance() {
		return inst;
	}
	
	/**
	 * Handles the join event
	 * <p>Enables the player again if his name is saved in the players file.</p>
	 * @param event the join event, also called for online players when the plugin starts
	 */
	@EventHandler
	public void join(PlayerJoinEvent event) {
		FileManager.BukkitFile bf = Main.getInstance().getPlayersFile();
		// With players not remembered there is no file and nobody is enabled on join.
		if (bf == null) return;
		FileConfiguration conf = bf.getFile();
		List<String> pls = conf.getStringList("enabled");
		if (pls.contains(event.getPlayer().getName())) {
			// Names are matched exactly as stored, so a renamed player is not enabled.
			vips.add(event.getPlayer());
		}
	}
	
	/**
	 * Used to handle the quit event
	 * <p>This method is used for a clear disconnection when the player quits</p>
	 * @param event the quit event handler
	 */
	@EventHandler
	public void quit(PlayerQuitEvent event) {
		// Removing on quit stops the list from holding Player objects of players who have left.
		if (vips.contains(event.getPlayer())) {
			vips.remove(event.getPlayer());
		}
	}
	
	/**
	 * The move event
	 * <p>This method attracts or repels other entities around enabled players depending
	 * on the plugin settings.</p>
	 * @param event the move event
	 */
	@EventHandler
	public void playerMove(PlayerMoveEvent event) {
		Player player = event.getPlayer();
		Location pLoc = player.getLocation();
		if (vips.contains(player)) {
			// Only entities in the enabled player's own world are checked, so distance never
			// crosses worlds here.
			List<Entity> near = getAffected(player.getWorld());
			for (Entity e : near) {
				if (e.equals(player)) continue;
				// Enabled players never move each other.
				if (e instanceof Player) if (vips.contains(e)) continue; 
				Location eLoc = e.getLocation();
				if (pLoc.distance(eLoc) <= Main.getInstance().settings.maxDistance) {
					// The velocity is a unit vector, so every entity in range gets the same
					// strength whatever its distance.
					e.setVelocity(VectorUtils.getVec(eLoc.toVector(), pLoc.toVector()));
				}
			}
		} else {
			// With deadentities only non-living entities are affected, so a moving ordinary player
			// is never pushed.
			if (Main.getInstance().settings.affectsEntities.toLowerCase().equals("deadentities")) return;
			if (vips.contains(player)) return;
			for (Player vip : vips) {
				Location vipLoc = vip.getLocation();
				// distance can only be measured inside the same world
				if (!vipLoc.getWorld().equals(pLoc.getWorld())) continue;
				if (vipLoc.distance(pLoc) <= Main.getInstance().settings.maxDistance) {
					// A player near several enabled players ends up with the velocity from the
					// last one in the list.
					player.setVelocity(VectorUtils.getVec(pLoc.toVector(), vipLoc.toVector()));
				}
			}
		}
	}
	
	/**
	 * Used get the entites to affect, depending on the AFFECTS setting
	 */
	private List<Entity> getAffected(World world) {
		List<Entity> affected = new ArrayList<Entity>();
		String toAff = Main.getInstance().settings.affectsEntities;
		// Matching ignores case; any unknown value affects every entity.
		switch(toAff.toLowerCase()) {
		case "players":
			for (Entity e : world.getEntities()) if (e instanceof Player) affected.add(e); break;
			
		case "livingentities":
			for (Entity e : world.getEntities()) if (e instanceof LivingEntity) affected.add(e); break;
			
		case "deadentities":
			for (Entity e : world.getEntities()) if (!(e instanceof LivingEntity)) affected.add(e); break;
			
		default:
			for (Entity e : world.getEntities()) affected.add(e); break;
		}
		return affected;
	}

}
