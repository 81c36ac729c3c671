// Stand-in for the Bukkit API: the base class of a plug-in, which the stand-in server creates and enables.
package org.bukkit.plugin.java;

import java.io.File;
import java.util.Map;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.configuration.file.FileConfiguration;

public class JavaPlugin {
	private String name;
	private Server server;
	private Logger logger;
	private Map<String, Command> commands;
	private FileConfiguration config;

	public void init(String name, Server server, Map<String, Command> commands) {
		this.name = name;
		this.server = server;
		this.commands = commands;
		logger = new Logger(name, null) {
			@Override
			public void log(LogRecord record) {
				server.print("[" + name + "] " + record.getMessage());
			}
		};
	}

	public FileConfiguration getConfig() {
		if (config == null) {
			reloadConfig();
		}
		return config;
	}

	public void reloadConfig() {
		// Bukkit's reloadConfig also uses the config.yml inside the plug-in jar as defaults, but
		// this stub reads only the file on disk.
		config = new FileConfiguration(new File("plugins/" + name, "config.yml"));
	}

	public void saveConfig() {
		getConfig().save();
	}

	public Server getServer() {
		return server;
	}

	public Command getCommand(String name) {
		return commands.get(name.toLowerCase());
	}

	public Logger getLogger() {
		return logger;
	}

	public String getName() {
		return name;
	}

	public void onEnable() {
	}

	public void onDisable() {
	}
}
