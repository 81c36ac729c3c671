/*
 * Sets one stat of an online player from three arguments: the player name, the field name and an
 * integer value. The field names Level, Max-Level, Kills and Tode are matched ignoring case and
 * map to the config keys lvl, maxlvl, kills and deaths. The change time is stamped alongside the
 * new value, and the player's scoreboard is refreshed.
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

public class cmd_GunGameStatsSet implements CommandExecutor {

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		if(Main.logActive) Main.LogCommand(sender, label, args);
		
		if(args.length == 3) {
			Player player = Main.instance.getServer().getPlayer(args[0]);
			
			if(player != null) {
				String path = null;
				
				// Any other field name leaves path null and ends in the usage message. For
				// example, "Deaths" is rejected and only "Tode" is accepted.
				if(args[1].equalsIgnoreCase("Level")) {
					path = "lvl";
				}else if(args[1].equalsIgnoreCase("Max-Level")) {
					path = "maxlvl";
				}else if(args[1].equalsIgnoreCase("Kills")) {
					path = "kills";
				}else if(args[1].equalsIgnoreCase("Tode")) {
					path = "deaths";
				}
				if(path != null) {
					try {
						// The value is parsed before the reload, so a non-numeric value never
						// touches the config. Any int, including 0 or a negative number, is stored
						// as given.
						int value = Integer.parseInt(args[2]);
						
						Main.instance.reloadConfig();
						
						// A player for whom IsInList returns false falls through to the usage
						// message without any change.
						if(Main.instance.IsInList(player)) {
							Main.instance.getConfig().set("Player."+player.getName()+"."+path, value);
							
							String datum = new SimpleDateFormat("yyyy.MM.dd_HH.mm.ss").format(Calendar.getInstance().getTime());
							Main.instance.getConfig().set("Player."+player.getName()+".lastchangedatum", datum);
							sender.sendMessage(ChatColor.GREEN + "Der neue Wert wurde erfolgreich gespeichert!");
							Main.instance.saveConfig();
							Main.instance.reloadScoreboard(player);
							return true;
						}
					}catch(Exception e) {}
				}
			}
		}
		sender.sendMessage(ChatColor.RED + command.getUsage());
		return true;
	}

}
