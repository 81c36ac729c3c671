/*
 * Handles the base command: logs it when logging is on, lets Main.commandHelp respond to the
 * arguments, and tells the sender no arguments are needed when commandHelp returns false.
 */
package de.Calvoro.GunGame.Commands;

import de.Calvoro.GunGame.Main;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class cmd_GunGame implements CommandExecutor {

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		if(Main.logActive) Main.LogCommand(sender, label, args);
		if(!Main.commandHelp(sender, args)) {
			sender.sendMessage(ChatColor.RED + "Es werden keine Argumente benötigt!");
		}			
		// Always returns true, so Bukkit never prints the usage text itself.
		return true;
	}

}
