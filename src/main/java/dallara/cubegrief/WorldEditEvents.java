/*
 * Limits the block volume of WorldEdit selections by the player's permission group, and blocks
 * region claims that exceed it. A repeating task runs checkSelection for each online player,
 * showing the size against the limit in the action bar and outlining small selections with
 * particles. checkCommands runs the same check silently before /region or /rg claim and create,
 * and cancels the command when the check fails. The limit is read on every check from
 * worldguard.maxsize plus the group name.
 */
package dallara.cubegrief;

import com.sk89q.worldedit.IncompleteRegionException;
import com.sk89q.worldedit.LocalSession;
import com.sk89q.worldedit.Vector;
import com.sk89q.worldedit.WorldEdit;
import com.sk89q.worldedit.regions.Region;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.Particle;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

public class WorldEditEvents {
    
    public static void startSelectionTask() {
        // Main-thread task with no initial delay and a 10 tick period, about twice a second at 20
        // ticks per second; the returned task id is discarded.
        Bukkit.getScheduler().scheduleSyncRepeatingTask(Main.plugin, new Runnable() {
            @Override
            public void run() {
                for (Player p : Bukkit.getOnlinePlayers()) {
                    checkSelection(p, true);
                }
            }
        }, 0, 10);
    }
    
    /**
     * Returns false only for a complete selection in the player's own world whose volume exceeds
     * the limit. No session, no selection world, another world or an incomplete region all return
     * true.
     */
    protected static boolean checkSelection(Player p, boolean notif) {
        LocalSession ls = WorldEdit.getInstance().getSession(p.getName());
        if (ls == null) return true;
        if (ls.getSelectionWorld() == null) return true;
        World w = Bukkit.getWorld(ls.getSelectionWorld().getName());
        if (p.getWorld() == w) {
            long size;
            int maxsize;
            try {
                Region rg = ls.getRegion();
                Vector max = rg.getMaximumPoint();
                Vector min = rg.getMinimumPoint();
                int x_max = max.getBlockX();
                int y_max = max.getBlockY();
                int z_max = max.getBlockZ();
                int x_min = min.getBlockX();
                int y_min = min.getBlockY();
                int z_min = min.getBlockZ();
                // Both end blocks count, so min (0,0,0) and max (9,4,2) give 10*5*3 = 150; size is
                // a long, so the later multiplications are done as long.
                size = Math.abs(x_max - x_min) + 1;
                size *= Math.abs(y_max - y_min) + 1;
                size *= Math.abs(z_max - z_min) + 1;
                String donate = Utils.getGroupPlayer(p);
                // getInt gives 0 for a missing key, so a group with no entry is denied any
                // selection.
                maxsize = Main.config.getInt("worldguard.maxsize." + donate);
                if (notif) {
                    String text = Utils.msg("worldguard.messages.selecting." + (size > maxsize ? "deny" : "allow"), new String[]{"%size%", Utils.format(size), "%maxsize%", Utils.format(maxsize)});
                    p.spigot().sendMessage(ChatMessageType.ACTION_BAR, new TextComponent(text));
                    // Outline is only drawn for selections smaller than 300 blocks on every axis
                    if (x_max - x_min < 300 && y_max - y_min < 300 && z_max - z_min < 300) {
                        // Edges sit on the outer block faces, hence the +1 on the max values;
                        // these four x edges include the corners and are drawn at half-block
                        // steps.
                        for (double x = x_min; x <= x_max + 1; x = x+0.5) {
                            p.spawnParticle(Particle.END_ROD, x, y_max + 1, z_max + 1, 0, 0,0 , 0, 0);
                            p.spawnParticle(Particle.END_ROD, x, y_min, z_max + 1, 0, 0,0 , 0, 0);
                            p.spawnParticle(Particle.END_ROD, x, y_max + 1, z_min, 0, 0,0 , 0, 0);
                            p.spawnParticle(Particle.END_ROD, x, y_min, z_min, 0, 0,0 , 0, 0);
                        }
                        // Stops half a block short of each corner the x loop already drew: y_min 0
                        // and y_max 1 give points at 0.5, 1.0 and 1.5.
                        for (double y = y_min + 0.5; y <= y_max + 0.5; y = y+0.5) {
                            p.spawnParticle(Particle.END_ROD, x_max + 1, y, z_max + 1, 0,0,0,0,0);
                            p.spawnParticle(Particle.END_ROD, x_min, y, z_max + 1, 0,0,0,0,0);
                            p.spawnParticle(Particle.END_ROD, x_max + 1, y, z_min, 0,0,0,0,0);
                            p.spawnParticle(Particle.END_ROD, x_min, y, z_min, 0,0,0,0,0);
                        }
                        for (double z = z_min + 0.5; z <= z_max + 0.5; z = z+0.5) {
                            p.spawnParticle(Particle.END_ROD, x_max + 1, y_max + 1, z, 0,0,0,0,0);
                            p.spawnParticle(Particle.END_ROD, x_min, y_max + 1, z, 0,0,0,0,0);
                            p.spawnParticle(Particle.END_ROD, x_max + 1, y_min, z, 0,0,0,0,0);
                            p.spawnParticle(Particle.END_ROD, x_min, y_min, z, 0,0,0,0,0);
                        }
                    }
                }
            } catch (IncompleteRegionException e) {
                return true;
            }
            return maxsize >= size;
        } else return true;
    }

    
    /**
     * msg[0] is the command with its slash. Matching is case-sensitive, and the check runs with
     * notif false, so no action bar or particles are sent.
     */
    public static void checkCommands(PlayerCommandPreprocessEvent e, Player p, String[] msg) {
        String cmd = msg[0];
        if ((cmd.equals("/region") || cmd.equals("/rg")) && msg.length >= 2) {
            if ((msg[1].equals("claim") || msg[1].equals("create"))) {
                if (!checkSelection(p, false)) {
                    e.setCancelled(true);
                    p.sendMessage(Utils.msg("worldguard.messages.claim"));
                }
            }
        }
    }
}
