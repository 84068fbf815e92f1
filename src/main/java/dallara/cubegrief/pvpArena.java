/*
 * Manages PvP arenas defined under pvp.arena in the plugin config, each with a world, a
 * comma-separated list of WorldGuard region names and a list of teleport points. Membership is
 * computed on demand and nothing is cached: a location belongs to an arena when its world matches
 * and it lies inside the box of any listed region that exists. teleport, leave and death use these
 * lookups to broadcast join, leave and death messages with a live player count to everyone inside
 * the arena.
 */
package dallara.cubegrief;

import com.sk89q.worldedit.BlockVector;
import com.sk89q.worldguard.bukkit.WorldGuardPlugin;
import com.sk89q.worldguard.protection.managers.RegionManager;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.stream.Collectors;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.entity.Player;

public class pvpArena {
    static Random random = new Random();

    /**
     * Does nothing for an arena name missing from the config. Picks one teleport string at random
     * from the arena's list and resolves it against the arena's world.
     */
    public static void teleport(Player p, String arena) {
        String path = "pvp.arena." + arena;
        if (Main.config.contains(path)) {
            Location arenaLoc = Utils.strToLoc(Utils.msg(path + ".world"), (String) Utils.getRandom(Main.config.getStringList(path + ".teleport")));
            // Must be computed before the teleport, because afterwards inArena would already
            // report this arena. A player moving within the same arena therefore gets no join
            // broadcast.
            boolean allowNotif = !arena.equals(inArena(p));
            p.teleport(arenaLoc);
            if (allowNotif) {
                // Collected after the teleport, so both the count and the recipients include the
                // joining player.
                List<Player> players = getPlayers(arena);
                String msg = Utils.msg("pvp.message.join").replace("%player%", p.getName()).replace("%amount%", String.valueOf(players.size()));
                players.forEach(p2 -> {
                    p2.sendMessage(msg);
                });
            }
            p.sendMessage(Utils.msg("pvp.message.teleport.chat"));
            Utils.playSound(p, Utils.msg("pvp.message.teleport.sound"));
            Utils.sendTitle(p, Utils.msg("pvp.message.teleport.title"));
            p.setFlying(false);
            p.setAllowFlight(false);
            p.setGameMode(GameMode.SURVIVAL);
        }
    }

    /**
     * Tests a location against three fixed region names in the location's own world, independent
     * of the arena config. Returns true when the location falls inside any of them that exists
     * there.
     */
    public static boolean checkTeleport(Location loc) {
        List<String> regions = new ArrayList<String>(){{
            add("king");
            add("lucky");
            add("pvp");
        }};
        for (String region : regions) {
            RegionManager regionManager = WorldGuardPlugin.inst().getRegionManager(loc.getWorld());
            if (regionManager.hasRegion(region)) {
                ProtectedRegion rg = regionManager.getRegion(region);
                if (Utils.LocInArea(loc.clone(), rg.getMinimumPoint(), rg.getMaximumPoint()))
                    return true;
            }
        }
        return false;
    }

    /**
     * Returns the first arena, in config key order, whose world matches the player's and whose
     * regions contain the player, or null. Names are split on commas with no trimming, so the list
     * must have no spaces after the commas.
     */
    public static String inArena(Player p) {
        for (String arena : Main.config.getConfigurationSection("pvp.arena").getKeys(false)) {
            String path = "pvp.arena." + arena;
            World world = Bukkit.getWorld(Utils.msg(path + ".world"));
            if (p.getWorld() != world)
                continue;
            Location loc = p.getLocation().clone();
            for (String region : Utils.msg(path + ".regions").split(",")) {
                RegionManager regionManager = WorldGuardPlugin.inst().getRegionManager(world);
                if (regionManager.hasRegion(region)) {
                    ProtectedRegion rg = regionManager.getRegion(region);
                    if (Utils.LocInArea(loc, rg.getMinimumPoint(), rg.getMaximumPoint())) {
                        return arena;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Same lookup as inArena, but for any location, so both ends of a move can be tested.
     */
    public static String checkArena(Location loc) {
        for (String arena : Main.config.getConfigurationSection("pvp.arena").getKeys(false)) {
            String path = "pvp.arena." + arena;
            World world = Bukkit.getWorld(Utils.msg(path + ".world"));
            if (loc.getWorld() != world)
                continue;
            for (String region : Utils.msg(path + ".regions").split(",")) {
                RegionManager regionManager = WorldGuardPlugin.inst().getRegionManager(world);
                if (regionManager.hasRegion(region)) {
                    ProtectedRegion rg = regionManager.getRegion(region);
                    if (Utils.LocInArea(loc, rg.getMinimumPoint(), rg.getMaximumPoint())) {
                        return arena;
                    }
                }
            }
        }
        return null;
    }

    /**
     * The break counts a player who stands in overlapping regions only once. Region bounds are
     * gathered first, so the player loop only does box tests. An unconfigured arena returns a
     * fixed text instead of a number.
     */
    public static String getCountPlayers(String arena) {
        String path = "pvp.arena." + arena;
        if (Main.config.contains(path)) {
            List<Map.Entry<BlockVector, BlockVector>> locations = new ArrayList<>();
            World world = Bukkit.getWorld(Utils.msg(path + ".world"));
            for (String region : Utils.msg(path + ".regions").split(",")) {
                RegionManager regionManager = WorldGuardPlugin.inst().getRegionManager(world);
                if (regionManager.hasRegion(region)) {
                    ProtectedRegion rg = regionManager.getRegion(region);
                    locations.add(new AbstractMap.SimpleEntry<>(rg.getMinimumPoint(), rg.getMaximumPoint()));
                }
            }
            int k = 0;
            for (Player p : world.getPlayers()) {
                Location loc = p.getLocation().clone();
                for (Map.Entry<BlockVector, BlockVector> entry : locations) {
                    if (Utils.LocInArea(loc, entry.getKey(), entry.getValue())) {
                        k++;
                        break;
                    }
                }
            }
            return String.valueOf(k);
        } else return "Арена закрыта";
    }

    /**
     * Same membership test as getCountPlayers, but returns the players themselves. Returns null
     * for an arena missing from the config.
     */
    public static List<Player> getPlayers(String arena) {
        String path = "pvp.arena." + arena;
        if (Main.config.contains(path)) {
            List<Map.Entry<BlockVector, BlockVector>> locations = new ArrayList<>();
            World world = Bukkit.getWorld(Utils.msg(path + ".world"));
            for (String region : Utils.msg(path + ".regions").split(",")) {
                RegionManager regionManager = WorldGuardPlugin.inst().getRegionManager(world);
                if (regionManager.hasRegion(region)) {
                    ProtectedRegion rg = regionManager.getRegion(region);
                    locations.add(new AbstractMap.SimpleEntry<>(rg.getMinimumPoint(), rg.getMaximumPoint()));
                }
            }
            return world.getPlayers().stream().filter(p -> {
            	Location loc = p.getLocation().clone();
                for (Map.Entry<BlockVector, BlockVector> entry : locations) {
                    if (Utils.LocInArea(loc, entry.getKey(), entry.getValue())) {
                    	return true;
                    }
                }
                return false;
            }).collect(Collectors.toList());
        } else return null;
    }
    
    /**
     * Broadcasts only when from lies in an arena and to lies outside it or in another arena; a
     * move between regions of the same arena sends nothing.
     */
    public static void leave(Player p, Location from, Location to) {
        String fromArena = checkArena(from);
        if (fromArena != null) {
            String toArena = checkArena(to);
            if (!fromArena.equals(toArena)) {
                List<Player> players = getPlayers(fromArena);
                // The count is the arena's current headcount minus one for the leaving player, so
                // four players found gives 3.
                String msg = Utils.msg("pvp.message.leave").replace("%player%", p.getName()).replace("%amount%", String.valueOf(players.size() - 1));
                players.forEach(p2 -> {
                	p2.sendMessage(msg);
                });
            }
        }
    }

    /**
     * inArena found p inside one of the arena's regions, and getPlayers tests the same regions, so
     * p is in the list. The minus one drops p from the reported count, but p still receives the
     * message.
     */
    public static void death(Player p) {
        String arena = inArena(p);
        if (arena != null) {
            List<Player> players = getPlayers(arena);
            String msg = Utils.msg("pvp.message.death").replace("%player%", p.getName()).replace("%amount%", String.valueOf(players.size() - 1));
        	players.forEach(p2 -> {
        		p2.sendMessage(msg);
        	});
        }
    }
}
