// Stand-in for the Bukkit server (Spigot 1.12.2): its static entry point, holding the host's state.
package org.bukkit;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.OfflinePlayer;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit {
	private static final Server server = new Server();
	private static PluginManager pluginManager;
	private static BukkitScheduler scheduler;
	static ServicesManager services;
	private static Map<String, World> worlds;
	private static Map<String, Player> known;
	private static List<Player> online;
	/** Command lines that no loaded plug-in declares, as the console log shows them. */
	public static List<String> console;

	private static final CommandSender consoleSender = new CommandSender() {
		public String getName() { return "CONSOLE"; }
		public void sendMessage(String message) { System.out.println(message); }
		public boolean hasPermission(String permission) { return true; }
	};

	/** Host: a new, empty server whose plug-ins live in the given folder. */
	public static void start(File pluginsFolder) {
		pluginManager = new PluginManager(pluginsFolder);
		scheduler = new BukkitScheduler();
		services = new ServicesManager();
		worlds = new LinkedHashMap<>();
		known = new HashMap<>();
		online = new ArrayList<>();
		console = new ArrayList<>();
	}

	/** Host: the server stops. */
	public static void stop() {
		pluginManager.disablePlugins();
	}

	/** Host: the first world created is where players join. */
	public static World createWorld(String name) {
		return worlds.computeIfAbsent(name, World::new);
	}

	/** Host: the player joins (a known one keeps their state), and the join message shows. */
	public static Player join(String name) {
		Player p = known.computeIfAbsent(name, n -> new Player(name, new Location(worlds.values().iterator().next(), 0.5, 64, 0.5)));
		online.add(p);
		PlayerJoinEvent e = new PlayerJoinEvent(p, "§e" + name + " joined the game");
		pluginManager.callEvent(e);
		if(e.getJoinMessage() != null) for(Player other : online) other.sendMessage(e.getJoinMessage());
		return p;
	}

	/** Host: the player leaves, and the quit message shows. */
	public static void quit(Player p) {
		PlayerQuitEvent e = new PlayerQuitEvent(p, "§e" + p.getName() + " left the game");
		pluginManager.callEvent(e);
		online.remove(p);
		if(e.getQuitMessage() != null) for(Player other : online) other.sendMessage(e.getQuitMessage());
	}

	public static Server getServer() { return server; }
	public static PluginManager getPluginManager() { return pluginManager; }
	public static BukkitScheduler getScheduler() { return scheduler; }
	public static CommandSender getConsoleSender() { return consoleSender; }
	public static World getWorld(String name) { return worlds.get(name); }
	public static Collection<? extends Player> getOnlinePlayers() { return new ArrayList<>(online); }

	public static Player getPlayer(String name) {
		for(Player p : online) if(p.getName().equalsIgnoreCase(name)) return p;
		return null;
	}

	/** A player who has joined, or one without a name. */
	public static OfflinePlayer getOfflinePlayer(UUID id) {
		for(Player p : known.values()) if(p.getUniqueId().equals(id)) return p;
		return () -> null;
	}

	public static Inventory createInventory(InventoryHolder owner, int size, String title) {
		return new Inventory(size, title);
	}

	/** Runs a command that a loaded plug-in declares; any other line goes to the console log. */
	public static boolean dispatchCommand(CommandSender sender, String commandLine) {
		String[] words = commandLine.split(" ");
		for(Plugin plugin : pluginManager.getPlugins()) {
			if(((JavaPlugin) plugin).commands.contains(words[0].toLowerCase()))
				return ((JavaPlugin) plugin).onCommand(sender, new Command(words[0].toLowerCase()), words[0], Arrays.copyOfRange(words, 1, words.length));
		}
		String line = sender.getName() + " issued server command: /" + commandLine;
		console.add(line);
		System.out.println(line);
		return true;
	}
}
