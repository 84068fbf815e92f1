// Stand-in for Bukkit's TabCompleteEvent.
package org.bukkit.event.server;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.command.CommandSender;
import org.bukkit.event.Event;

public class TabCompleteEvent extends Event {
	private final CommandSender sender;
	private final String buffer;
	private List<String> completions = new ArrayList<>();

	public TabCompleteEvent(CommandSender sender, String buffer) {
		this.sender = sender;
		this.buffer = buffer;
	}

	public CommandSender getSender() { return sender; }
	public String getBuffer() { return buffer; }
	public List<String> getCompletions() { return completions; }
	/**
	 * Accepts null, which Bukkit's setCompletions rejects.
	 */
	public void setCompletions(List<String> completions) { this.completions = completions; }
}
