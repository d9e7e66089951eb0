package me.valnonix.main;

import org.bukkit.configuration.file.FileConfiguration;

/**
 * The settings manager class
 * <p>Holds the plugin settings read from the config</p>
 */

public class SettingsManager {

	public boolean vacuum;
	public String affectsEntities;
	public double maxDistance;
	public boolean rememberPlayers;
	
	public SettingsManager() {
		// Values are read once; missing keys fall back to false, 0 or null, and a null AFFECTS
		// stops getAffected.
		FileConfiguration c = Main.getInstance().getConfig();
		vacuum = c.getBoolean("VACUUM");
		affectsEntities = c.getString("AFFECTS");
		maxDistance = c.getDouble("DISTANCE");
		rememberPlayers = c.getBoolean("REMEMBER-PLAYERS");
	}
	
}
