// Stand-in for a Bukkit server and its console runner (no server can be had here): loads the plugin of
// plugin.yml in a class loader of its own, keeps the players, plugins and listeners, and prints every
// message sent to a player ("[Alice] text") or to the console. Console lines: join NAME, quit NAME,
// chat NAME TEXT, op NAME, stop; any other line is a console command.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.server.PluginDisableEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server implements PluginManager {

	public final File folder;
	public final PrintStream out;
	public final PluginDescriptionFile description;
	public final Map<String, PluginCommand> commands = new HashMap<String, PluginCommand>();
	public final Set<String> defaultPermissions = new HashSet<String>();
	public final List<Listener> listeners = new ArrayList<Listener>();
	public final Logger logger = new Logger("Server", null) {
		@Override
		public void log(LogRecord record) {
			out.println("[" + record.getLevel() + "] " + record.getMessage());
		}
	};
	public final CommandSender console = new CommandSender() {
		public void sendMessage(String message) {
			out.println(message);
		}

		public boolean hasPermission(String permission) {
			return true;
		}
	};
	private final Map<String, Player> players = new LinkedHashMap<String, Player>();
	private final Set<String> joined = new LinkedHashSet<String>();
	private final File joinedFile;
	private final Map<String, Plugin> plugins = new HashMap<String, Plugin>();
	private final JavaPlugin plugin;

	public static void main(String[] args) throws Exception {
		Server server = new Server(new File(args.length > 0 ? args[0] : "server"), System.out);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null && !line.equals("stop");) {
			try {
				server.line(line);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		server.stop();
	}

	@SuppressWarnings("unchecked")
	public Server(File folder, PrintStream out) throws Exception {
		this.folder = folder;
		this.out = out;
		Bukkit.server = this;
		folder.mkdirs();
		joinedFile = new File(folder, "players.txt");
		if (joinedFile.exists()) {
			for (String name : Files.readAllLines(joinedFile.toPath())) {
				joined.add(player(name).getName());
			}
		}
		for (String name : new String[] { "MCBans", "AntiCheat", "NoCheatPlus" }) {
			if (new File(folder, "plugins/" + name).isDirectory()) {
				plugins.put(name, () -> name);
			}
		}
		Map<String, Object> yml = new Yaml().load(getClass().getResourceAsStream("/plugin.yml"));
		description = new PluginDescriptionFile((String) yml.get("name"), String.valueOf(yml.get("version")));
		for (Map.Entry<String, Map<String, Object>> command : ((Map<String, Map<String, Object>>) yml.get("commands")).entrySet()) {
			commands.put(command.getKey().toLowerCase(), new PluginCommand((String) command.getValue().get("usage")));
		}
		for (Map.Entry<String, Map<String, Object>> permission : ((Map<String, Map<String, Object>>) yml.get("permissions")).entrySet()) {
			if (Boolean.TRUE.equals(permission.getValue().get("default"))) {
				defaultPermissions.add(permission.getKey());
			}
		}
		//The plugin's own package comes fresh from its own loader, as on a real server.
		String main = (String) yml.get("main");
		String pluginPackage = main.substring(0, main.lastIndexOf('.') + 1);
		ClassLoader loader = new ClassLoader(getClass().getClassLoader()) {
			@Override
			protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
				if (!name.startsWith(pluginPackage)) {
					return super.loadClass(name, resolve);
				}
				synchronized (getClassLoadingLock(name)) {
					Class<?> loaded = findLoadedClass(name);
					if (loaded != null) {
						return loaded;
					}
					try (InputStream in = getParent().getResourceAsStream(name.replace('.', '/') + ".class")) {
						byte[] bytes = in.readAllBytes();
						return defineClass(name, bytes, 0, bytes.length);
					} catch (IOException | NullPointerException e) {
						throw new ClassNotFoundException(name, e);
					}
				}
			}
		};
		plugin = (JavaPlugin) loader.loadClass(main).getConstructor().newInstance();
		plugins.put(plugin.getName(), plugin);
		plugin.onEnable();
	}

	public void line(String line) throws Exception {
		String[] words = line.split(" ", 3);
		if (words[0].equals("join")) {
			Player player = player(words[1]);
			if (joined.add(player.getName())) {
				Files.write(joinedFile.toPath(), joined);
			}
			player.online = true;
			fire(new PlayerJoinEvent(player));
		} else if (words[0].equals("quit")) {
			fire(new PlayerQuitEvent(player(words[1])));
			player(words[1]).online = false;
		} else if (words[0].equals("op")) {
			player(words[1]).op = true;
		} else if (words[0].equals("chat")) {
			chat(player(words[1]), words[2]);
		} else {
			command(console, line);
		}
	}

	private void chat(Player player, String text) throws Exception {
		if (text.startsWith("/")) {
			command(player, text.substring(1));
		} else if (player.isConversing()) {
			player.conversation.acceptInput(text);
		} else {
			// The event is fired on the line's own thread, and the text is then broadcast whatever
			// the handlers did. Bukkit fires AsyncPlayerChatEvent off the main thread and drops a
			// cancelled message.
			fire(new AsyncPlayerChatEvent(player, text));
			broadcast("<" + player.getName() + "> " + text, null);
		}
	}

	private void command(CommandSender sender, String line) {
		String[] words = line.trim().split(" +");
		PluginCommand command = commands.get(words[0].toLowerCase());
		if (command == null) {
			sender.sendMessage("Unknown command.");
		} else {
			command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
		}
	}

	public void stop() throws Exception {
		fire(new PluginDisableEvent(plugin));
		plugin.onDisable();
	}

	//Hand the event to every handler whose parameter fits, over a copy: handlers register and unregister.
	private void fire(Object event) throws Exception {
		for (Listener listener : new ArrayList<Listener>(listeners)) {
			for (Method method : listener.getClass().getMethods()) {
				if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
					method.invoke(listener, event);
				}
			}
		}
	}

	private Player player(String name) {
		return players.computeIfAbsent(name.toLowerCase(), key -> new Player(name));
	}

	public OfflinePlayer getOfflinePlayer(String name) {
		return players.getOrDefault(name.toLowerCase(), new Player(name));
	}

	public OfflinePlayer[] getOfflinePlayers() {
		return players.values().toArray(new OfflinePlayer[0]);
	}

	/**
	 * Only an exact name matches here, case ignored; Bukkit's getPlayer(String) also accepts the
	 * start of an online player's name.
	 */
	public Player getPlayer(String name) {
		Player player = players.get(name.toLowerCase());
		return player != null && player.online ? player : null;
	}

	public List<Player> getOnlinePlayers() {
		List<Player> online = new ArrayList<Player>();
		for (Player player : players.values()) {
			if (player.online) {
				online.add(player);
			}
		}
		return online;
	}

	public PluginManager getPluginManager() {
		return this;
	}

	/**
	 * The plugin argument is dropped; Bukkit keeps it as the listener's owner, so the plugin's
	 * handlers can be unregistered together.
	 */
	public void registerEvents(Listener listener, Plugin plugin) {
		listeners.add(listener);
	}

	public Plugin getPlugin(String name) {
		return plugins.get(name);
	}

	//To the online players with the permission (every one for null) and the console.
	public void broadcast(String message, String permission) {
		for (Player player : getOnlinePlayers()) {
			if (permission == null || player.hasPermission(permission)) {
				player.sendMessage(message);
			}
		}
		console.sendMessage(message);
	}
}
