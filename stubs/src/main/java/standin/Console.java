/*
 * Stand-in server, so that the plug-in can be tried without Minecraft; it is not Bukkit or Spigot.
 * It loads one plug-in (a jar or a classes folder) by its plugin.yml, with its data folder in
 * plugins/<name>/, then runs console lines (README.md lists them), and the scheduled tasks after
 * each line. It serves as the Server, the console sender, the plug-in manager and the scheduler.
 */
package standin;

import com.earth2me.essentials.api.Economy;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Console implements Server, ConsoleCommandSender, PluginManager, BukkitScheduler {

	/** Everyone who has joined, by lower-case name. */
	private final Map<String, StandInPlayer> players = new LinkedHashMap<String, StandInPlayer>();
	private final Map<String, PluginCommand> commands = new HashMap<String, PluginCommand>();
	private final List<Listener> listeners = new ArrayList<Listener>();
	private final List<Runnable> tasks = new ArrayList<Runnable>();
	private final StringBuilder output = new StringBuilder();
	private final JavaPlugin plugin;
	private final String pluginName;
	private int lastTaskId;

	public static void main(String[] args) throws Exception {
		Console console = new Console(new File(args[0]), new File("."));
		System.out.print(console.run(""));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line = in.readLine(); line != null; line = in.readLine()) {
			System.out.print(console.run(line));
			if (line.trim().equals("stop")) {
				break;
			}
		}
	}

	@SuppressWarnings("unchecked")
	public Console(File pluginFile, File serverFolder) throws Exception {
		Bukkit.setServer(this);
		URLClassLoader loader = new URLClassLoader(new URL[] {pluginFile.toURI().toURL()}, getClass().getClassLoader());
		Map<String, Object> description;
		try (InputStream in = loader.findResource("plugin.yml").openStream()) {
			description = new Yaml().load(in);
		}
		pluginName = (String) description.get("name");
		for (String command : ((Map<String, Object>) description.get("commands")).keySet()) {
			commands.put(command, new PluginCommand(command));
		}
		plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(this, new File(serverFolder, "plugins/" + pluginName));
		print("[console] Enabling " + pluginName + " v" + description.get("version"));
		plugin.onEnable();
	}

	/**
	 * Runs one console line, then the tasks scheduled before it, and returns what was printed.
	 */
	public String run(String line) {
		String[] words = line.trim().split(" +");
		try {
			if (words[0].startsWith("/")) {
				dispatch(this, line.trim().substring(1));
			} else if (words[0].equals("join")) {
				StandInPlayer player = players.get(words[1].toLowerCase());
				if (player == null) {
					players.put(words[1].toLowerCase(), player = new StandInPlayer(words[1], this));
				}
				player.online = true;
				Economy.createUser(words[1]);
			} else if (words[0].equals("quit")) {
				StandInPlayer player = player(words[1]);
				player.closeInventory();
				player.online = false;
			} else if (words[0].equals("chat")) {
				player(words[1]).chat(line.trim().split(" +", 3)[2]);
			} else if (words[0].equals("click")) {
				click(player(words[1]), Integer.parseInt(words[2]));
			} else if (words[0].equals("kill")) {
				StandInPlayer victim = player(words[1]);
				// The killer and the cause come straight from the line and nothing checks that
				// they fit, so a FALL death or a self-kill can carry a killer.
				victim.killer = player(words[2]);
				victim.lastDamageCause = new EntityDamageEvent(EntityDamageEvent.DamageCause.valueOf(words.length > 3 ? words[3] : "ENTITY_ATTACK"));
				callEvent(new PlayerDeathEvent(victim));
			} else if (words[0].equals("eco") && words[1].equals("give")) {
				Economy.add(words[2], Double.parseDouble(words[3]));
				print("[console] " + words[2] + " has $" + Economy.getMoney(words[2]));
			} else if (words[0].equals("stop")) {
				print("[console] Disabling " + pluginName);
				// Only onDisable runs: listeners, commands and queued tasks stay live, so lines
				// after stop still reach the plug-in, unlike on a stopped server.
				plugin.onDisable();
			} else if (!words[0].isEmpty()) {
				print("[console] Unknown line; try join, quit, chat, click, kill, eco give, /<command> or stop.");
			}
		} catch (Exception e) {
			log("Could not run '" + line + "'", e);
		}
		List<Runnable> due = new ArrayList<Runnable>(tasks);
		tasks.clear();
		for (Runnable task : due) {
			try {
				task.run();
			} catch (RuntimeException e) {
				log("A task of " + pluginName + " generated an exception", e);
			}
		}
		String printed = output.toString();
		output.setLength(0);
		return printed;
	}

	private StandInPlayer player(String name) {
		StandInPlayer player = players.get(name.toLowerCase());
		if (player == null || !player.online) {
			throw new IllegalArgumentException(name + " is not online");
		}
		return player;
	}

	/**
	 * A click that no handler cancels takes the item out of the slot, as on a server.
	 */
	private void click(StandInPlayer player, int slot) {
		InventoryView view = player.getOpenInventory();
		if (view == null) {
			print("[console] " + player.getName() + " has no inventory open");
			return;
		}
		InventoryClickEvent event = new InventoryClickEvent(view, slot);
		callEvent(event);
		Inventory top = view.getTopInventory();
		if (!event.isCancelled() && slot < top.getSize() && top.getItem(slot) != null) {
			print("[console] " + player.getName() + " takes " + top.getItem(slot).getType() + " from slot " + slot);
			top.setItem(slot, null);
		}
	}

	void dispatch(CommandSender sender, String commandLine) {
		String[] words = commandLine.split(" +");
		PluginCommand command = commands.get(words[0].toLowerCase());
		if (command == null) {
			sender.sendMessage("Unknown command.");
			return;
		}
		try {
			// The boolean result is dropped, so a false return sends no usage text, where Bukkit
			// sends the usage from plugin.yml.
			command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
		} catch (RuntimeException e) {
			sender.sendMessage("An internal error occurred while attempting to perform this command");
			log("Unhandled exception executing command '" + commandLine + "' in plugin " + pluginName, e);
		}
	}

	/**
	 * Calls every @EventHandler method, static ones too, of the registered listeners that takes
	 * this event, and logs what a handler throws instead of stopping.
	 */
	private void callEvent(Object event) {
		for (Listener listener : listeners) {
			// There are no priorities and no ignoreCancelled, and getMethods finds only public
			// handlers, in an order Java leaves unspecified; Bukkit also registers non-public
			// ones.
			for (Method method : listener.getClass().getMethods()) {
				if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1 && method.getParameterTypes()[0].isInstance(event)) {
					try {
						method.invoke(listener, event);
					} catch (InvocationTargetException e) {
						log("Could not pass event " + event.getClass().getSimpleName() + " to " + pluginName, e.getCause());
					} catch (IllegalAccessException e) {
						throw new IllegalStateException(e);
					}
				}
			}
		}
	}

	void print(String line) {
		output.append(line).append('\n');
	}

	private void log(String message, Throwable error) {
		StringWriter trace = new StringWriter();
		error.printStackTrace(new PrintWriter(trace));
		output.append("[console] ").append(message).append('\n').append(trace);
	}

	public void sendMessage(String message) {
		print("[console] " + ChatColor.stripColor(message));
	}

	public String getName() {
		return "CONSOLE";
	}

	/** As a server does: the exact name, ignoring case, else the shortest name that begins with it. */
	public Player getPlayer(String name) {
		Player found = null;
		for (Player player : getOnlinePlayers()) {
			if (player.getName().equalsIgnoreCase(name)) {
				return player;
			}
			if (player.getName().toLowerCase().startsWith(name.toLowerCase())
					&& (found == null || player.getName().length() < found.getName().length())) {
				found = player;
			}
		}
		return found;
	}

	public Player getPlayer(UUID id) {
		for (Player player : getOnlinePlayers()) {
			if (player.getUniqueId().equals(id)) {
				return player;
			}
		}
		return null;
	}

	/**
	 * The player once joined; else one that has no name and has not played before.
	 */
	public OfflinePlayer getOfflinePlayer(final UUID id) {
		for (Player player : players.values()) {
			if (player.getUniqueId().equals(id)) {
				return player;
			}
		}
		return new OfflinePlayer() {
			public String getName() {
				return null;
			}

			public UUID getUniqueId() {
				return id;
			}

			public boolean hasPlayedBefore() {
				return false;
			}
		};
	}

	public List<Player> getOnlinePlayers() {
		List<Player> online = new ArrayList<Player>();
		for (StandInPlayer player : players.values()) {
			if (player.online) {
				online.add(player);
			}
		}
		return online;
	}

	public ConsoleCommandSender getConsoleSender() {
		return this;
	}

	public PluginManager getPluginManager() {
		return this;
	}

	public BukkitScheduler getScheduler() {
		return this;
	}

	public PluginCommand getPluginCommand(String name) {
		return commands.get(name);
	}

	/**
	 * The owner is ignored, with none of Bukkit's check that it is enabled.
	 */
	public void registerEvents(Listener listener, Plugin owner) {
		listeners.add(listener);
	}

	/**
	 * The task runs at the end of the current run call, not on a tick; one scheduled from a task
	 * waits for the next line, since run drains a copy of the queue.
	 */
	public int scheduleSyncDelayedTask(Plugin owner, Runnable task) {
		tasks.add(task);
		return ++lastTaskId;
	}

	/**
	 * Any size is accepted, where Bukkit requires a chest size that is a multiple of 9.
	 */
	public Inventory createInventory(final InventoryHolder owner, final int size, final String title) {
		return new Inventory() {
			private final ItemStack[] items = new ItemStack[size];

			public InventoryHolder getHolder() {
				return owner;
			}

			public String getTitle() {
				return title;
			}

			public int getSize() {
				return size;
			}

			public ItemStack getItem(int slot) {
				return items[slot];
			}

			public void setItem(int slot, ItemStack item) {
				items[slot] = item;
			}

			public void clear() {
				Arrays.fill(items, null);
			}
		};
	}
}
