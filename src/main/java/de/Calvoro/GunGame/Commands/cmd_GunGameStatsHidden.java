/*
 * Shows a second set of stats for an online player named by the single argument. It reads the
 * a-prefixed keys amaxlvl, akills and adeaths, plus datum, under Player.<name>. The reset and set
 * commands write only the unprefixed keys and lastchangedatum, never these, so they are left
 * untouched.
 */
package de.Calvoro.GunGame.Commands;

import de.Calvoro.GunGame.Main;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class cmd_GunGameStatsHidden implements CommandExecutor {

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		if(Main.logActive) Main.LogCommand(sender, label, args);
		
		Main.instance.reloadConfig();
		Main.instance.getConfig().options().copyDefaults(true);
		
		if(args.length == 1) {
			// An offline or unknown name, or any argument count other than one, ends in the usage
			// message.
			Player player = Main.instance.getServer().getPlayer(args[0]);
			
			if(player != null) {
				int amlvl = Main.instance.getConfig().getInt("Player."+player.getName()+".amaxlvl");
				int akills = Main.instance.getConfig().getInt("Player."+player.getName()+".akills");
				int adeaths = Main.instance.getConfig().getInt("Player."+player.getName()+".adeaths");
				// The date comes from datum, not from the lastchangedatum key that the regular
				// stats command shows.
				String adatum = Main.instance.getConfig().getString("Player."+player.getName()+".datum");
				
				sender.sendMessage(ChatColor.GOLD + "Stats Verborgen");
				sender.sendMessage(ChatColor.AQUA + "Spieler               : " + ChatColor.YELLOW + player.getName());
				sender.sendMessage(ChatColor.AQUA + "Maximales Level : " + ChatColor.YELLOW + amlvl);
				sender.sendMessage(ChatColor.AQUA + "Kills                    : " + ChatColor.YELLOW + akills);
				sender.sendMessage(ChatColor.AQUA + "Tode                   : " + ChatColor.YELLOW + adeaths);
				sender.sendMessage(ChatColor.GRAY + "Datum                  : " + ChatColor.YELLOW + adatum);
				
				return true;
			}
		}
		sender.sendMessage(ChatColor.RED + command.getUsage());
		return true;
	}

}
