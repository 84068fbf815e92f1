// Stand-in for Bukkit's Player: the player's own state, and what they receive, kept in order for the host to show.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.PlayerInventory;

public class Player extends Entity implements CommandSender, OfflinePlayer {
	/** Chat lines, action-bar texts, titles, sounds and particles, in the order received. */
	public final List<String> received = new ArrayList<>();
	public final Set<String> permissions = new HashSet<>();
	public final List<Entity> launched = new ArrayList<>();
	private final PlayerInventory inventory = new PlayerInventory();
	private String displayName;
	private GameMode gameMode = GameMode.SURVIVAL;
	private boolean flying, allowFlight;
	private double maxHealth = 20, health = 20;
	private Location location;
	private Inventory openInventory;

	public Player(String name, Location location) {
		super(name);
		this.displayName = name;
		this.location = location;
	}

	/** The offline-mode UUID of the name. */
	public UUID getUniqueId() { return UUID.nameUUIDFromBytes(("OfflinePlayer:" + getName()).getBytes(StandardCharsets.UTF_8)); }

	public void sendMessage(String message) { received.add(message); }
	public boolean hasPermission(String permission) { return permissions.contains(permission); }
	public String getDisplayName() { return displayName; }
	public void setDisplayName(String displayName) { this.displayName = displayName; }
	public GameMode getGameMode() { return gameMode; }
	public void setGameMode(GameMode gameMode) { this.gameMode = gameMode; }
	public boolean isFlying() { return flying; }
	public void setFlying(boolean flying) { this.flying = flying; }
	public boolean getAllowFlight() { return allowFlight; }
	public void setAllowFlight(boolean allowFlight) { this.allowFlight = allowFlight; }
	public double getMaxHealth() { return maxHealth; }
	public void setMaxHealth(double maxHealth) { this.maxHealth = maxHealth; health = Math.min(health, maxHealth); }
	public boolean isDead() { return health <= 0; }
	public Location getLocation() { return location.clone(); }
	public World getWorld() { return location.getWorld(); }
	public PlayerInventory getInventory() { return inventory; }
	/**
	 * Gives the menu or null, unlike Bukkit, whose open inventory is an InventoryView that is
	 * never null.
	 */
	public Inventory getOpenInventory() { return openInventory; }

	public boolean teleport(Location to) { return move(new PlayerTeleportEvent(this, getLocation(), to)); }

	/** Host: the player walks or flies to the location. */
	public boolean move(Location to) { return move(new PlayerMoveEvent(this, getLocation(), to)); }

	private boolean move(PlayerMoveEvent e) {
		Bukkit.getPluginManager().callEvent(e);
		if(e.isCancelled()) return false;
		location = e.getTo().clone();
		return true;
	}

	public void openInventory(Inventory inventory) {
		closeInventory();
		openInventory = inventory;
	}

	public void closeInventory() {
		if(openInventory != null) Bukkit.getPluginManager().callEvent(new InventoryCloseEvent(this));
		openInventory = null;
	}

	/** Host: what the player types; a line starting with / is a command. */
	public void chat(String message) {
		if(!message.startsWith("/")) {
			for(Player p : Bukkit.getOnlinePlayers()) p.sendMessage("<" + displayName + "> " + message);
			return;
		}
		PlayerCommandPreprocessEvent e = new PlayerCommandPreprocessEvent(this, message);
		Bukkit.getPluginManager().callEvent(e);
		if(!e.isCancelled()) Bukkit.dispatchCommand(this, e.getMessage().substring(1));
	}

	/**
	 * The projectile is only built and recorded in launched, unlike Bukkit, which spawns it in the
	 * world and sets it moving.
	 */
	public <T extends Entity> T launchProjectile(Class<? extends T> projectile) {
		try {
			T entity = projectile.newInstance();
			launched.add(entity);
			return entity;
		} catch (ReflectiveOperationException e) {
			throw new IllegalArgumentException(e);
		}
	}

	/**
	 * Location, volume and pitch are ignored here, unlike Bukkit, which plays the sound at that
	 * spot.
	 */
	public void playSound(Location location, String sound, float volume, float pitch) { received.add("[sound] " + sound); }

	public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
		received.add("[title] " + title + " / " + subtitle);
	}

	/**
	 * Only the particle and position are recorded, and count, offsets and extra are ignored.
	 */
	public void spawnParticle(Particle particle, double x, double y, double z, int count, double offsetX, double offsetY, double offsetZ, double extra) {
		received.add("[particle] " + particle + " " + x + "," + y + "," + z);
	}

	public Spigot spigot() { return new Spigot(); }

	public class Spigot {
		public void sendMessage(ChatMessageType position, BaseComponent... components) {
			received.add((position == ChatMessageType.ACTION_BAR ? "[action bar] " : "") + BaseComponent.toPlainText(components));
		}
	}
}
