package dallara.cubegrief;

import com.sk89q.worldedit.Vector;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.UUID;

import net.md_5.bungee.api.ChatColor;
import net.minecraft.server.v1_12_R1.NBTTagCompound;
import net.minecraft.server.v1_12_R1.NBTTagList;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_12_R1.inventory.CraftItemStack;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Helpers shared by the other classes: texts of config.yml, locations, items and what a player is shown.
 */
public class Utils {

	/** Entities by name that take no damage (Main.teleportDamage). */
	public static HashMap<String, Object> teleport = new HashMap<String, Object>();
	static Random random = new Random();
	
	public static String msg(String path) {
		return formatColor(Main.config.getString(path));
	}
	
	/**
	 * pairs alternate a key and its value: { "%size%", "10", "%maxsize%", "20" }.
	 */
	public static String msg(String path, String[] pairs) {
		String text = msg(path);
		for(int i = 0; i + 1 < pairs.length; i += 2) {
			text = text.replace(pairs[i], pairs[i + 1]);
		}
		return text;
	}
	
	public static String formatColor(String text) {
		return ChatColor.translateAlternateColorCodes('&', text);
	}
	
	/**
	 * Digits grouped by threes: 1234567 gives "1 234 567".
	 */
	public static String format(long number) {
		return String.format(Locale.ROOT, "%,d", number).replace(',', ' ');
	}
	
	/** The file of an Essentials warp: its name in lower case, other characters as _, then ".yml". */
	public static String warpFileName(String warp) {
		return warp.toLowerCase(Locale.ENGLISH).replaceAll("[^a-z0-9-]", "_") + ".yml";
	}
	
	public static Location getSpawn() {
		return strToLoc(Main.config.getString("spawn.world"), Main.config.getString("spawn.location"));
	}
	
	/**
	 * str is "x,y,z" or "x,y,z,yaw,pitch".
	 */
	public static Location strToLoc(String world, String str) {
		String[] arr = str.split(",");
		Location loc = new Location(Bukkit.getWorld(world), Double.parseDouble(arr[0]), Double.parseDouble(arr[1]), Double.parseDouble(arr[2]));
		if(arr.length == 5) {
			loc.setYaw(Float.parseFloat(arr[3]));
			loc.setPitch(Float.parseFloat(arr[4]));
		}
		return loc;
	}
	
	public static Object getRandom(List<?> list) {
		return list.get(random.nextInt(list.size()));
	}
	
	/**
	 * Whether the block of loc lies in the cuboid from min to max, edges included.
	 */
	public static boolean LocInArea(Location loc, Vector min, Vector max) {
		return loc.getBlockX() >= min.getBlockX() && loc.getBlockX() <= max.getBlockX()
				&& loc.getBlockY() >= min.getBlockY() && loc.getBlockY() <= max.getBlockY()
				&& loc.getBlockZ() >= min.getBlockZ() && loc.getBlockZ() <= max.getBlockZ();
	}
	
	/**
	 * Groups under worldguard.maxsize go from the smallest up, so the last one the player has wins.
	 */
	public static String getGroupPlayer(Player p) {
		String group = "default";
		for(String key : Main.config.getConfigurationSection("worldguard.maxsize").getKeys(false)) {
			if(p.hasPermission("group." + key)) group = key;
		}
		return group;
	}
	
	public static Inventory createInv(String title, int rows) {
		return Bukkit.createInventory(null, rows * 9, title);
	}
	
	@SuppressWarnings("deprecation")
	public static ItemStack createItem(int id, int amount, String name) {
		return createItem(new ItemStack(Material.getMaterial(id), amount), name, null);
	}
	
	public static ItemStack createItem(ItemStack item, String name, List<String> lore) {
		ItemMeta meta = item.getItemMeta();
		meta.setDisplayName(name);
		meta.setLore(lore);
		item.setItemMeta(meta);
		return item;
	}
	
	/**
	 * A player head wearing the skin at url, through the SkullOwner tag that the server reads.
	 */
	public static ItemStack getSkull(String url) {
		net.minecraft.server.v1_12_R1.ItemStack head = CraftItemStack.asNMSCopy(new ItemStack(Material.SKULL_ITEM, 1, (short) 3));
		NBTTagCompound texture = new NBTTagCompound();
		texture.setString("Value", Base64.getEncoder().encodeToString(
				("{\"textures\":{\"SKIN\":{\"url\":\"" + url + "\"}}}").getBytes(StandardCharsets.UTF_8)));
		NBTTagList textures = new NBTTagList();
		textures.add(texture);
		NBTTagCompound properties = new NBTTagCompound();
		properties.set("textures", textures);
		NBTTagCompound owner = new NBTTagCompound();
		owner.setString("Id", UUID.nameUUIDFromBytes(url.getBytes(StandardCharsets.UTF_8)).toString());
		owner.set("Properties", properties);
		NBTTagCompound tag = new NBTTagCompound();
		tag.set("SkullOwner", owner);
		head.setTag(tag);
		return CraftItemStack.asBukkitCopy(head);
	}
	
	public static void playSound(Player p, String sound) {
		p.playSound(p.getLocation(), sound, 1f, 1f);
	}
	
	/**
	 * The first line of text is the title, the second, if any, the subtitle.
	 */
	public static void sendTitle(Player p, String text) {
		String[] lines = text.split("\n");
		p.sendTitle(lines[0], lines.length > 1 ? lines[1] : "", 10, 70, 20);
	}
}
