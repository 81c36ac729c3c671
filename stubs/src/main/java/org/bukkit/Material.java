// Stand-in for the Bukkit API: the materials that the plug-in names, and a few for the stand-in server's console.
package org.bukkit;

public enum Material {
	AIR, STONE, STATIONARY_WATER, STATIONARY_LAVA, WOOD_SWORD, IRON_SWORD, DIAMOND_SWORD, BOW, ARROW, IRON_HELMET, IRON_CHESTPLATE, IRON_LEGGINGS, IRON_BOOTS
}
