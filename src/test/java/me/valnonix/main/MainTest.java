/*
 * Exercises the plugin end to end by typing console lines into a Server that is built on a
 * temporary plugins folder, capturing everything printed to System.out and comparing it as text.
 * Each run call constructs a new Server, which enables the plugin, types the lines and stops it,
 * so two runs in one test act as a restart over the same data folder. Tests then read config.yml
 * and Players.yml from that folder. The set method edits config.yml before a run, and velocities
 * builds a shared scene whose chat lines are stripped so only pushes remain.
 */
package me.valnonix.main;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import org.bukkit.Server;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Drives the plugin through the stand-in server's console, as a user would.
 */
class MainTest {

	/**
	 * The default prefix as players receive it, with colour codes already in section-sign form;
	 * expected player messages start with it, except after a reload of an edited prefix.
	 */
	private static final String PREFIX = "\u00a76[Push] \u00a7r";

	/**
	 * JUnit makes a fresh directory per test, so data files never carry over between tests, while
	 * runs inside one test share it.
	 */
	@TempDir
	File plugins;
	private final PrintStream stdout = System.out;
	private final ByteArrayOutputStream printed = new ByteArrayOutputStream();

	@BeforeEach
	void capture() {
		// Autoflush makes each println reach the buffer at once, and UTF_8 matches the decoding in
		// printed().
		System.setOut(new PrintStream(printed, true, UTF_8));
	}

	@AfterEach
	void release() {
		System.setOut(stdout);
	}

	/**
	 * Starts the server, types the lines, stops it and returns what it printed.
	 */
	private String run(String... lines) throws Exception {
		Server server = new Server(plugins);
		for (String line : lines) server.type(line);
		// Stopping disables the plugin before the buffer is read, so anything printed while
		// disabling is part of the result.
		server.stop();
		return printed();
	}

	private String printed() {
		String text = printed.toString(UTF_8);
		// The reset makes the next call return only newer output; reloadAppliesAnEditedConfig uses
		// this to drop its setup lines.
		printed.reset();
		return text;
	}

	private Path file(String name) {
		// Server makes the data folder pluginsFolder/name from plugin.yml; file("") is the folder
		// itself.
		return plugins.toPath().resolve("EntityPush").resolve(name);
	}

	private String bundledConfig() throws Exception {
		return new String(getClass().getResourceAsStream("/config.yml").readAllBytes(), UTF_8);
	}

	/**
	 * Sets a key of config.yml in the data folder, starting from the bundled one.
	 */
	private void set(String key, String value) throws Exception {
		Files.createDirectories(file(""));
		// Starting from the bundled file keeps every other key at its default; a config.yml left
		// by an earlier run is edited instead.
		if (!Files.exists(file("config.yml"))) Files.writeString(file("config.yml"), bundledConfig());
		String config = Files.readString(file("config.yml"));
		// Multiline regex on the first line that starts, after optional indent, with KEY: and
		// replaces the rest of it, so a line such as "DISTANCE: 5" becomes "DISTANCE: 7"; the key
		// is used as a regex, and an absent key leaves the file unchanged.
		Files.writeString(file("config.yml"), config.replaceFirst("(?m)^(\\s*" + key + ":).*$", "$1 " + value));
	}

	@Test
	void firstStartWritesTheBundledConfigAndReadsItsDefaults() throws Exception {
		String out = run("join Steve ps.toggle.self", "Steve /ps toggle");
		assertEquals("Steve: " + PREFIX + "\u00a7aPushing on within 5.0 blocks.\n", out);
		assertEquals(bundledConfig(), Files.readString(file("config.yml")));
		assertEquals("enabled:\n- Steve\n", Files.readString(file("Players.yml")));
	}

	@Test
	void enableTurnsOnRememberedPlayersAlreadyOnline() throws Exception {
		// After the reload Steve must still push: the Zombie one block east of him at the origin
		// gets direction 1,0,0.
		String out = run("join Steve ps.toggle.self ps.reload", "Steve /ps toggle", "Steve /ps reload",
				"spawn Zombie living 1 0 0", "move Steve 0 0 0");
		// endsWith because the chat replies to the commands come first.
		assertTrue(out.endsWith("Zombie velocity 1.0,0.0,0.0\n"), out);
	}

	@Test
	void withoutRememberPlayersNoPlayersFileIsKept() throws Exception {
		set("REMEMBER-PLAYERS", "false");
		run("join Steve ps.toggle.self", "Steve /ps toggle");
		// A restart: with REMEMBER-PLAYERS false Steve comes back off, so standing next to the
		// Zombie pushes nothing.
		String out = run("join Steve ps.toggle.self", "spawn Zombie living 1 0 0", "move Steve 0 0 0");
		assertEquals("", out);
		assertFalse(Files.exists(file("Players.yml")));
	}

	@Test
	void stopLeavesAnEditedConfigAsItIs() throws Exception {
		set("DISTANCE", "7");
		// Snapshot after the edit; stop must not rewrite it.
		String edited = Files.readString(file("config.yml"));
		String out = run("join Steve ps.toggle.self", "Steve /ps toggle");
		assertEquals("Steve: " + PREFIX + "\u00a7aPushing on within 7.0 blocks.\n", out);
		assertEquals(edited, Files.readString(file("config.yml")));
	}

	@Test
	void psAloneFillsThePlaceholdersAndTranslatesColours() throws Exception {
		assertEquals("Steve: " + PREFIX + "\u00a77By ExampleAuthor of ExampleTeam. Type /ps help.\n", run("join Steve", "Steve /ps"));
	}

	@Test
	void helpListsTheCommands() throws Exception {
		assertEquals("Steve: " + PREFIX + "\u00a7e/ps commands:\n"
				+ "Steve: " + PREFIX + "\u00a7e/ps toggle [player] \u00a77- turn pushing on or off\n"
				+ "Steve: " + PREFIX + "\u00a7e/ps reload \u00a77- read config.yml again\n", run("join Steve ps.help", "Steve /ps help"));
	}

	@Test
	void eachCommandNeedsItsPermission() throws Exception {
		String out = run("join Steve ps.toggle.self", "join Alex", "Steve /ps help", "Steve /ps toggle Alex", "Steve /ps reload",
				"Alex /ps toggle");
		// Steve holds only ps.toggle.self, so help, toggling another player and reload are
		// refused; Alex holds nothing.
		assertEquals(("Steve: " + PREFIX + "\u00a7cYou do not have permission.\n").repeat(3)
				+ "Alex: " + PREFIX + "\u00a7cYou do not have permission.\n", out);
	}

	@Test
	void toggleSelfSwitchesAndKeepsThePlayersFile() throws Exception {
		run("join Steve ps.toggle.self", "Steve /ps toggle");
		// Steve is remembered on from the first run, so this toggle turns him off and saves an
		// empty list.
		assertEquals("Steve: " + PREFIX + "\u00a7cPushing off.\n", run("join Steve ps.toggle.self", "Steve /ps toggle"));
		assertEquals("enabled: []\n", Files.readString(file("Players.yml")));
	}

	@Test
	void toggleOtherTellsBothAndKeepsThePlayersFile() throws Exception {
		// Bob never joined, so getPlayer finds nobody.
		String out = run("join Steve ps.toggle.others", "join Alex", "Steve /ps toggle Alex", "Steve /ps toggle Bob");
		assertEquals("Steve: " + PREFIX + "\u00a7aPushing on for Alex within 5.0 blocks.\n"
				+ "Alex: " + PREFIX + "\u00a7aPushing on for you within 5.0 blocks.\n"
				+ "Steve: " + PREFIX + "\u00a7cBob is not online.\n", out);
		assertEquals("enabled:\n- Alex\n", Files.readString(file("Players.yml")));
		out = run("join Steve ps.toggle.others", "join Alex", "Steve /ps toggle Alex");
		assertEquals("Steve: " + PREFIX + "\u00a7cPushing off for Alex.\n"
				+ "Alex: " + PREFIX + "\u00a7cPushing off for you.\n", out);
		assertEquals("enabled: []\n", Files.readString(file("Players.yml")));
	}

	@Test
	void unknownWordAndConsoleSender() throws Exception {
		// The console is refused before anything else, and its reply carries no prefix.
		assertEquals("Steve: " + PREFIX + "\u00a7cUnknown command. Type /ps help.\n"
				+ "console: \u00a7cOnly players can use this command!\n", run("join Steve", "Steve /ps fly", "console /ps help"));
	}

	@Test
	void joinEnablesARememberedPlayerAndQuitDropsHim() throws Exception {
		run("join Steve ps.toggle.self", "Steve /ps toggle");
		// after the quit Alex moves where Steve stood
		String out = run("join Steve", "spawn Zombie living 1 0 0", "move Steve 0 0 0", "quit Steve", "join Alex", "move Alex 1 0 0");
		// A single line: after Steve quits, Alex moving near the Zombie pushes nothing, so
		// quitting dropped Steve from the pushers.
		assertEquals("Zombie velocity 1.0,0.0,0.0\n", out);
	}

	/**
	 * Steve, enabled, and Alex stand at 0 0 0, a Zombie at 2 0 0 and an Arrow at 1 0 2; then the lines are typed.
	 * @return the velocities set
	 */
	private String velocities(String... lines) throws Exception {
		set("REMEMBER-PLAYERS", "false");
		// Joining players all start at 0 0 0; Arrow is a plain entity, not a living one.
		String[] scene = { "join Steve ps.toggle.self", "Steve /ps toggle", "join Alex", "spawn Zombie living 2 0 0", "spawn Arrow thing 1 0 2" };
		// Drops every line holding ": " (chat from players or console), leaving only "NAME
		// velocity X,Y,Z" lines.
		return run(Stream.concat(Stream.of(scene), Stream.of(lines)).toArray(String[]::new)).replaceAll("(?m)^.*: .*\\n", "");
	}

	@Test
	void movePushesWhatIsNearInTheWorldButNotEnabledPlayers() throws Exception {
		// Steve moves to 1 0 0: Alex at 0 0 0 gives (0-1,0,0) = -1,0,0; Zombie at 2 0 0 gives
		// 1,0,0; Arrow at 1 0 2 gives 0,0,2, normalised to 0,0,1. Bob is enabled, Far is 6 blocks
		// off, beyond 5, and Ghost is in another world, so none of them is pushed.
		assertEquals("Alex velocity -1.0,0.0,0.0\nZombie velocity 1.0,0.0,0.0\nArrow velocity 0.0,0.0,1.0\n",
				velocities("join Bob ps.toggle.self", "Bob /ps toggle", "spawn Far living 7 0 0", "spawn Ghost living 2 0 0 nether",
						"move Steve 1 0 0"));
	}

	@Test
	void vacuumPullsIn() throws Exception {
		set("VACUUM", "true");
		// Same geometry as above with every direction reversed.
		assertEquals("Alex velocity 1.0,0.0,0.0\nZombie velocity -1.0,0.0,0.0\nArrow velocity 0.0,0.0,-1.0\n",
				velocities("move Steve 1 0 0"));
	}

	@Test
	void affectsChoosesWhatIsMovedIgnoringCase() throws Exception {
		String[][] cases = { { "Players", "Alex" }, { "LivingEntities", "Alex Zombie" }, { "DeadEntities", "Arrow" },
				{ "everything", "Alex Zombie Arrow" } };
		for (String[] c : cases) {
			set("AFFECTS", c[0]);
			// Reduces the output to the pushed names in order, for comparison with the expected
			// list.
			assertEquals(c[1], velocities("move Steve 1 0 0").replaceAll(" velocity .*\n", " ").trim(), c[0]);
		}
	}

	@Test
	void aPlayerMovingNearAnEnabledOneInItsWorldIsPushed() throws Exception {
		// Alex at 0 0 1 is one block from Steve and gets 0,0,1; at 0 0 6 he is out of range, and
		// in the nether he is in another world.
		assertEquals("Alex velocity 0.0,0.0,1.0\n", velocities("move Alex 0 0 1", "move Alex 0 0 6", "move Alex 0 0 1 nether"));
		set("AFFECTS", "deadentities");
		// With only dead entities affected, a moving player is not pushed.
		assertEquals("", velocities("move Alex 0 0 1"));
	}

	@Test
	void reloadAppliesAnEditedConfig() throws Exception {
		// One server for the whole test, so config edits land while the plugin is running.
		Server server = new Server(plugins);
		for (String line : new String[] { "join Steve ps.toggle.self ps.reload", "join Alex", "Steve /ps toggle", "spawn Zombie living 3 0 0" }) {
			server.type(line);
		}
		set("DISTANCE", "2");
		set("MESSAGE-PREFIX", "'&9>> '");
		set("RELOAD", "'&aDone.'");
		// Discards the setup output.
		printed();
		server.type("Alex /ps reload");
		server.type("quit Alex");
		server.type("move Steve 0 0 0");
		// Alex lacks ps.reload, so the old distance of 5 still applies and the Zombie 3 blocks
		// away is pushed.
		assertEquals("Alex: " + PREFIX + "\u00a7cYou do not have permission.\nZombie velocity 1.0,0.0,0.0\n", printed());
		server.type("Steve /ps reload");
		server.type("move Steve 0 0 0");
		// After the reload DISTANCE is 2, so the Zombie 3 blocks away stays put, and the reply
		// uses the new prefix.
		assertEquals("Steve: \u00a79>> \u00a7aDone.\n", printed());
		server.stop();
	}
}
