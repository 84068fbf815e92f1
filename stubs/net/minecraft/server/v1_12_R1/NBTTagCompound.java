// Stand-in for the Minecraft server's NBTTagCompound: named strings and tags.
package net.minecraft.server.v1_12_R1;

import java.util.LinkedHashMap;
import java.util.Map;

public class NBTTagCompound extends NBTBase {
	private final Map<String, Object> map = new LinkedHashMap<>();

	public void setString(String key, String value) { map.put(key, value); }
	public void set(String key, NBTBase tag) { map.put(key, tag); }

	/** "" when the key holds no string. */
	public String getString(String key) { return map.get(key) instanceof String ? (String) map.get(key) : ""; }
}
