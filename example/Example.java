// The start: a stand-in server (stubs/) with CubeGrief and the plug-ins it looks up. Each line of standard
// input is "<player> <what they type>"; what each player receives and the console command lines are printed.
import com.sk89q.worldedit.BlockVector;
import com.sk89q.worldguard.bukkit.WorldGuardPlugin;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.entity.Player;

public class Example {
	/** The Vault balances of the example's economy, by player name. */
	public static final Map<String, Double> balances = new HashMap<>();

	/** A server whose plug-ins live in folder, its world with the arena region of config.yml, CubeGrief enabled. */
	public static void start(File folder) throws ReflectiveOperationException {
		Bukkit.start(folder);
		new File(folder, "Essentials/warps").mkdirs();
		World world = Bukkit.createWorld("world");
		WorldGuardPlugin.inst().getRegionManager(world).addRegion(new ProtectedRegion("pvp", new BlockVector(90, 0, 90), new BlockVector(120, 255, 120)));
		Bukkit.getServer().getServicesManager().register(Economy.class, p -> balances.getOrDefault(p.getName(), 0d));
		for(String name : new String[] {"Vault", "Essentials", "PlaceholderAPI", "WorldEdit", "WorldGuard", "CubeGrief"})
			Bukkit.getPluginManager().loadPlugin(name);
	}

	public static void main(String[] args) throws Exception {
		start(new File("run/plugins"));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for(String line; (line = in.readLine()) != null; ) {
			String[] words = line.trim().split(" ", 2);
			if(words[0].isEmpty()) continue;
			Player p = Bukkit.getPlayer(words[0]);
			if(p == null) p = Bukkit.join(words[0]);
			if(words.length > 1) p.chat(words[1]);
			Bukkit.getScheduler().tick(20);
			show();
		}
		Bukkit.stop();
		show();
	}

	private static void show() {
		for(Player p : Bukkit.getOnlinePlayers()) {
			for(String message : p.received) System.out.println(p.getName() + " <- " + message);
			p.received.clear();
		}
	}
}
