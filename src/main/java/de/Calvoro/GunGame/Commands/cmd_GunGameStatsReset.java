/*
 * Resets an online player's stats to level 1, highest level 1, zero kills and zero deaths, and
 * stamps the time of the change. It then saves the config, re-equips the player and refreshes
 * their scoreboard through Main.
 */
package de.Calvoro.GunGame.Commands;

import de.Calvoro.GunGame.Main;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class cmd_GunGameStatsReset implements CommandExecutor {

	@Override
	public boolean onCommand(CommandSender sender, Command command,
			String label, String[] args) {
		if(Main.logActive) Main.LogCommand(sender, label, args);
		
		if(args.length == 1) {
			Player player = Main.instance.getServer().getPlayer(args[0]);
			
			if(player != null) {
				Main.instance.reloadConfig();
				
				// Only players for whom Main.IsInList returns true are reset. Any other player
				// gets the usage message, and nothing is written.
				if(Main.instance.IsInList(player)) {
					Main.instance.getConfig().set("Player."+player.getName()+".lvl", 1);
					Main.instance.getConfig().set("Player."+player.getName()+".maxlvl", 1);
					Main.instance.getConfig().set("Player."+player.getName()+".kills", 0);
					Main.instance.getConfig().set("Player."+player.getName()+".deaths", 0);
					
					// The timestamp uses the pattern year.month.day_hour.minute.second with a
					// 24-hour clock, in the default time zone.
					String datum = new SimpleDateFormat("yyyy.MM.dd_HH.mm.ss").format(Calendar.getInstance().getTime());
					Main.instance.getConfig().set("Player."+player.getName()+".lastchangedatum", datum);
					sender.sendMessage(ChatColor.GREEN + "Die Stats von "+player.getName()+" wurden erfolgreich zurückgesetzt!");
					// Saving first means the file already holds the reset values when setEquip and
					// reloadScoreboard run.
					Main.instance.saveConfig();
					Main.instance.setEquip(player);
					Main.instance.reloadScoreboard(player);
					return true;
				}
			}
		}
		sender.sendMessage(ChatColor.RED + command.getUsage());
		return true;
	}

}
