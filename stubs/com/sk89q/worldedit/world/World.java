// Stand-in for WorldEdit 6's World.
package com.sk89q.worldedit.world;

public class World {
	private final String name;

	public World(String name) { this.name = name; }

	public String getName() { return name; }
}
