// Stand-in for PlaceholderAPI's PlaceholderExpansion.
package me.clip.placeholderapi.expansion;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.entity.Player;

public abstract class PlaceholderExpansion {
	public abstract String getIdentifier();
	public abstract String getAuthor();
	public abstract String getVersion();

	/** The name of the plug-in the expansion belongs to. */
	public String getPlugin() { return null; }

	public String onPlaceholderRequest(Player player, String params) { return null; }

	public boolean register() { return PlaceholderAPI.registerExpansion(this); }
}
