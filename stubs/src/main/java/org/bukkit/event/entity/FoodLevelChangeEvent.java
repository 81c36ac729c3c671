// Stand-in for the Bukkit API: a player's food level changes.
package org.bukkit.event.entity;

import org.bukkit.event.Cancellable;

public class FoodLevelChangeEvent extends Cancellable {
}
