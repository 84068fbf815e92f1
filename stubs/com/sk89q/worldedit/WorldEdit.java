// Stand-in for WorldEdit 6's WorldEdit: a session by player name.
package com.sk89q.worldedit;

import java.util.HashMap;
import java.util.Map;

public class WorldEdit {
	private static final WorldEdit instance = new WorldEdit();
	private final Map<String, LocalSession> sessions = new HashMap<>();

	public static WorldEdit getInstance() { return instance; }

	public LocalSession getSession(String player) { return sessions.computeIfAbsent(player, name -> new LocalSession()); }
}
