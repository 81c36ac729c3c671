/*
 * Shows the stored GunGame stats of an online player named by the single argument. It reads the
 * current level, highest level, kills, deaths and the time of the last change from Player.<name>
 * in the config. The config is reloaded on every call, so the values shown are those in the file
 * at that moment.
 */
package de.Calvoro.GunGame.Commands;

import de.Calvoro.GunGame.Main;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class cmd_GunGameStats implements CommandExecutor {

	@Override
	public boolean onCommand(CommandSender sender, Command command,
			String label, String[] args) {
		if(Main.logActive) Main.LogCommand(sender, label, args);
		
		Main.instance.reloadConfig();
		Main.instance.getConfig().options().copyDefaults(true);
		
		if(args.length == 1) {
			// getPlayer matches online players only. An offline name ends in the usage message, as
			// does any argument count other than one.
			Player player = Main.instance.getServer().getPlayer(args[0]);
			
			if(player != null) {
				// Keys are built from the player's actual name, not from the typed argument. An
				// int key that is missing from both the file and its defaults reads as 0, and a
				// missing date reads as null.
				int lvl = Main.instance.getConfig().getInt("Player."+player.getName()+".lvl");
				int mlvl = Main.instance.getConfig().getInt("Player."+player.getName()+".maxlvl");
				int kills = Main.instance.getConfig().getInt("Player."+player.getName()+".kills");
				int deaths = Main.instance.getConfig().getInt("Player."+player.getName()+".deaths");
				String datum = Main.instance.getConfig().getString("Player."+player.getName()+".lastchangedatum");
				
				sender.sendMessage(ChatColor.GOLD + "Stats");
				sender.sendMessage(ChatColor.AQUA + "Spieler               : " + ChatColor.YELLOW + player.getName());
				sender.sendMessage(ChatColor.AQUA + "Level                  : " + ChatColor.YELLOW + lvl);
				sender.sendMessage(ChatColor.AQUA + "Maximales Level : " + ChatColor.YELLOW + mlvl);
				sender.sendMessage(ChatColor.AQUA + "Kills                    : " + ChatColor.YELLOW + kills);
				sender.sendMessage(ChatColor.AQUA + "Tode                   : " + ChatColor.YELLOW + deaths);
				sender.sendMessage(ChatColor.GRAY + "Datum                  : " + ChatColor.YELLOW + datum);
				
				return true;
			}
		}
		sender.sendMessage(ChatColor.RED + command.getUsage());
		return true;
	}

}
