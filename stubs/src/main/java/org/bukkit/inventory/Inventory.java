// Stand-in for the Bukkit API: numbered slots of items; an empty slot holds null.
package org.bukkit.inventory;

import java.util.Arrays;
import java.util.Iterator;

import org.bukkit.Material;

public class Inventory implements Iterable<ItemStack> {
	protected final ItemStack[] slots;

	public Inventory(int size) {
		slots = new ItemStack[size];
	}

	public ItemStack getItem(int slot) {
		return slots[slot];
	}

	public void setItem(int slot, ItemStack item) {
		slots[slot] = item == null || item.getType() == Material.AIR ? null : item;
	}

	public Iterator<ItemStack> iterator() {
		return Arrays.asList(slots).iterator();
	}
}
