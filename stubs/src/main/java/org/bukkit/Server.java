// Stand-in for a Bukkit server (not the real one): loads plugins/*.jar, keeps operators in
// ops.txt and reads console lines until "stop" or the end of input.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.UUID;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
	final PluginManager pluginManager = new PluginManager();
	private final File folder;
	private final PrintStream out;
	private final File opsFile;
	private final Set<String> ops = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
	private final Map<String, StandInPlayer> players = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
	private final Map<String, Registered> commands = new HashMap<>();

	private record Registered(JavaPlugin plugin, Command command) {
	}

	// The console is op and prints plain
	public final CommandSender console = new CommandSender() {
		public String getName() {
			return "Server";
		}

		public void sendMessage(String message) {
			out.println(message);
		}

		public boolean isOp() {
			return true;
		}
	};

	private class StandInPlayer implements Player {
		private final String name;
		private boolean online;

		StandInPlayer(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}

		// As an offline-mode server gives it, so a name keeps its UUID
		public UUID getUniqueId() {
			return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
		}

		public boolean isOnline() {
			return online;
		}

		public Player getPlayer() {
			return online ? this : null;
		}

		public boolean isOp() {
			return ops.contains(name);
		}

		public void setOp(boolean op) {
			if(op ? ops.add(name) : ops.remove(name)) {
				try {
					// Ops are saved as plain names, one per line, in ops.txt; a real Bukkit server
					// keeps them in ops.json with UUIDs.
					Files.write(opsFile.toPath(), ops);
				} catch(IOException e) {
					throw new UncheckedIOException(e);
				}
			}
		}

		public void sendMessage(String message) {
			out.println(name + "> " + message);
		}
	}

	public Server(File folder, PrintStream out) throws IOException {
		this.folder = folder;
		this.out = out;
		opsFile = new File(folder, "ops.txt");
		if(opsFile.exists())
			ops.addAll(Files.readAllLines(opsFile.toPath()));
		Bukkit.server = this;
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("."), System.out);
		File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
		for(File jar : jars == null ? new File[0] : jars)
			server.load(jar.toURI().toURL());
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for(String line; (line = in.readLine()) != null && !line.equals("stop");) {
			try {
				server.line(line);
			} catch(RuntimeException e) {
				e.printStackTrace();
			}
		}
	}

	// Reads plugin.yml from the jar (or classes folder), registers its commands and enables it
	@SuppressWarnings("unchecked")
	public void load(URL jar) throws Exception {
		URLClassLoader loader = new URLClassLoader(new URL[] {jar}, Server.class.getClassLoader());
		Map<String, Object> description;
		try(InputStream in = loader.findResource("plugin.yml").openStream()) {
			description = new Yaml().load(in);
		}
		JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(new File(folder, "plugins/" + description.get("name")), loader);
		Map<String, Map<String, Object>> described = (Map<String, Map<String, Object>>) description.getOrDefault("commands", Map.of());
		described.forEach((name, info) -> {
			Registered registered = new Registered(plugin, new Command(name));
			commands.put(name, registered);
			if(info != null)
				((List<String>) info.getOrDefault("aliases", List.of())).forEach(alias -> commands.put(alias, registered));
		});
		plugin.onEnable();
		out.println("Enabled " + description.get("name") + " " + description.get("version"));
	}

	// "join NAME", "@NAME /command args" for a player typing, else a console command
	public void line(String line) {
		CommandSender sender = console;
		if(line.startsWith("join ")) {
			StandInPlayer player = (StandInPlayer) getOfflinePlayer(line.substring(5).trim());
			player.online = true;
			out.println(player.name + " joined the game");
			pluginManager.callEvent(new PlayerJoinEvent(player));
			return;
		}
		if(line.startsWith("@")) {
			String[] parts = line.substring(1).split(" ", 2);
			Player player = getOfflinePlayer(parts[0]).getPlayer();
			if(player == null || parts.length < 2) {
				out.println("Not an online player's command: " + line);
				return;
			}
			sender = player;
			line = parts[1];
			// Unlike Bukkit's event, this one carries no command text and cannot be cancelled, so
			// listeners can neither change nor stop the dispatch below.
			pluginManager.callEvent(new PlayerCommandPreprocessEvent(player));
		}
		dispatchCommand(sender, line.startsWith("/") ? line.substring(1) : line);
	}

	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		String[] words = commandLine.trim().split(" +");
		String label = words[0].toLowerCase(Locale.ROOT);
		String[] args = Arrays.copyOfRange(words, 1, words.length);
		Registered registered = commands.get(label);
		if(registered != null)
			return registered.plugin().onCommand(sender, registered.command(), label, args);
		// Only op, deop and say are built in here; any other label is unknown, unlike a real
		// server's full command set.
		if((label.equals("op") || label.equals("deop")) && args.length == 1) {
			if(!sender.isOp()) {
				sender.sendMessage("You do not have permission to use this command.");
				return true;
			}
			boolean op = label.equals("op");
			getOfflinePlayer(args[0]).setOp(op);
			sender.sendMessage("Made " + args[0] + (op ? " a server operator" : " no longer a server operator"));
		} else if(label.equals("say")) {
			out.println("[" + sender.getName() + "] " + String.join(" ", args));
		} else {
			sender.sendMessage("Unknown command: " + label);
			return false;
		}
		return true;
	}

	public OfflinePlayer getOfflinePlayer(String name) {
		return players.computeIfAbsent(name, StandInPlayer::new);
	}

	public Set<OfflinePlayer> getOperators() {
		Set<OfflinePlayer> operators = new HashSet<>();
		for(String name : ops)
			operators.add(getOfflinePlayer(name));
		return operators;
	}
}
