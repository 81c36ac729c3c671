// Stand-in for the Bukkit API: an event that a listener can cancel; the server then skips what it stands for.
package org.bukkit.event;

public class Cancellable {
	private boolean cancelled;

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}
}
