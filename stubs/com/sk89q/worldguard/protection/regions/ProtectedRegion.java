// Stand-in for WorldGuard 6's ProtectedRegion: a cuboid region.
package com.sk89q.worldguard.protection.regions;

import com.sk89q.worldedit.BlockVector;

public class ProtectedRegion {
	private final String id;
	private final BlockVector min, max;

	public ProtectedRegion(String id, BlockVector min, BlockVector max) {
		this.id = id;
		this.min = min;
		this.max = max;
	}

	/**
	 * Kept as given; WorldGuard lower-cases region ids.
	 */
	public String getId() { return id; }
	public BlockVector getMinimumPoint() { return min; }
	public BlockVector getMaximumPoint() { return max; }
}
