/*
 * Shows the stored spawn data for one map. The single argument is checked against Spawn.MaxMaps,
 * and then the world name, the x, y and z coordinates and the protection value under Spawn.Map<n>
 * are read and sent to the sender.
 */
package de.Calvoro.GunGame.Commands;

import de.Calvoro.GunGame.Main;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class cmd_GunGameSpawn implements CommandExecutor {
	
	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		if(Main.logActive) Main.LogCommand(sender, label, args);
		
		if(args.length == 1) {
			try {
				int cm = Integer.parseInt(args[0]);
				
				// Reloading first means the values shown are the file's current contents, not the
				// values held in memory.
				Main.instance.reloadConfig();
				
				int mm = Main.instance.getConfig().getInt("Spawn.MaxMaps");
				
				// Valid map numbers run from 1 to MaxMaps. With MaxMaps set to 3, an argument of 0
				// or 4 falls through to the usage message, as does a non-numeric argument.
				if(cm > 0 && cm <= mm) {
					double x = Main.instance.getConfig().getDouble("Spawn.Map"+cm+".x");
					double y = Main.instance.getConfig().getDouble("Spawn.Map"+cm+".y");
					double z = Main.instance.getConfig().getDouble("Spawn.Map"+cm+".z");
					String w = Main.instance.getConfig().getString("Spawn.Map"+cm+".w");
					int p =  Main.instance.getConfig().getInt("Spawn.Map"+cm+".protection");
					
					sender.sendMessage(ChatColor.GOLD + "Map "+cm);
					sender.sendMessage(ChatColor.GREEN + "Weltname: " + ChatColor.YELLOW + w);
					sender.sendMessage(ChatColor.GREEN + "X-Coord: " + ChatColor.YELLOW + x);
					sender.sendMessage(ChatColor.GREEN + "Y-Coord: " + ChatColor.YELLOW + y);
					sender.sendMessage(ChatColor.GREEN + "Z-Coord: " + ChatColor.YELLOW + z);
					sender.sendMessage(ChatColor.GREEN + "Protection: " + ChatColor.YELLOW + p);
					
					return true;
				}
			}catch(Exception e) {}
		}
		sender.sendMessage(ChatColor.RED + command.getUsage());
		return true;
	}

}
