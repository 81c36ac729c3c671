// Stand-in for the Bukkit API: a plug-in's command as plugin.yml describes it, with its executor.
package org.bukkit.command;

import java.util.List;

public class Command {
	private final String name, description, usage, permission;
	private final List<String> aliases;
	private CommandExecutor executor;

	public Command(String name, String description, String usage, List<String> aliases, String permission) {
		this.name = name;
		this.description = description;
		this.usage = usage;
		this.aliases = aliases;
		this.permission = permission;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public String getUsage() {
		return usage;
	}

	public List<String> getAliases() {
		return aliases;
	}

	public String getPermission() {
		return permission;
	}

	/**
	 * The executor stays null until it is set, unlike Bukkit's PluginCommand, which starts with
	 * its plug-in as executor.
	 */
	public CommandExecutor getExecutor() {
		return executor;
	}

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}
}
