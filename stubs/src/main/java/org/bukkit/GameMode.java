// Stand-in for the Bukkit API: the game modes that the plug-in and the stand-in server name.
package org.bukkit;

public enum GameMode {
	SURVIVAL, CREATIVE
}
