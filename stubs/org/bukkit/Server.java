// Stand-in for Bukkit's Server: only what the plug-in asks of it.
package org.bukkit;

import org.bukkit.plugin.ServicesManager;

public class Server {
	public ServicesManager getServicesManager() { return Bukkit.services; }
}
