/*
 * Stand-in for a Minecraft server, written for this plug-in: a console program that loads the plug-in
 * that plugin.yml names, enables it and turns each typed line into what a server would do.
 */
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {

	private static final String USAGE = "lines: join NAME [PERMISSION...] | spawn NAME living|thing X Y Z [WORLD]"
			+ " | move NAME X Y Z [WORLD] | quit NAME | NAME /ps [ARGS...] | console /ps [ARGS...] | stop";

	private final PluginManager pluginManager = new PluginManager();
	private final Map<String, Player> players = new LinkedHashMap<String, Player>();
	private final Map<String, Entity> entities = new HashMap<String, Entity>();
	private final Map<String, World> worlds = new HashMap<String, World>();
	private final CommandSender console = message -> System.out.println("console: " + message);
	private final FileConfiguration description;
	private final JavaPlugin plugin;

	/**
	 * Loads the plug-in with its data folder in pluginsFolder and enables it.
	 */
	public Server(File pluginsFolder) throws ReflectiveOperationException {
		Bukkit.setServer(this);
		description = YamlConfiguration.loadConfiguration(
				new InputStreamReader(Server.class.getResourceAsStream("/plugin.yml"), StandardCharsets.UTF_8));
		plugin = (JavaPlugin) Class.forName(description.getString("main")).getConstructor().newInstance();
		plugin.init(new File(pluginsFolder, description.getString("name")));
		pluginManager.enablePlugin(plugin);
	}

	public static void main(String[] args) throws Exception {
		new Server(new File("plugins")).run(new BufferedReader(new InputStreamReader(System.in)));
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public Collection<Player> getOnlinePlayers() {
		// The players are copied here, unlike Bukkit's getOnlinePlayers, which returns a view
		// backed by the online list.
		return List.copyOf(players.values());
	}

	public Player getPlayer(String name) {
		// The lookup here is exact and case-sensitive, unlike Bukkit's getPlayer, which also
		// accepts a case-insensitive start of a name.
		return players.get(name);
	}

	/**
	 * Takes lines until stop or the end of the input, then stops.
	 */
	public void run(BufferedReader in) throws IOException {
		String line;
		while ((line = in.readLine()) != null && !line.trim().equals("stop")) type(line);
		stop();
	}

	/**
	 * Does what one line says, or prints the lines it takes.
	 */
	public void type(String line) {
		try {
			if (!handle(line.trim().split("\\s+"))) System.out.println(USAGE);
		} catch (NumberFormatException ex) {
			System.out.println(USAGE);
		}
	}

	public void stop() {
		pluginManager.disablePlugin(plugin);
	}

	private boolean handle(String[] w) {
		int n = w.length;
		CommandSender sender = w[0].equals("console") ? console : players.get(w[0]);
		if (sender != null && n > 1 && w[1].startsWith("/")) {
			String label = w[1].substring(1);
			if (description.get("commands." + label) == null) sender.sendMessage("Unknown command: " + label);
			else plugin.onCommand(sender, new Command(), label, Arrays.copyOfRange(w, 2, n));
		} else if (w[0].equals("join") && n > 1 && !entities.containsKey(w[1])) {
			Player player = new Player(w[1], new Location(world("world"), 0, 0, 0),
					new HashSet<String>(Arrays.asList(w).subList(2, n)));
			players.put(w[1], player);
			entities.put(w[1], player);
			pluginManager.callEvent(new PlayerJoinEvent(player, ""));
		} else if (w[0].equals("spawn") && (n == 6 || n == 7) && !entities.containsKey(w[1])
				&& w[2].matches("living|thing")) {
			Location at = location(w, 3);
			entities.put(w[1], w[2].equals("living") ? new LivingEntity(w[1], at) : new Entity(w[1], at));
		} else if (w[0].equals("move") && (n == 5 || n == 6) && players.containsKey(w[1])) {
			players.get(w[1]).teleport(location(w, 2));
			pluginManager.callEvent(new PlayerMoveEvent(players.get(w[1])));
		} else if (w[0].equals("quit") && n == 2 && players.containsKey(w[1])) {
			pluginManager.callEvent(new PlayerQuitEvent(players.remove(w[1])));
			entities.remove(w[1]).remove();
		} else {
			return false;
		}
		return true;
	}

	/**
	 * The point X Y Z from w[i] on, in the world named after them, else in "world".
	 */
	private Location location(String[] w, int i) {
		World world = world(w.length > i + 3 ? w[i + 3] : "world");
		return new Location(world, Double.parseDouble(w[i]), Double.parseDouble(w[i + 1]), Double.parseDouble(w[i + 2]));
	}

	private World world(String name) {
		return worlds.computeIfAbsent(name, key -> new World());
	}
}
