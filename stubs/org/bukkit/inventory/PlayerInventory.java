// Stand-in for Bukkit's PlayerInventory: the player's own slots and the main hand.
package org.bukkit.inventory;

public class PlayerInventory extends Inventory {
	private ItemStack mainHand;

	public PlayerInventory() { super(36, "Inventory"); }

	public ItemStack getItemInMainHand() { return mainHand; }
	public void setItemInMainHand(ItemStack item) { mainHand = item; }
}
