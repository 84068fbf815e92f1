// Stand-in for Bukkit's InventoryClickEvent.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends Event {
	private final Player who;
	private final int slot;
	private final ClickType click;

	public InventoryClickEvent(Player who, int slot, ClickType click) {
		this.who = who;
		this.slot = slot;
		this.click = click;
	}

	public Player getWhoClicked() { return who; }
	public int getSlot() { return slot; }
	public ClickType getClick() { return click; }
	public ItemStack getCurrentItem() { return who.getOpenInventory().getItem(slot); }
}
