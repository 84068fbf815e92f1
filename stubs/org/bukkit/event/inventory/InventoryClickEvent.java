// Stand-in for Bukkit's InventoryClickEvent: a click on a slot of the open menu or of the player's own inventory.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class InventoryClickEvent extends Event {
	private final Player who;
	private final Inventory clicked;
	private final int slot;
	private final ClickType click;

	public InventoryClickEvent(Player who, Inventory clicked, int slot, ClickType click) {
		this.who = who;
		this.clicked = clicked;
		this.slot = slot;
		this.click = click;
	}

	public Player getWhoClicked() { return who; }
	/** The open menu, whichever part was clicked. */
	public Inventory getInventory() { return who.getOpenInventory(); }
	public Inventory getClickedInventory() { return clicked; }
	public int getSlot() { return slot; }
	public ClickType getClick() { return click; }
	public ItemStack getCurrentItem() { return clicked.getItem(slot); }
}
