package me.valnonix.main;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * This is the main class of the plugin
 */
public class Main extends JavaPlugin {
	
	private static Main inst;
	private FileManager fileManager;
	public SettingsManager settings;
	
	/**
	 * <p>This method starts the plugin and loads the players file if players are remembered</p>
	 */
	@Override
	public void onEnable() {
		inst = this;
		settings = new SettingsManager();
		// Settings were read before the default config is saved, so on the first start they come
		// from the bundled defaults.
		this.saveDefaultConfig();
		new Listener();
		if (settings.rememberPlayers) {
			fileManager = new FileManager();
			fileManager.addConfiguration("players", "Players");
			//chiama il join per i player online
			for (Player player : Bukkit.getOnlinePlayers()) {
				// Players already online get no real join event, so the handler is called by hand
				// to enable the remembered ones.
				Listener.getInstance().join(new PlayerJoinEvent(player, ""));
			}
		}
	}
	
	/**
	 * <p>This method is for the command functioning</p>
	 */
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, 
			String label, String[] args) {
		if (!(sender instanceof Player)) { 
			sender.sendMessage(ChatColor.RED + "Only players can use this command!");
			return true;
		}
		Player player = (Player) sender;
		if(args.length == 0) {
			CommandUtil.sendMessageToPlayer(player, "NO-ARGS", 
					"ExampleAuthor", "ExampleTeam");
			return true;
		}
		if (args[0].equalsIgnoreCase("help")) {
			if (!player.hasPermission("ps.help")) {
				CommandUtil.sendMessageToPlayer(player, "NO-PERMISSION");
				return true;
			}
			CommandUtil.sendMessageToPlayer(player, "HELP-TOP");
			CommandUtil.sendMessageToPlayer(player, "HELP-TOGGLE");
			CommandUtil.sendMessageToPlayer(player, "HELP-RELOAD");
			return true;
		}
		if (args[0].equalsIgnoreCase("toggle")) {
			FileManager.BukkitFile bf = getPlayersFile();
			// A second argument means toggling another player, which needs its own permission.
			if (args.length > 1) {
				if (!player.hasPermission("ps.toggle.others")) {
					CommandUtil.sendMessageToPlayer(player, "NO-PERMISSION");
					return true;
				}
				// Only online players can be found; offline names give NO-SUCH-PLAYER.
				Player target = Bukkit.getPlayer(args[1]);
				if (target == null) {
					CommandUtil.sendMessageToPlayer(player, "NO-SUCH-PLAYER", args[1]);
					return true;
				}
				Listener l = Listener.getInstance();
				if (l.vips.contains(target)) {
					CommandUtil.sendMessageToPlayer(player, "OTHER-TOGGLE-OFF", args[1]);
					CommandUtil.sendMessageToPlayer(target, "OTHER-TOGGLE-OFF-RECEIVE");
					l.vips.remove(target);
					// The file is updated only when players are remembered; otherwise the toggle
					// lasts until quit.
					if (bf != null) removeFromPlayers(target);
				} else {
					CommandUtil.sendMessageToPlayer(player, "OTHER-TOGGLE-ON", 
							args[1], settings.maxDistance + "");
					CommandUtil.sendMessageToPlayer(target, "OTHER-TOGGLE-ON-RECEIVE", 
							settings.maxDistance + "");
					l.vips.add(target);
					if (bf != null) addToPlayers(target);
				}
				return true;
			}
			if (!player.hasPermission("ps.toggle.self")) {
				CommandUtil.sendMessageToPlayer(player, "NO-PERMISSION");
				return true;
			}
			Listener l = Listener.getInstance();
			if (l.vips.contains(player)) {
				CommandUtil.sendMessageToPlayer(player, "SELF-TOGGLE-OFF");
				l.vips.remove(player);
				if (bf != null) removeFromPlayers(player);
			} else {
				CommandUtil.sendMessageToPlayer(player, "SELF-TOGGLE-ON", 
						settings.maxDistance + "");
				l.vips.add(player);
				if (bf != null) addToPlayers(player);
			}
			return true;
		}
		if (args[0].equalsIgnoreCase("reload")) {
			if (!player.hasPermission("ps.reload")) {
				CommandUtil.sendMessageToPlayer(player, "NO-PERMISSION");
				return true;
			}
			// config.yml is read again, then disabling and enabling again runs onEnable, which reads
			// the settings again and registers a new Listener.
			reloadConfig();
			getServer().getPluginManager().disablePlugin(this);
			getServer().getPluginManager().enablePlugin(this);
			CommandUtil.sendMessageToPlayer(player, "RELOAD");
			return true;
		}
		CommandUtil.sendMessageToPlayer(player, "UNKNOWN-COMMAND");
		return true;
	}
	
	/**
	 * <p>This method stops the plugin</p>
	 */
	@Override
	public void onDisable() {
		// This writes config.yml only when it does not exist, so changes made in game are not kept
		// by it.
		this.saveDefaultConfig();
	}
	
	/**
	 * Use this method to get this class instance.
	 * @return class instance
	 */
	public static Main getInstance() {
		return inst;
	}
	
	/**
	 * Get the players file
	 * @return the players file, or null if players are not remembered
	 */
	public FileManager.BukkitFile getPlayersFile() {
		// The file exists only when REMEMBER-PLAYERS was true at enable time.
		return fileManager == null ? null : fileManager.getBukkitFile("players");
	}
	
	/**
	 * Remove a player from the configuration file
	 * @param player the player to remove
	 */
	private void removeFromPlayers(Player player) {
		// Call only when the players file exists; otherwise fileManager is null.
		FileManager.BukkitFile bp = fileManager.getBukkitFile("players");
		FileConfiguration c = bp.getFile();
		List<String> enabled = c.getStringList("enabled");
		// Removes one matching entry only.
		enabled.remove(player.getName());
		c.set("enabled", enabled);
		bp.saveFile();
		// Saving then reloading keeps the loaded configuration matching what is on disk.
		bp.reloadFile();
	}
	
	/**
	 * Adds a player to the configuration file
	 * @param player the player to add
	 */
	private void addToPlayers(Player player) {
		FileManager.BukkitFile bp = fileManager.getBukkitFile("players");
		FileConfiguration c = bp.getFile();
		List<String> enabled = c.getStringList("enabled");
		// No check for duplicates is made here; the toggle only adds players not in the in-memory
		// list.
		enabled.add(player.getName());
		c.set("enabled", enabled);
		bp.saveFile();
		bp.reloadFile();
	}

}
