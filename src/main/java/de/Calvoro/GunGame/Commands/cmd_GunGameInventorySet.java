/*
 * Stores the calling player's current inventory as the item set for a level, which the
 * inventory-loading command reads back. Main inventory stacks are written first under
 * Inv.<n>.Slot.<i>, and armor follows under the next indices, with one running counter for both.
 * Empty slots are stored as air. The Inv.<n>.used flag records whether any non-null stack was
 * found, and the config is saved once at the end.
 */
package de.Calvoro.GunGame.Commands;

import de.Calvoro.GunGame.Main;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class cmd_GunGameInventorySet implements CommandExecutor {

	@Override
	public boolean onCommand(CommandSender sender, Command command,
			String label, String[] args) {
		if(Main.logActive) Main.LogCommand(sender, label, args);
		
		if(sender instanceof Player && args.length == 1) {
			Player player = (Player) sender;
			try {
				int invn = Integer.parseInt(args[0]);
				
				Inventory inv = player.getInventory();
				
				// The counter keeps going across both loops, so the armor indices start right
				// after the last main-inventory index.
				int i = 0;
				// One air stack is reused for every empty slot, so an empty slot overwrites any
				// item stored earlier under the same key.
				ItemStack air = new ItemStack(Material.AIR);
				boolean used = false;
				for(ItemStack is : inv) {
					if(is != null) {
						used = true;
						Main.instance.getConfig().set("Inv."+invn+".Slot."+i, is);
					}else {
						if(is == null || is.getType().equals(Material.AIR)) {
							Main.instance.getConfig().set("Inv."+invn+".Slot."+i, air);
						}
					}
					i++;
				}
				// armor pieces are stored in the slots following the main inventory
				for(ItemStack is : player.getInventory().getArmorContents()) {
					if(is != null) {
						Main.instance.getConfig().set("Inv."+invn+".Slot."+i, is);
						used = true;
					}else {
						if(is == null || is.getType().equals(Material.AIR)) {
							Main.instance.getConfig().set("Inv."+invn+".Slot."+i, air);
						}
					}
					i++;
				}
				// used stays false only when every inventory slot and armor piece was null. Both
				// branches save the config.
				if(used) {
					Main.instance.getConfig().set("Inv."+invn+".used", true);
					Main.instance.saveConfig();
				}else {
					Main.instance.getConfig().set("Inv."+invn+".used", false);
					Main.instance.saveConfig();
				}
				
				player.sendMessage(ChatColor.AQUA + "Du hast das Inventar von Level " + ChatColor.YELLOW + invn + ChatColor.AQUA +  " bearbeitet!");
				return true;
			}catch(Exception e) {}
		}
		sender.sendMessage(ChatColor.RED + command.getUsage());
		return true;
	}

}
