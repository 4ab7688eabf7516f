/* Stand-in for a Bukkit server: no game, only what a plug-in meets. It loads the plug-in jars in
 * plugins/ of its working folder, enables them, then reads console lines until "stop":
 *   wec [ARGS]                 the console runs a plug-in's command (any command of a plugin.yml)
 *   join NAME [PERMISSION...]  a player comes online holding those permissions
 *   as NAME wec [ARGS]         that player runs the command
 *   tab NAME MESSAGE           that player presses TAB after typing MESSAGE in chat
 * Start: java -jar standin-server-1.0.0.jar */
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerChatTabCompleteEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {

	private final File folder;
	private final PrintStream out;
	private final Logger logger = Logger.getLogger("Server");
	private final PluginManager pluginManager = new PluginManager();
	private final Map<String, PluginCommand> commands = new HashMap<String, PluginCommand>();
	private final Map<String, Player> players = new LinkedHashMap<String, Player>();
	private final ConsoleCommandSender console = new ConsoleCommandSender() {

		public void sendMessage(String message) {
			out.println(message);
		}

		public boolean hasPermission(String permission) {
			return true;
		}
	};

	private class OnlinePlayer implements Player {

		private final String name;
		private final Set<String> permissions;

		OnlinePlayer(String name, Set<String> permissions) {
			this.name = name;
			this.permissions = permissions;
		}

		public String getName() {
			return name;
		}

		public void sendMessage(String message) {
			out.println("[" + name + "] " + message);
		}

		public boolean hasPermission(String permission) {
			return permissions.contains(permission);
		}
	}

	public Server(File folder, PrintStream out) {
		this.folder = folder;
		this.out = out;
		Bukkit.setServer(this);
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("."), System.out);
		File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
		for (File jar : jars == null ? new File[0] : jars) {
			server.enable(new URLClassLoader(new URL[] { jar.toURI().toURL() }, Server.class.getClassLoader()));
		}
		server.console(new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)));
	}

	/**
	 * Enables the plug-in whose plugin.yml the loader holds: creates its main class, registers the
	 * commands it names, gives it the data folder plugins/NAME/ and calls onEnable.
	 */
	@SuppressWarnings("unchecked")
	public void enable(ClassLoader loader) throws Exception {
		Map<String, Object> description;
		try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
			description = new Yaml().load(in);
		}
		String name = (String) description.get("name");
		out.println("[Server] Enabling " + name + " v" + description.get("version"));
		JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main"))
				.getDeclaredConstructor().newInstance();
		plugin.init(this, new File(folder, "plugins/" + name));
		Map<String, Object> named = (Map<String, Object>) description.get("commands");
		for (String command : named == null ? Set.<String>of() : named.keySet()) {
			commands.put(command, new PluginCommand(command));
		}
		pluginManager.addPlugin(name, plugin);
		plugin.onEnable();
	}

	/** Reads console lines, as the comment at the top says, until "stop" or the end of input. */
	public void console(BufferedReader in) throws IOException, ReflectiveOperationException {
		String line;
		while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
			if (line.isBlank()) {
				continue;
			}
			String[] words = line.split(" ", 3);
			if (words[0].equals("join") && words.length > 1) {
				Set<String> permissions = new HashSet<String>();
				if (words.length > 2) {
					permissions.addAll(Arrays.asList(words[2].split(" ")));
				}
				players.put(words[1], new OnlinePlayer(words[1], permissions));
			} else if ((words[0].equals("as") || words[0].equals("tab")) && words.length == 3) {
				Player player = players.get(words[1]);
				if (player == null) {
					out.println("[Server] " + words[1] + " is not online");
				} else if (words[0].equals("as")) {
					dispatch(player, words[2]);
				} else {
					out.println(tab(player, words[2]));
				}
			} else {
				dispatch(console, line);
			}
		}
	}

	public void dispatch(CommandSender sender, String line) {
		String[] words = line.trim().split(" +");
		PluginCommand command = commands.get(words[0].toLowerCase());
		if (command == null) {
			out.println("[Server] Unknown command: " + words[0]);
		} else {
			command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
		}
	}

	/**
	 * As on a Bukkit server, the completions start as the online players' names that begin with
	 * the last token, ignoring case; then the event is fired.
	 */
	public Collection<String> tab(Player player, String message) throws ReflectiveOperationException {
		PlayerChatTabCompleteEvent event = new PlayerChatTabCompleteEvent(player, message, new ArrayList<String>());
		for (Player online : players.values()) {
			if (online.getName().toLowerCase().startsWith(event.getLastToken().toLowerCase())) {
				event.getTabCompletions().add(online.getName());
			}
		}
		pluginManager.callEvent(event);
		return event.getTabCompletions();
	}

	public Logger getLogger() {
		return logger;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public ConsoleCommandSender getConsoleSender() {
		return console;
	}

	public Collection<? extends Player> getOnlinePlayers() {
		return players.values();
	}

	public PluginCommand getPluginCommand(String name) {
		return commands.get(name);
	}
}
