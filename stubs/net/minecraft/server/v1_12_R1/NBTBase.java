// Stand-in for the Minecraft server's NBTBase.
package net.minecraft.server.v1_12_R1;

public abstract class NBTBase {
}
