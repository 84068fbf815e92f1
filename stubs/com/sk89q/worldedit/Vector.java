// Stand-in for WorldEdit 6's Vector.
package com.sk89q.worldedit;

public class Vector {
	final double x, y, z;

	public Vector(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	/**
	 * Floors; WorldEdit 6 rounds instead.
	 */
	public int getBlockX() { return (int) Math.floor(x); }
	public int getBlockY() { return (int) Math.floor(y); }
	public int getBlockZ() { return (int) Math.floor(z); }
}
