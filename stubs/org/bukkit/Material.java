// Stand-in for Bukkit's Material (1.12 numeric ids): the materials the plug-in uses.
package org.bukkit;

public enum Material {
	AIR(0), STAINED_GLASS_PANE(160), FEATHER(288), FIREBALL(385), SKULL_ITEM(397);

	private final int id;

	Material(int id) { this.id = id; }

	public static Material getMaterial(int id) {
		for(Material m : values()) if(m.id == id) return m;
		return null;
	}
}
