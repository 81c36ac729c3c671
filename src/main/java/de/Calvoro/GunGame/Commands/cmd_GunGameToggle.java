/*
 * Switches the GunGame mode on or off, keeping the static Main.active flag and the GameIsActive
 * config entry in step. With no argument, the current state of Main.active is flipped. With one
 * argument, "true" or "false" (ignoring case) sets the state directly.
 */
package de.Calvoro.GunGame.Commands;

import de.Calvoro.GunGame.Main;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class cmd_GunGameToggle implements CommandExecutor {
	
	private Main plugin;
	
	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		if(Main.logActive) Main.LogCommand(sender, label, args);
		
		// plugin is read from Main.instance on every call, not set when the executor is created.
		plugin = Main.instance;
		
		plugin.reloadConfig();
		plugin.getConfig().options().copyDefaults(true);
		
		if(args.length == 0) {
			
			// The flip follows the flag held in memory, not the GameIsActive value just reloaded
			// from the file.
			if(Main.active) {
				plugin.getConfig().set("GameIsActive", false);
				sender.sendMessage(ChatColor.RED + "Der GunGame-Modus ist jetzt deaktiviert!");
				Main.active = false;
			}else {
				plugin.getConfig().set("GameIsActive", true);
				sender.sendMessage(ChatColor.GREEN + "Der GunGame-Modus ist jetzt aktiviert!");
				Main.active = true;
			}
			plugin.saveConfig();
			return true;
		}else if(args.length == 1) {
			
			if(args[0].equalsIgnoreCase("true")) {
				plugin.getConfig().set("GameIsActive", true);
				sender.sendMessage(ChatColor.GREEN + "Der GunGame-Modus ist jetzt aktiviert!");
				Main.active = true;
			}else if(args[0].equalsIgnoreCase("false")) {
				sender.sendMessage(ChatColor.RED + "Der GunGame-Modus ist jetzt deaktiviert!");
				plugin.getConfig().set("GameIsActive", false);
				Main.active = false;
			}
			
			// Any other single argument changes nothing, but the config is still saved and the
			// command returns true without a message.
			plugin.saveConfig();
			
			return true;
		}
		// Two or more arguments reach the usage message.
		sender.sendMessage(ChatColor.RED + command.getUsage());
		return true;
	}

}
