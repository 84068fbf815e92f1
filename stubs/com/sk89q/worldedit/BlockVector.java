// Stand-in for WorldEdit 6's BlockVector.
package com.sk89q.worldedit;

public class BlockVector extends Vector {
	public BlockVector(int x, int y, int z) { super(x, y, z); }
}
