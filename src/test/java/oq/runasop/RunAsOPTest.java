/*
 * Drives the RunAsOP plug-in end to end. Each test builds a new Server on its own temporary
 * folder, may seed files under plugins/RunAsOP, loads the compiled plug-in and feeds console
 * lines. It then checks the captured console text, players' op flags and the keys of tempop.yml.
 * The Server constructor points Bukkit's static calls at itself, so isOp, listAsTempOp and tempOps
 * see only this test's server. Whether a file is written before or after enable is part of what
 * each test checks.
 */
package oq.runasop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Starts the stand-in server on a temporary folder, loads the plug-in from target/classes through
 * its plugin.yml and drives it with console lines.
 */
class RunAsOPTest {
	@TempDir
	Path folder;
	Path dataFolder;
	ByteArrayOutputStream output = new ByteArrayOutputStream();
	Server server;

	@BeforeEach
	void createServer() throws Exception {
		dataFolder = folder.resolve("plugins/RunAsOP");
		// Autoflush writes each println into output at once; building the Server also rebinds
		// Bukkit's static calls away from the previous test's server.
		server = new Server(folder.toFile(), new PrintStream(output, true, "UTF-8"));
	}

	void enable() throws Exception {
		// Needs the compiled plug-in and its plugin.yml in target/classes.
		server.load(new File("target/classes").toURI().toURL());
	}

	String run(String... lines) {
		// Clearing first keeps the enable message and earlier runs out of the returned text.
		output.reset();
		for(String line : lines)
			server.line(line);
		return output.toString();
	}

	boolean isOp(String name) {
		return Bukkit.getOfflinePlayer(name).isOp();
	}

	void listAsTempOp(String name) throws Exception {
		Files.createDirectories(dataFolder);
		// Replaces tempop.yml with one entry keyed by the UUID the server derives from the name.
		Files.writeString(dataFolder.resolve("tempop.yml"), Bukkit.getOfflinePlayer(name).getUniqueId() + ": true\n");
	}

	Set<String> tempOps() {
		// A missing file gives an empty set, since loadConfiguration then returns an empty
		// configuration.
		return YamlConfiguration.loadConfiguration(dataFolder.resolve("tempop.yml").toFile()).getKeys(false);
	}

	@Test
	void runAsOpGivesOpForThatCommandOnly() throws Exception {
		enable();
		String out = run("join Steve", "join Alex", "tempop Steve /op Alex", "runasop Steve /say I am $name");
		assertTrue(out.contains("Steve> Made Alex a server operator"), out);
		assertTrue(out.contains("[Steve] I am Steve"), out);
		assertFalse(isOp("Steve"));
		assertTrue(tempOps().isEmpty());

		// Alex became op in the tempop line above; this checks the sudoop line leaves that in
		// place.
		run("sudoop Alex /deop Steve");
		assertTrue(isOp("Alex"));
	}

	@Test
	void reloadRereadsMessages() throws Exception {
		enable();
		Files.writeString(dataFolder.resolve("messages.yml"), "messageformat: '<{message}>'\n");
		assertTrue(run("rarl").contains("<Plugin reloaded!>"));
	}

	@Test
	void startupTakesLeftoverOpAway() throws Exception {
		// Runs before enable, so the server's own op command handles it for the console, which is
		// always op.
		run("op Steve");
		listAsTempOp("Steve");
		enable();
		assertFalse(isOp("Steve"));
	}

	@Test
	void joinTakesLeftoverOpAway() throws Exception {
		enable();
		run("op Steve");
		listAsTempOp("Steve");
		run("join Steve");
		assertFalse(isOp("Steve"));
		assertTrue(tempOps().isEmpty());
	}

	@Test
	void typedCommandLosesLeftoverOpFirst() throws Exception {
		enable();
		run("join Steve", "op Steve");
		listAsTempOp("Steve");
		// The @ line fires the preprocess event before the server's op check, so the refusal shows
		// Steve had already lost op.
		assertTrue(run("@Steve /op Alex").contains("Steve> You do not have permission"));
		assertFalse(isOp("Alex"));
		assertFalse(isOp("Steve"));
	}

	@Test
	void nonOpIsRefusedUnwrappedWhenMessageStartsWithNegateFormat() throws Exception {
		Files.createDirectories(dataFolder);
		Files.writeString(dataFolder.resolve("messages.yml"), "nopermissions: '!!Denied'\n");
		enable();
		// With the join line removed, the reply must be exactly the text after !!, with no
		// wrapping format.
		assertEquals("Steve> Denied\n", run("join Steve", "@Steve /runasop Steve /op Steve").replace("Steve joined the game\n", ""));
		assertFalse(isOp("Steve"));
		// Keys missing on disk are filled from the bundled copy
		assertTrue(Files.readString(dataFolder.resolve("messages.yml")).contains("messageformat"));
	}

	@Test
	void wrongArgumentsOrOfflineTargetAreRefused() throws Exception {
		enable();
		assertTrue(run("runasop Steve").contains("Usage: /runasop (player) (command)"));
		assertTrue(run("rarl now").contains("Usage: /runasreload"));
		String out = run("runasop Nobody /say hi");
		assertTrue(out.contains("Player is not online!"), out);
		assertFalse(out.contains("[Nobody]"), out);
	}
}
