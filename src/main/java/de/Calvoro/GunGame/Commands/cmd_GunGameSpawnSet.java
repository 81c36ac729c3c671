/*
 * Edits one field of a map's spawn under Spawn.Map<n>, taking the map number, the field name and
 * the value as three arguments. The map number must lie between 1 and Spawn.MaxMaps. The x, y and
 * z fields take decimals, protection takes an integer, and the world must name a world the server
 * currently has loaded. An unknown world gets its own error message. Each successful edit saves
 * the config and returns, and every other case ends in the usage message.
 */
package de.Calvoro.GunGame.Commands;

import de.Calvoro.GunGame.Main;

import org.bukkit.ChatColor;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class cmd_GunGameSpawnSet implements CommandExecutor {

	@Override
	public boolean onCommand(CommandSender sender, Command command,
			String label, String[] args) {
		if(Main.logActive) Main.LogCommand(sender, label, args);
		
		if(args.length == 3) {
			try {
				int cm = Integer.parseInt(args[0]);
				
				// Reloading before the edit means the save writes the file's latest contents plus
				// this one change.
				Main.instance.reloadConfig();
				
				int mm = Main.instance.getConfig().getInt("Spawn.MaxMaps");
				
				if(cm > 0 && cm <= mm) {
					// path is set only for x, y and z. Protection and world return inside their
					// own branches. A non-integer protection value leaves path null and so ends in
					// the usage message.
					String path = null;
					double value = 0;
					if(args[1].equalsIgnoreCase("x")) {
						path = "x";
					}else if(args[1].equalsIgnoreCase("y")) {
						path = "y";
					}else if(args[1].equalsIgnoreCase("z")) {
						path = "z";
					}else if(args[1].equalsIgnoreCase("p") || args[1].equalsIgnoreCase("protection")) {
						try {
							int ivalue = Integer.parseInt(args[2]);
							Main.instance.getConfig().set("Spawn.Map"+cm+".protection", ivalue);
							Main.instance.saveConfig();
							sender.sendMessage(ChatColor.GREEN + "Der neue Wert wurde erfolgreich gespeichert!");
							return true;
						}catch(Exception e) {}
					}else if(args[1].equalsIgnoreCase("w") || args[1].equalsIgnoreCase("world")) {
						try {
							World world = Main.instance.getServer().getWorld(args[2]);
							if(world != null) {
								Main.instance.getConfig().set("Spawn.Map"+cm+".w", args[2]);
								sender.sendMessage(ChatColor.GREEN + "Die neue Welt wurde erfolgreich gespeichert!");
								Main.instance.saveConfig();
								return true;
							}
						}catch(Exception e) {}
						sender.sendMessage(ChatColor.RED + "Die angegebene Welt exsistiert nicht!");
						return true;
					}
					if(path != null) {
						try {
							// For example, the arguments "2 y 64.5" store 64.5 under Spawn.Map2.y.
							value = Double.parseDouble(args[2]);
							Main.instance.getConfig().set("Spawn.Map"+cm+"."+path, value);
							sender.sendMessage(ChatColor.GREEN + "Der neue Wert wurde erfolgreich gespeichert!");
							Main.instance.saveConfig();
							return true;
						}catch(Exception e) {}
					}
				}
			}catch(Exception e) {}
		}
		
		sender.sendMessage(ChatColor.RED + command.getUsage());
		return true;
	}

}
