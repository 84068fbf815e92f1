// Stand-in for the Minecraft server's ItemStack: an item with its NBT tag (null until one is set).
package net.minecraft.server.v1_12_R1;

public class ItemStack {
	public final org.bukkit.inventory.ItemStack item;

	public ItemStack(org.bukkit.inventory.ItemStack item) { this.item = item; }

	public NBTTagCompound getTag() { return item.tag; }
	public void setTag(NBTTagCompound tag) { item.tag = tag; }
}
