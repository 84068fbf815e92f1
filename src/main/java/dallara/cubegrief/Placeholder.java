/*
 * PlaceholderAPI expansion under the identifier "cubegrief" that answers "money" with the player's
 * formatted balance, "arena_<name>" with pvpArena's player count, and "" for anything else.
 */
package dallara.cubegrief;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.entity.Player;

public class Placeholder extends PlaceholderExpansion{
	public String onPlaceholderRequest(Player p, String identifier){
		if (p == null) return "";
		if (identifier == null) return "";
		// The balance is truncated to a whole number before formatting, so 12.9 gives 12.
		if (identifier.equals("money"))
			return Utils.format((long) Main.economy.getBalance(p));
		String[] arr = identifier.split("_");
		if(arr.length == 2) {
			if(arr[0].equals("arena")) {
				return pvpArena.getCountPlayers(arr[1]);
			}
			return "";
		}
		return "";
	}
	 
	public String getVersion(){
		return "1.0";
	}
	 
	public String getPlugin(){
		return "CubeGrief";
	}
	 
	public String getIdentifier(){
		return "cubegrief";
	}
	 
	public String getAuthor(){
		return "PluginAuthor";
	}	
}
