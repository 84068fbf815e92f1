// Stand-in for WorldGuard 6's RegionManager: regions by id.
package com.sk89q.worldguard.protection.managers;

import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import java.util.HashMap;
import java.util.Map;

public class RegionManager {
	private final Map<String, ProtectedRegion> regions = new HashMap<>();

	public void addRegion(ProtectedRegion region) { regions.put(region.getId(), region); }
	/**
	 * Case-sensitive here; WorldGuard lower-cases region ids.
	 */
	public boolean hasRegion(String id) { return regions.containsKey(id); }
	public ProtectedRegion getRegion(String id) { return regions.get(id); }
}
