// Stand-in for the Bukkit API: a player drops an item.
package org.bukkit.event.player;

import org.bukkit.event.Cancellable;

public class PlayerDropItemEvent extends Cancellable {
}
