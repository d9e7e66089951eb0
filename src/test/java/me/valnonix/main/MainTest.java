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

import org.bukkit.Server;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Drives the plugin through the stand-in server's console, as a user would.
 */
class MainTest {

	private static final String PREFIX = "\u00a76[Push] \u00a7r";

	@TempDir
	File plugins;
	private final PrintStream stdout = System.out;
	private final ByteArrayOutputStream printed = new ByteArrayOutputStream();

	@BeforeEach
	void capture() {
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
		server.stop();
		return printed();
	}

	private String printed() {
		String text = printed.toString(UTF_8);
		printed.reset();
		return text;
	}

	private Path file(String name) {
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
		if (!Files.exists(file("config.yml"))) Files.writeString(file("config.yml"), bundledConfig());
		String config = Files.readString(file("config.yml"));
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
		String out = run("join Steve ps.toggle.self ps.reload", "Steve /ps toggle", "Steve /ps reload",
				"spawn Zombie living 1 0 0", "move Steve 0 0 0");
		assertTrue(out.endsWith("Zombie velocity 1.0,0.0,0.0\n"), out);
	}

	@Test
	void withoutRememberPlayersNoPlayersFileIsKept() throws Exception {
		set("REMEMBER-PLAYERS", "false");
		run("join Steve ps.toggle.self", "Steve /ps toggle");
		String out = run("join Steve ps.toggle.self", "spawn Zombie living 1 0 0", "move Steve 0 0 0");
		assertEquals("", out);
		assertFalse(Files.exists(file("Players.yml")));
	}

	@Test
	void stopLeavesAnEditedConfigAsItIs() throws Exception {
		set("DISTANCE", "7");
		String edited = Files.readString(file("config.yml"));
		String out = run("join Steve ps.toggle.self", "Steve /ps toggle");
		assertEquals("Steve: " + PREFIX + "\u00a7aPushing on within 7.0 blocks.\n", out);
		assertEquals(edited, Files.readString(file("config.yml")));
	}
}
