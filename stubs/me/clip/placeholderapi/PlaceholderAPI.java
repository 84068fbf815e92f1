// Stand-in for PlaceholderAPI: registered expansions resolve %identifier_params%.
package me.clip.placeholderapi;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class PlaceholderAPI {
	private static final Pattern PLACEHOLDER = Pattern.compile("%([^_%]+)_([^%]+)%");
	private static final Map<String, PlaceholderExpansion> expansions = new LinkedHashMap<>();

	public static boolean registerExpansion(PlaceholderExpansion expansion) {
		return expansions.putIfAbsent(expansion.getIdentifier().toLowerCase(), expansion) == null;
	}

	/** Removes the expansions that name the plug-in. */
	public static boolean unregisterPlaceholderHook(Plugin plugin) {
		return expansions.values().removeIf(e -> plugin.getName().equals(e.getPlugin()));
	}

	public static String setPlaceholders(Player player, String text) {
		Matcher m = PLACEHOLDER.matcher(text);
		StringBuffer out = new StringBuffer();
		while(m.find()) {
			PlaceholderExpansion expansion = expansions.get(m.group(1).toLowerCase());
			String value = expansion == null ? null : expansion.onPlaceholderRequest(player, m.group(2));
			m.appendReplacement(out, Matcher.quoteReplacement(value == null ? m.group() : value));
		}
		m.appendTail(out);
		// No & colour codes are translated here, unlike PlaceholderAPI's setPlaceholders.
		return out.toString();
	}
}
