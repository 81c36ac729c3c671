// Stand-in for the Bukkit API: a player's 36 slots, walked in order, and 4 armour pieces in slots 36 to 39.
package org.bukkit.inventory;

import java.util.Arrays;
import java.util.Iterator;

public class PlayerInventory extends Inventory {
	public PlayerInventory() {
		super(40);
	}

	@Override
	public Iterator<ItemStack> iterator() {
		return Arrays.asList(slots).subList(0, 36).iterator();
	}

	public ItemStack[] getArmorContents() {
		return Arrays.copyOfRange(slots, 36, 40);
	}

	public void clear() {
		Arrays.fill(slots, null);
	}
}
