// Stand-in for the Minecraft server's NBTTagList.
package net.minecraft.server.v1_12_R1;

import java.util.ArrayList;
import java.util.List;

public class NBTTagList extends NBTBase {
	private final List<NBTBase> list = new ArrayList<>();

	public void add(NBTBase tag) { list.add(tag); }
}
