/*
 * Shows the Essentials warps in a paged six-row chest menu, sorted by the "amount" visit count
 * from most to least, with 21 warps per page in a 7x3 grid framed by filler items. openWarps tags
 * each warp head with its name in NBT and records the open page in menu. click turns the slot back
 * into an index, reads the name from the clicked head, warps the player and adds one to that
 * warp's count.
 */
package dallara.cubegrief;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.v1_12_R1.NBTTagCompound;

import org.bukkit.Bukkit;
import org.bukkit.Color;
import org.bukkit.Material;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.craftbukkit.v1_12_R1.inventory.CraftItemStack;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class Menu {

	/**
	 * Player name to menu state "warps_<page>_<allpage>"; Main.onClick routes clicks only while an
	 * entry exists and Main.onClose removes it.
	 */
	public static HashMap<String, String> menu = new HashMap<String, String>();
	static Color[] colors = { Color.WHITE, Color.ORANGE, Color.FUCHSIA, Color.AQUA, Color.YELLOW, Color.LIME, Color.OLIVE, Color.SILVER, Color.GRAY, Color.NAVY,
			Color.PURPLE, Color.BLUE, Color.TEAL, Color.GREEN, Color.RED, Color.BLACK };

	/**
	 * Reads the "Warp" NBT string that openWarps puts on each warp head; null for an item with no tag.
	 */
	public static  String getWarp(ItemStack is) {
		net.minecraft.server.v1_12_R1.ItemStack cis = CraftItemStack.asNMSCopy(is);
		if(cis.getTag() == null) return null;
		return cis.getTag().getString("Warp");
	}
	
	public static void click(Player p, int slot, ClickType click, ItemStack currentItem) {
		// Callers must ensure an entry exists, as Main.onClick does; the page is the number after
		// the first underscore.
		String name = menu.get(p.getName());
		if (name.contains("warps")) {
			int page = Integer.parseInt(name.split("_")[1]);
			File[] warps = new File(Bukkit.getPluginManager().getPlugin("Essentials").getDataFolder().getAbsolutePath() + "/warps").listFiles();
			// Pages are counted from the current folder: 0 or 21 files give 1 page, 22 give 2.
			int allpage = (warps.length - 1) / 21 + 1;
			// Slots 48 and 50 are the arrows and stay within pages 0 to allpage-1; slot 49 and the
			// border (rows 0 and 5, columns 0 and 8) do nothing.
			if(slot == 48) {
				if(page > 0) openWarps(p, page-1);
			} else if(slot == 50) {
				if(page < allpage - 1) openWarps(p, page+1);
			} else if(slot == 49 || slot / 9 % 5 == 0 || slot % 9 % 8 == 0);
			else {
				// Slot inside the 7x3 warp area mapped to a warp index
				int id = slot - 10 - 2 * (slot / 9 - 1) + 21 * page;
				// The index only stops clicks on empty slots past the last warp; the warp itself
				// comes from the item's tag. Example: slot 10 on page 0 is 0, slot 19 is 19-10-2 =
				// 7, slot 28 on page 1 is 28-10-4+21 = 35.
				if (id >= warps.length)
					return;
				String warp = getWarp(currentItem);
				if (warp == null)
					return;
				// Run as the player, so the warp command's own permission checks apply.
				Bukkit.dispatchCommand(p, "warp " + warp);
				p.closeInventory();
				// The visit goes to the warp clicked: the menu is sorted by amount, the folder is not
				File file = new File(warps[id].getParentFile(), Utils.warpFileName(warp));
				try {
					YamlConfiguration conf = YamlConfiguration.loadConfiguration(file);
					conf.set("amount", conf.getInt("amount") + 1);
					conf.save(file);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	public static void openWarps(Player p, final int page) {
		File[] warps = new File(Bukkit.getPluginManager().getPlugin("Essentials").getDataFolder().getAbsolutePath() + "/warps").listFiles();
		YamlConfiguration[] conf = new YamlConfiguration[warps.length];
		for(int i = 0; i < warps.length; i++) {
			conf[i] = YamlConfiguration.loadConfiguration(warps[i]);
		}
		Arrays.sort(conf, new Comparator<YamlConfiguration>() {
			public int compare(YamlConfiguration first, YamlConfiguration second) {
				// Missing counts read as 0, so unvisited warps sort last.
				return second.getInt("amount") - first.getInt("amount");
			}
		});
		int allpage = (conf.length - 1) / 21 + 1;
		// page+1 is added before the string join, so page 0 shows as 1.
		Inventory inv = Utils.createInv(Utils.msg("warp.menu.title").replace("%page%", page+1+"").replace("%allpage%", allpage+""), 6);
		ItemStack is = Utils.createItem(160, 1, "");
		// Index of the page's first warp: page 2 starts at 42.
		int k = page * 21;
		for (int j = 0; j < 54; j++) {
			if(j % 9 % 8 != 0 && j / 9 % 5 != 0 && j != 39 && j != 40 && j != 41);
			else {
				inv.setItem(j, is);
				continue;
			}
			// Slots 37, 38, 42 and 43 stay empty and, like the filler slots, do not advance k, so
			// only rows 1 to 3 take warps.
			if(j == 42 || j == 43 || j == 37 || j == 38)
				continue;
			
			if (k < conf.length) {
				// The first line of the lore message becomes the item name; lastowner must hold a
				// UUID string.
				List<String> lore = new ArrayList<String>(Arrays.asList(Utils.msg("warp.menu.warp.lore",
						new String[] { "%name%", conf[k].getString("name"), "%player%", Bukkit.getOfflinePlayer(UUID.fromString(conf[k].getString("lastowner"))).getName(), "%amount%", Utils.format(conf[k].getInt("amount")) })
						.split("\n")));
				String name = lore.get(0);
				lore.remove(0);
				ItemStack warp = Utils.getSkull(Utils.msg("warp.menu.warp.url"));
				net.minecraft.server.v1_12_R1.ItemStack cis = CraftItemStack.asNMSCopy(warp);
				NBTTagCompound tag = cis.getTag();
				// The warp name stored here is what getWarp reads back in click.
				tag.setString("Warp", conf[k].getString("name"));
				cis.setTag(tag);
				warp = CraftItemStack.asBukkitCopy(cis);
				inv.setItem(j, Utils.createItem(warp, name, lore));
			}
			k++;
		}
		
		inv.setItem(48, Utils.createItem(Utils.getSkull(Main.config.getString("page_pervious")), Utils.formatColor("&6&l\u2673 &6&lП&e&lРЕДЫДУЩАЯ &6&lC&e&lТРАНИЦА"), null));
		ItemStack feather = new ItemStack(Material.FEATHER);
		ItemMeta itemMeta = feather.getItemMeta();
		itemMeta.setDisplayName("§7");
		feather.setItemMeta(itemMeta);
		inv.setItem(49, feather);
		
		
		inv.setItem(50, Utils.createItem(Utils.getSkull(Main.config.getString("page_next")), Utils.formatColor("&6&l\u2673 &6&lC&e&lЛЕДУЮЩАЯ &6&lC&e&lТРАНИЦА"), null));
		p.openInventory(inv);
		// Stored after openInventory because opening over an open menu fires the close event,
		// which removes the entry.
		menu.put(p.getName(), "warps_"+page+"_"+allpage);
	}
}
