// Stand-in for WorldEdit 6's LocalSession: the selection world and a cuboid from two points.
package com.sk89q.worldedit;

import com.sk89q.worldedit.regions.Region;
import com.sk89q.worldedit.world.World;

public class LocalSession {
	private World world;
	private Vector pos1, pos2;

	/** Host: the player's first point, in a new selection world. */
	public void selectPrimary(World world, Vector pos) {
		if(world != this.world) pos2 = null;
		this.world = world;
		pos1 = pos;
	}

	/** Host: the player's second point. */
	public void selectSecondary(Vector pos) { pos2 = pos; }

	public World getSelectionWorld() { return world; }

	public Region getRegion() throws IncompleteRegionException {
		if(pos1 == null || pos2 == null) throw new IncompleteRegionException();
		return new Region(new Vector(Math.min(pos1.x, pos2.x), Math.min(pos1.y, pos2.y), Math.min(pos1.z, pos2.z)),
				new Vector(Math.max(pos1.x, pos2.x), Math.max(pos1.y, pos2.y), Math.max(pos1.z, pos2.z)));
	}
}
