// Stand-in for Bukkit's Entity: an entity known by its name.
package org.bukkit.entity;

public class Entity {
	private final String name;

	public Entity(String name) { this.name = name; }

	public String getName() { return name; }
}
