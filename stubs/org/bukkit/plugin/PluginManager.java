// Stand-in for Bukkit's PluginManager: loads plug-ins from their plugin.yml and hands events to their listeners.
package org.bukkit.plugin;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class PluginManager {
	private final File folder;
	private final Map<String, Plugin> plugins = new LinkedHashMap<>();
	private final List<Listener> listeners = new ArrayList<>();

	public PluginManager(File folder) { this.folder = folder; }

	/** Host: loads and enables a plug-in: the one whose plugin.yml is on the classpath, or a plain one of that name. */
	@SuppressWarnings("unchecked")
	public Plugin loadPlugin(String name) throws ReflectiveOperationException {
		Map<String, Object> description = new Yaml().load(getClass().getClassLoader().getResourceAsStream("plugin.yml"));
		JavaPlugin plugin = new JavaPlugin();
		if(name.equals(description.get("name"))) {
			plugin = (JavaPlugin) Class.forName((String) description.get("main")).newInstance();
			plugin.commands.addAll(((Map<String, ?>) description.get("commands")).keySet());
		}
		plugin.name = name;
		plugin.dataFolder = new File(folder, name);
		plugins.put(name, plugin);
		plugin.onEnable();
		return plugin;
	}

	/** Host: disables the plug-ins, last loaded first. */
	public void disablePlugins() {
		List<Plugin> list = new ArrayList<>(plugins.values());
		for(int i = list.size() - 1; i >= 0; i--) ((JavaPlugin) list.get(i)).onDisable();
		plugins.clear();
		listeners.clear();
	}

	public Collection<Plugin> getPlugins() { return plugins.values(); }
	public Plugin getPlugin(String name) { return plugins.get(name); }
	public boolean isPluginEnabled(String name) { return plugins.containsKey(name); }
	public void registerEvents(Listener listener, Plugin plugin) { listeners.add(listener); }

	/** To every @EventHandler method, static ones too, whose parameter is exactly the event's class. */
	public void callEvent(Event event) {
		for(Listener listener : new ArrayList<>(listeners)) {
			for(Method method : listener.getClass().getMethods()) {
				if(method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0] == event.getClass()) {
					try {
						method.invoke(listener, event);
					} catch (ReflectiveOperationException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
}
