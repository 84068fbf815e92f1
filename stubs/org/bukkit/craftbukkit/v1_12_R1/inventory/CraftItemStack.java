// Stand-in for CraftBukkit's CraftItemStack: copies between Bukkit and server items, keeping the NBT tag.
package org.bukkit.craftbukkit.v1_12_R1.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class CraftItemStack {
	public static net.minecraft.server.v1_12_R1.ItemStack asNMSCopy(ItemStack item) {
		// An empty slot (null) copies as an empty stack with no tag
		return new net.minecraft.server.v1_12_R1.ItemStack(new ItemStack(item == null ? new ItemStack(Material.AIR) : item));
	}

	public static ItemStack asBukkitCopy(net.minecraft.server.v1_12_R1.ItemStack item) {
		ItemStack copy = new ItemStack(item.item);
		copy.tag = item.getTag();
		return copy;
	}
}
