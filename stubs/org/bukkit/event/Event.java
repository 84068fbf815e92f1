// Stand-in for Bukkit's Event (with Cancellable's members, which the events the plug-in handles have).
package org.bukkit.event;

public abstract class Event {
	private boolean cancelled;

	public boolean isCancelled() { return cancelled; }
	public void setCancelled(boolean cancel) { cancelled = cancel; }
}
