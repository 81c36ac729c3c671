// Stand-in for the Bukkit API: a player breaks a block.
package org.bukkit.event.block;

import org.bukkit.event.Cancellable;

public class BlockBreakEvent extends Cancellable {
}
