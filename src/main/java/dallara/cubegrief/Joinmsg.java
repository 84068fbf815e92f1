package dallara.cubegrief;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/**
 * Join messages of players, stored by sql in table joinmsg. A row that toggle alone made holds no
 * message.
 */
public class Joinmsg {

	public static void cmd(Player p, String[] args) {
		if(args.length == 0) {
			p.sendMessage(Utils.msg("joinmsg.usage"));
		} else if(args.length == 1 && args[0].equals("toggle")) {
			// A player without a row has the message on, so the first toggle turns it off
			Object[] data = sql.getJoinmsgData(p.getName());
			boolean toggle = data != null && !(Boolean) data[1];
			sql.setToggle(p.getName(), toggle);
			p.sendMessage(Utils.msg(toggle ? "joinmsg.on" : "joinmsg.off"));
		} else {
			sql.setJoinmsg(p.getName(), String.join(" ", args));
			p.sendMessage(Utils.msg("joinmsg.set"));
		}
	}
	
	public static void broadcast(Player p) {
		Object[] data = sql.getJoinmsgData(p.getName());
		String msg = Main.config.getString("joinmsg.default");
		if(data != null && (Boolean) data[1] && data[0] != null)
			msg = (String) data[0];
		msg = Utils.formatColor(msg).replace("%player%", p.getName());
		for(Player p2 : Bukkit.getOnlinePlayers()) {
			p2.sendMessage(msg);
		}
	}
}
