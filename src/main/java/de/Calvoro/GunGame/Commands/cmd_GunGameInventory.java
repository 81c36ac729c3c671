/*
 * Gives the calling player the stored items for one level. The single argument is the level
 * number, and the config entries Inv.<n>.Slot.<i> are copied into the inventory slots with the
 * same index.
 */
package de.Calvoro.GunGame.Commands;

import de.Calvoro.GunGame.Main;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class cmd_GunGameInventory implements CommandExecutor {

	@Override
	public boolean onCommand(CommandSender sender, Command command,
			String label, String[] args) {
		if(Main.logActive) Main.LogCommand(sender, label, args);
		
		if(sender instanceof Player && args.length == 1) {
			try {
				int invn = Integer.parseInt(args[0]);
				
				Player player = (Player) sender;
				
				Inventory inv = player.getInventory();
				
				int i = 0;
				// Reads slot indices 0 through 103 inclusive. An index with no stored stack is
				// skipped, so that inventory slot keeps what it already holds.
				while(i <= 103) {
					ItemStack is = Main.instance.getConfig().getItemStack("Inv."+invn+".Slot."+i);
					if(is != null) {
						inv.setItem(i, is);
					}
					i++;
				}
				
				sender.sendMessage(ChatColor.AQUA + "Du hast jetzt das Inventar von Level " + ChatColor.YELLOW + invn + ChatColor.AQUA +  " bekommen!");
				return true;
			}catch(Exception e) {}
		}
		sender.sendMessage(ChatColor.RED + command.getUsage());
		return true;
	}

}
