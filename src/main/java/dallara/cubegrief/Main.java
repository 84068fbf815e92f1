/*
 * Bukkit plugin entry point that, on enable, registers itself as the event listener, hooks the
 * Vault economy, loads config.yml, title.yml and temp.yml, registers the PlaceholderAPI expansion
 * when that plugin is enabled and starts the WorldEdit selection task. temp.yml holds per-player
 * lists of console commands under "join.<name>". The don command fills these lists for offline
 * players, and each list is run and removed on that player's next join. The file is written to
 * disk only in onDisable. While Menu.menu has an entry for a player, inventory clicks are
 * cancelled and routed to Menu.click, and closing the inventory drops the entry. Warp commands are
 * intercepted to open the warp menu or count a visit, and other commands go to WorldEditEvents.
 */
package dallara.cubegrief;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.clip.placeholderapi.PlaceholderAPI;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Fireball;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.event.server.TabCompleteEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener {

	/**
	 * Filled in load and read statically by other classes, such as Menu for the page arrow heads;
	 * null until onEnable has run.
	 */
	public static FileConfiguration config = null;
	public static Plugin plugin;
	/**
	 * temp.yml in the data folder; ymldata is its in-memory copy, changed by onCommand and join
	 * and saved back only in onDisable.
	 */
	File filedata;
	YamlConfiguration ymldata;
	public static YamlConfiguration title;
	public static String URL = null;
	public static boolean mainURL = false;
	int tick = 0;
	static Placeholder placeholder = null;
	public static Economy economy = null;
	int day;
	HashMap<String, Object[]> lastloc = new HashMap<String, Object[]>();
	
	public static HashMap<String, String[]> questday = new HashMap<String, String[]>();
	public static HashMap<String, String[]> questweek = new HashMap<String, String[]>();
	
	public void onEnable() {
		plugin = this;
		load();
	}
	
	private void load() {
		Bukkit.getPluginManager().registerEvents(this, this);
		setupEconomy();
		if(!getDataFolder().exists())
			getDataFolder().mkdirs();
		if(!new File(getDataFolder(), "config.yml").exists())
			saveResource("config.yml", true);
        config = getConfig();
        title = YamlConfiguration.loadConfiguration(new File(getDataFolder(), "title.yml"));
        sql.create();
        filedata = new File(getDataFolder(), "temp.yml");
        ymldata = YamlConfiguration.loadConfiguration(filedata);
        createPlaceholders();
        WorldEditEvents.startSelectionTask();
	}
	/**
	 * Unregisters the expansion by looking up the plugin whose name Placeholder.getPlugin returns;
	 * does nothing when createPlaceholders never registered one.
	 */
	public static void unload() {
		if(placeholder != null) {
			PlaceholderAPI.unregisterPlaceholderHook(Bukkit.getPluginManager().getPlugin(
					placeholder.getPlugin()));
		}
	}
	
	@EventHandler
	public void onMove(PlayerMoveEvent e) {
		// Only a creative player who is flying and whose move was not cancelled is checked; when
		// pvpArena.checkTeleport accepts the location, the player is switched to survival with
		// flight turned off.
		if(e.isCancelled()) return;
		if(e.getPlayer().getGameMode() != GameMode.CREATIVE) return;
		if(!e.getPlayer().isFlying()) return;
		if(pvpArena.checkTeleport(e.getPlayer().getLocation())) {
			e.getPlayer().setGameMode(GameMode.SURVIVAL);
			e.getPlayer().setFlying(false);
			e.getPlayer().setAllowFlight(false);
		}
	}
	
	private void createPlaceholders(){
		if(Bukkit.getPluginManager().isPluginEnabled("PlaceholderAPI")){
			placeholder = new Placeholder();
			placeholder.register();
		}
	}
	
	/**
	 * economy stays null when no Economy provider is registered; load ignores the returned flag.
	 */
	public boolean setupEconomy() {
	    RegisteredServiceProvider<Economy> economyProvider = getServer().getServicesManager()
	    		.getRegistration(Economy.class);
	    if (economyProvider != null)
	        economy = economyProvider.getProvider();
	    return (economy != null);
	}
	
	@Override
	public boolean onCommand(CommandSender s, Command cmd, String label, String[] args) {
		if(cmd.getName().equalsIgnoreCase("don")) {
			// Without the permission, at least three arguments and "give" first, the command does
			// nothing yet still returns true, so no usage message is shown. Example: "/don give
			// player1 vip" builds "lp user player1 parent set vip".
			if(s.hasPermission("cubegrief.admin") && args.length >= 3 && args[0].equals("give")) {
				String name = args[1];
				String donate = args[2];
				String cmdstr = "lp user " + name + " parent set " + donate;
				Player p2 = Bukkit.getPlayer(name);
				if(p2 == null) {
					// Offline player: the command runs on their next join
					List<String> cmds = ymldata.getStringList("join." + name);
					cmds.add(cmdstr);
					ymldata.set("join." + name, cmds);
				} else {
					// An online player who already has group.<donate> gets no command, so the
					// parent is not set again.
					if(!p2.hasPermission("group." + donate)) {
						Bukkit.dispatchCommand(Bukkit.getConsoleSender(), cmdstr);
					}
				} 
			}
			return true;
		} else if(cmd.getName().equalsIgnoreCase("joinmsg")) {
			Joinmsg.cmd((Player) s, args);
			return true;
		} else if(cmd.getName().equalsIgnoreCase("spawn")) {
			// teleport returns false when the move is refused or cancelled, and only then does the
			// sender get the message.
			if(!((Player) s).teleport(Utils.getSpawn())) s.sendMessage("§cНе так часто! Подождите немного...");
			return true;
		} else if(cmd.getName().equalsIgnoreCase("cubegrief")) {
			// Only the exact form "pvp <arena>" is acted on; other argument lists are accepted
			// silently.
			if(args.length == 2 && args[0].equals("pvp")) {
				pvpArena.teleport((Player) s, args[1]);
			}
			return true;
		}
		return false;
	}
	public void onDisable() {
		unload();
		// Closes every plugin menu still open, since its clicks are no longer intercepted once the
		// plugin's listeners stop.
		for(Player p : Bukkit.getOnlinePlayers()) {
			String name = p.getName();
			if(Menu.menu.containsKey(name)) {
				p.closeInventory();
			}
		}
		if(mainURL) ymldata.set("lastday", day);
		try {
			ymldata.save(filedata);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	@EventHandler
	public static void onClick(InventoryClickEvent e) {
		// Every click is cancelled while a menu is open, including clicks in the player's own
		// inventory, but only clicks in the top inventory reach Menu.click.
		Player p = (Player) e.getWhoClicked();
		if(Menu.menu.containsKey(p.getName())) {
			e.setCancelled(true);
			if(e.getInventory().equals(e.getClickedInventory()))
				Menu.click(p, e.getSlot(), e.getClick(), e.getCurrentItem());
		}
	}
	
	@EventHandler
	public static void onTeleport(PlayerTeleportEvent e) {
		Player p = e.getPlayer();
		pvpArena.leave(p, e.getFrom(), e.getTo());
	}
	
	@EventHandler
	public static void onDeath(PlayerDeathEvent e) {
		Player p = e.getEntity();
		pvpArena.death(p);
	}
	@EventHandler
	public static void onClose(InventoryCloseEvent e) {
		// Dropping the entry ends the click interception in onClick; Menu.openWarps puts it back
		// after opening a new page.
		Player p = (Player) e.getPlayer();
		if(Menu.menu.containsKey(p.getName())) {
			Menu.menu.remove(p.getName());
		}
	}
	
	@EventHandler
	public static void tab(TabCompleteEvent e) {
		// Completes /realname and /rn with the display names, minus "§r", of online players whose
		// display name differs from their real name.
		CommandSender s = e.getSender();
		// split drops trailing empty strings, so "/rn " gives a one-element array and every such
		// name is offered; "/rn Al" keeps only names starting with "Al", matched case-sensitively.
		String[] arr = e.getBuffer().split(" ");
		if(arr[0].equals("/realname") || arr[0].equals("/rn")) {
			if(!s.hasPermission(Utils.msg("commands.realname.permission"))) 
				return;
			List<String> list = new ArrayList<String>();
			for(Player p : Bukkit.getOnlinePlayers()) {
				if(!p.getName().equals(p.getDisplayName())) {
					String name = p.getDisplayName().replace("§r", "");
					if(arr.length > 1) {
						String lastbuff = arr[arr.length-1];
						if(lastbuff.length()<=name.length() && name.substring(0, lastbuff.length()).equals(lastbuff)) {
							list.add(name);
						}
					} else {
						list.add(name);
					}
				
				}
			}
			e.setCompletions(list);
		}
	}
	
	@EventHandler
	public void join(PlayerJoinEvent e) {
		e.setJoinMessage(null);
		final Player p = e.getPlayer();
		// Caps a raised maximum health back to 20 on every join.
		if(p.getMaxHealth() > 20d) p.setMaxHealth(20d);
		// The join broadcast runs 5 ticks after the join event rather than inside it.
		Bukkit.getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
			public void run() {
				Joinmsg.broadcast(p);
			}
		}, 5L);
		// Queued commands run as the console once and the key is then cleared, so they are not
		// repeated on later joins.
		if(ymldata.contains("join." + p.getName())) {
			for(String cmd : ymldata.getStringList("join." + p.getName())) {
				Bukkit.dispatchCommand(Bukkit.getConsoleSender(), cmd);
			}
			ymldata.set("join." + p.getName(), null);
		}
		
	}
	
	@EventHandler
	public void quit(PlayerQuitEvent e) {
		e.setQuitMessage(null);
	}
	
	@EventHandler
	public void interact(PlayerInteractEvent e) {
		// Interact fires once per hand; skipping the off hand handles each right-click once.
		if(e.getHand() == EquipmentSlot.OFF_HAND) return;
		if(e.getAction() == Action.RIGHT_CLICK_AIR || e.getAction() == Action.RIGHT_CLICK_BLOCK) {
			Player p = e.getPlayer();
			ItemStack is = p.getInventory().getItemInMainHand();
			if(is == null) return;
			// A fireball in the main hand is used up one at a time and launched as a projectile
			// from the player.
			if(is.getType() == Material.FIREBALL) {
				is.setAmount(is.getAmount()-1);
				p.getInventory().setItemInMainHand(is);
				p.launchProjectile(Fireball.class);
			}
		}
	}
	
	@EventHandler
	public void teleportDamage(EntityDamageEvent e) {
		// Cancels all damage to any entity whose name is a key in Utils.teleport, not only to
		// players.
		if(Utils.teleport.containsKey(e.getEntity().getName())) e.setCancelled(true);
	}
	
	@EventHandler
	public void cmd(PlayerCommandPreprocessEvent e) {
		// A bare /warp or /warps opens the first menu page and cancels the command. "/warp <name>"
		// is left to run and only adds to the visit count in the Essentials warp file. Longer warp
		// commands are untouched, and every other command goes to WorldEditEvents.
		if(e.isCancelled()) return;
		Player p = e.getPlayer();
		String[] msg = e.getMessage().split(" ");
		if(msg[0].equalsIgnoreCase("/warp") || msg[0].equalsIgnoreCase("/warps")) {
			if(msg.length == 1) {
				Menu.openWarps(p, 0);
				e.setCancelled(true);
			} else if(msg.length == 2) {
				File warpsDir = new File(Bukkit.getPluginManager().getPlugin("Essentials").getDataFolder().getAbsolutePath()
						+ "/warps");
				File f = new File(warpsDir, Utils.warpFileName(msg[1]));
				// Unknown warps are not counted.
				if(!f.exists()) return;
				try {
					// Rejects names that resolve outside the warps folder.
					if(!f.getCanonicalPath().startsWith(warpsDir.getCanonicalPath() + File.separator)) return;
				} catch (IOException e1) {
					return;
				}
				YamlConfiguration conf = YamlConfiguration.loadConfiguration(f);
				// A file without "amount" reads as 0, so its first visit stores 1.
				conf.set("amount", conf.getInt("amount") + 1);
				try {
					conf.save(f);
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				return;
			}
		} else WorldEditEvents.checkCommands(e, p, msg);
	}
}
