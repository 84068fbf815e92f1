// Stand-in for WorldGuard 6's plug-in: a region manager a world.
package com.sk89q.worldguard.bukkit;

import com.sk89q.worldguard.protection.managers.RegionManager;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.World;

public class WorldGuardPlugin {
	/**
	 * Exists before any plug-in loads; WorldGuard's instance is its enabled plug-in.
	 */
	private static final WorldGuardPlugin instance = new WorldGuardPlugin();
	private final Map<World, RegionManager> managers = new HashMap<>();

	public static WorldGuardPlugin inst() { return instance; }

	/**
	 * Any world gets a manager here; WorldGuard gives null where regions are off.
	 */
	public RegionManager getRegionManager(World world) { return managers.computeIfAbsent(world, w -> new RegionManager()); }
}
