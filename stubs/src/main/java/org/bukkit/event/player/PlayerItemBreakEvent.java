// Stand-in for the Bukkit API: an item wears out; the server removes it if its amount is still 0 afterwards.
package org.bukkit.event.player;

import org.bukkit.inventory.ItemStack;

public class PlayerItemBreakEvent {
	private final ItemStack brokenItem;

	public PlayerItemBreakEvent(ItemStack brokenItem) {
		this.brokenItem = brokenItem;
	}

	public ItemStack getBrokenItem() {
		return brokenItem;
	}
}
