/*
 * Runs CubeGrief through the test server that Example.start builds. Before each test a fresh
 * server gets a new temporary plug-ins folder and table joinmsg is emptied, and after each test
 * the server is stopped. Tests act as players with Bukkit.join, chat and quit, advance time with
 * the scheduler's tick, or pass events straight to the listeners. They then check the messages
 * each player received, Bukkit.console (command lines that no loaded plug-in declares), warp files
 * and CubeGrief's own files. Helpers write Essentials warp files and set WorldEdit selections one
 * block high at y 64.
 */
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.sk89q.worldedit.BlockVector;
import com.sk89q.worldedit.LocalSession;
import com.sk89q.worldedit.Vector;
import com.sk89q.worldedit.WorldEdit;
import com.sk89q.worldguard.bukkit.WorldGuardPlugin;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import dallara.cubegrief.Menu;
import dallara.cubegrief.MySQL;
import dallara.cubegrief.Utils;
import dallara.cubegrief.sql;

import java.io.File;
import java.io.IOException;
import java.util.Collections;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.event.server.TabCompleteEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The jobs of CubeGrief, each through the plug-in as the stand-in server loads it, then the rules they rest on. */
public class CubeGriefTest {
	/**
	 * TemporaryFolder gives each test an empty directory and deletes it afterwards, so warp files,
	 * config.yml and temp.yml written by one test never reach another.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	/**
	 * The plug-ins folder of the server; CubeGrief/ and Essentials/warps/ are created under it.
	 */
	File plugins;
	World world;

	@Before
	public void start() throws Exception {
		plugins = folder.getRoot();
		// Builds world "world" with region "pvp", the Essentials/warps folder and an economy that
		// reads Example.balances, then loads the plug-ins with CubeGrief last.
		Example.start(plugins);
		world = Bukkit.getWorld("world");
		// The joinmsg rows are not kept in the temporary folder, so they are deleted here to give
		// every test players without a row. This has to follow Example.start, which the first test
		// expects to create the table.
		MySQL.execute("DELETE FROM joinmsg");
	}

	@After
	public void stop() {
		// Disables the plug-ins; the next Bukkit.start replaces the server's players, worlds,
		// scheduler and console log.
		Bukkit.stop();
	}

	/**
	 * The newest message p received; throws IndexOutOfBoundsException if p received none.
	 */
	static String last(Player p) {
		return p.received.get(p.received.size() - 1);
	}

	/**
	 * Reaches the listeners directly, for events that the player methods never raise, such as
	 * clicks, deaths and tab completion.
	 */
	static void call(org.bukkit.event.Event e) {
		Bukkit.getPluginManager().callEvent(e);
	}

	/**
	 * Lower-casing alone matches Utils.warpFileName for names made only of letters and digits,
	 * which are the only ones the tests use: "C" gives c.yml.
	 */
	File warp(String name) {
		return new File(plugins, "Essentials/warps/" + name.toLowerCase() + ".yml");
	}

	/**
	 * Writes the three fields of a warp. Each call joins player Owner to obtain the UUID of a
	 * known player, so Owner is online and receives broadcasts too.
	 */
	void warp(String name, int amount) throws IOException {
		YamlConfiguration conf = YamlConfiguration.loadConfiguration(warp(name));
		conf.set("name", name);
		conf.set("lastowner", Bukkit.join("Owner").getUniqueId().toString());
		conf.set("amount", amount);
		conf.save(warp(name));
	}

	/**
	 * 0 when the file or the key is missing.
	 */
	int amount(String name) {
		return YamlConfiguration.loadConfiguration(warp(name)).getInt("amount");
	}

	/**
	 * Both points lie at y 64, so the selection is one block high: 0 to 99 gives 100 × 100 × 1 =
	 * 10 000 blocks. A new selection world on each call makes selectPrimary drop the old second
	 * point before selectSecondary sets it.
	 */
	static void select(String player, int from, int to) {
		LocalSession session = WorldEdit.getInstance().getSession(player);
		session.selectPrimary(new com.sk89q.worldedit.world.World("world"), new Vector(from, 64, from));
		session.selectSecondary(new Vector(to, 64, to));
	}

	/**
	 * Cancels every teleport, as a protecting plug-in would; it is registered with no plug-in.
	 */
	public static class Canceller implements Listener {
		@EventHandler
		public void teleport(PlayerTeleportEvent e) {
			e.setCancelled(true);
		}
	}

	@Test
	public void startKeepsEditedConfigCreatesTableAndLoadsQueuedCommands() throws Exception {
		// Dropping the table means the restart below has to create it again.
		MySQL.execute("DROP TABLE joinmsg");
		Player dave = Bukkit.join("Dave");
		// Five ticks is the delay of the join broadcast; Dave has no row, so the default message
		// of config.yml shows.
		Bukkit.getScheduler().tick(5);
		assertEquals("§eDave §7зашёл на сервер", last(dave));
		// Stopping here lets the files be edited while CubeGrief is disabled; the @After stop
		// later stops the second server.
		Bukkit.stop();
		File config = new File(plugins, "CubeGrief/config.yml"), temp = new File(plugins, "CubeGrief/temp.yml");
		YamlConfiguration conf = YamlConfiguration.loadConfiguration(config);
		conf.set("spawn.location", "7,70,7");
		conf.save(config);
		conf = YamlConfiguration.loadConfiguration(temp);
		conf.set("join.Carol", asList("lp user Carol parent set vip"));
		conf.save(temp);
		// Same folder, so on enable CubeGrief reads the edited config.yml and the queued command
		// in temp.yml.
		Example.start(plugins);
		Player carol = Bukkit.join("Carol");
		carol.chat("/spawn");
		// Block y 70 comes from the edited "7,70,7"; the default spawn gives 65.
		assertEquals(70, carol.getLocation().getBlockY());
		assertEquals(asList("CONSOLE issued server command: /lp user Carol parent set vip"), Bukkit.console);
		assertTrue(MySQL.executeQuery("SELECT * FROM joinmsg") != null);
		// Nobody is in the arena on the new server, so its count is "0".
		assertEquals("0", PlaceholderAPI.setPlaceholders(carol, "%cubegrief_arena_pvp%"));
	}

	@Test
	public void donGivesGroupOnceAndQueuesItForOfflinePlayers() {
		Player admin = Bukkit.join("Admin"), bob = Bukkit.join("Bob");
		admin.permissions.add("cubegrief.admin");
		bob.permissions.add("group.vip");
		// Bob lacks cubegrief.admin, so his command adds nothing to the console log.
		bob.chat("/don give Bob premium");
		// Bob already has group.vip, so no lp command is issued for him.
		admin.chat("/don give Bob vip");
		admin.chat("/don give Admin vip");
		// Carol is offline, so her command waits until she joins.
		admin.chat("/don give Carol premium");
		assertEquals(asList("CONSOLE issued server command: /lp user Admin parent set vip"), Bukkit.console);
		Player carol = Bukkit.join("Carol");
		Bukkit.quit(carol);
		// Her second join finds nothing queued: the log grows from one line to exactly two.
		Bukkit.join("Carol");
		assertEquals("CONSOLE issued server command: /lp user Carol parent set premium", Bukkit.console.get(1));
		assertEquals(2, Bukkit.console.size());
	}

	@Test
	public void joinmsgStoresTogglesAndShowsUsage() {
		Player alice = Bukkit.join("Alice");
		// The text is stored as typed, with its & codes unconverted.
		alice.chat("/joinmsg &aАлиса пришла");
		assertEquals("&aАлиса пришла", sql.getJoinmsgData("Alice")[0]);
		// The row has the message on, so the first toggle turns it off and the second turns it
		// back on.
		alice.chat("/joinmsg toggle");
		assertEquals(false, sql.getJoinmsgData("Alice")[1]);
		alice.chat("/joinmsg toggle");
		assertEquals(true, sql.getJoinmsgData("Alice")[1]);
		alice.chat("/joinmsg");
		assertEquals(Utils.msg("joinmsg.usage"), last(alice));
	}

	@Test
	public void joinClearsServerLinesCapsHealthAndBroadcastsAfterFiveTicks() {
		Player alice = Bukkit.join("Alice"), bob = Bukkit.join("Bob");
		alice.chat("/joinmsg &aАлиса пришла");
		Bukkit.getScheduler().tick(5);
		// Drops what Bob has received so far, including Alice's first broadcast.
		bob.received.clear();
		Bukkit.quit(alice);
		// Changed while Alice is offline; join returns the same Player object, so alice still
		// refers to her.
		alice.setMaxHealth(40);
		Bukkit.join("Alice");
		assertEquals(20, alice.getMaxHealth(), 0);
		Bukkit.getScheduler().tick(4);
		// Empty also shows that the server's own quit and join lines were set to null, since
		// Bukkit.quit and Bukkit.join send any non-null line to every online player.
		assertEquals(Collections.emptyList(), bob.received);
		Bukkit.getScheduler().tick(1);
		// The & code became §, and nothing arrived before tick 5.
		assertEquals(asList("§aАлиса пришла"), bob.received);
		// With her message turned off, Alice's join falls back to the default message.
		alice.chat("/joinmsg toggle");
		Bukkit.quit(alice);
		Bukkit.join("Alice");
		Bukkit.getScheduler().tick(5);
		assertEquals("§eAlice §7зашёл на сервер", last(bob));
	}

	@Test
	public void joinmsgOfPlayerWithoutRowStartsOnAndQuotesAndDollarsAreStored() {
		Player bob = Bukkit.join("O'Bob");
		// Without a row, the first toggle turns the message off and makes a row whose message is
		// null.
		bob.chat("/joinmsg toggle");
		assertNull(sql.getJoinmsgData("O'Bob")[0]);
		// The apostrophe in the name and text, and the $, check that both are stored and read back
		// unchanged.
		bob.chat("/joinmsg it's $5");
		Bukkit.join("Alice");
		Bukkit.getScheduler().tick(5);
		// Bob's own message is off, yet he still receives Alice's default broadcast.
		assertEquals("§eAlice §7зашёл на сервер", last(bob));
		assertEquals("it's $5", sql.getJoinmsgData("O'Bob")[0]);
		bob.chat("/joinmsg toggle");
		Bukkit.quit(bob);
		Bukkit.join("O'Bob");
		Bukkit.getScheduler().tick(5);
		// The broadcast reaches every online player, so O'Bob sees his own message, which has no
		// colour code.
		assertEquals("it's $5", last(bob));
	}

	@Test
	public void spawnTeleportsOrSaysWhenAnotherPluginCancels() {
		Player bob = Bukkit.join("Bob");
		bob.chat("/spawn");
		// The default spawn puts Bob at block y 65.
		assertEquals(65, bob.getLocation().getBlockY());
		// Another plug-in now cancels teleports; /spawn then tells the player instead of moving
		// them.
		Bukkit.getPluginManager().registerEvents(new Canceller(), null);
		bob.chat("/spawn");
		assertEquals("§cНе так часто! Подождите немного...", last(bob));
	}

	@Test
	public void pvpTeleportsIntoArenaAndTellsThePlayersThere() {
		Player alice = Bukkit.join("Alice"), bob = Bukkit.join("Bob");
		alice.setGameMode(GameMode.CREATIVE);
		alice.setAllowFlight(true);
		alice.setFlying(true);
		// Bob enters first, so Alice's entry makes the count in his message 2.
		bob.chat("/cubegrief pvp pvp");
		alice.chat("/cubegrief pvp pvp");
		assertTrue(alice.getLocation().getBlockX() >= 100);
		assertEquals("§cAlice §7вышел на арену. Игроков на арене: §c2", last(bob));
		assertTrue(alice.received.containsAll(asList("§aВы на PvP-арене!", "[sound] entity.enderdragon.growl", "[title] §c§lPvP / §7Удачи!")));
		// Entering the arena ends creative mode and flight.
		assertEquals(GameMode.SURVIVAL, alice.getGameMode());
		assertFalse(alice.isFlying() || alice.getAllowFlight());
		bob.chat("/spawn");
		// An unknown arena leaves Bob where /spawn put him.
		bob.chat("/cubegrief pvp nowhere");
		assertEquals(65, bob.getLocation().getBlockY());
	}

	@Test
	public void leavingOrDyingInArenaIsAnnounced() {
		Player alice = Bukkit.join("Alice"), bob = Bukkit.join("Bob");
		bob.chat("/cubegrief pvp pvp");
		alice.chat("/cubegrief pvp pvp");
		// Leaving by /spawn brings the count down to Bob alone.
		alice.chat("/spawn");
		assertEquals("§cAlice §7покинул арену. Игроков на арене: §c1", last(bob));
		alice.chat("/cubegrief pvp pvp");
		// Death inside the arena is announced with the count after Alice is gone.
		call(new PlayerDeathEvent(alice));
		assertEquals("§cAlice §7погиб на арене. Игроков на арене: §c1", last(bob));
	}

	@Test
	public void creativeFlyerInProtectedRegionLosesFlight() {
		// Region king spans 5 to 10 on x and z; the join point 0.5, 64, 0.5 lies outside it.
		WorldGuardPlugin.inst().getRegionManager(world).addRegion(new ProtectedRegion("king", new BlockVector(5, 0, 5), new BlockVector(10, 255, 10)));
		Player alice = Bukkit.join("Alice");
		alice.setGameMode(GameMode.CREATIVE);
		alice.setFlying(true);
		alice.move(new Location(world, 6, 64, 6));
		assertEquals(GameMode.CREATIVE, alice.getGameMode());
		alice.move(new Location(world, 7, 64, 7));
		assertEquals(GameMode.SURVIVAL, alice.getGameMode());
		assertFalse(alice.isFlying());
	}

	@Test
	public void placeholdersGiveBalanceAndArenaCount() {
		// 1234567.8 shows as "1 234 567": the digits are grouped by spaces and the fraction is
		// dropped.
		Example.balances.put("Alice", 1234567.8);
		Player alice = Bukkit.join("Alice");
		alice.chat("/cubegrief pvp pvp");
		// The world has only region pvp, so arena_x names none. cubegrief_other resolves to an
		// empty string rather than staying as written, so the expansion answers an unknown
		// parameter with "".
		assertEquals("1 234 567|1|Арена закрыта|", PlaceholderAPI.setPlaceholders(alice,
				"%cubegrief_money%|%cubegrief_arena_pvp%|%cubegrief_arena_x%|%cubegrief_other%"));
	}

	/**
	 * A left click on the slot of the inventory the player has open.
	 */
	static void click(Player p, int slot) {
		call(new InventoryClickEvent(p, p.getOpenInventory(), slot, ClickType.LEFT));
	}

	@Test
	public void warpsMenuSortsByVisitsAndCountsClicksAndCommands() throws IOException {
		// Visits 0, 2 and 5; the menu lists the most visited first, so slots 10, 11 and 12 hold a,
		// C and b.
		warp("b", 0);
		warp("C", 2);
		warp("a", 5);
		// Essentials/warps/../x.yml resolves to this file, which /warps ../x below must leave
		// empty.
		new File(plugins, "Essentials/x.yml").createNewFile();
		Player alice = Bukkit.join("Alice");
		alice.chat("/warp");
		for(int i = 0; i < 3; i++)
			assertEquals("aCb".charAt(i) + "", Menu.getWarp(alice.getOpenInventory().getItem(10 + i)));
		// A head placed in the player's own inventory rather than the menu: clicking it dispatches
		// nothing.
		alice.getInventory().setItem(10, Utils.getSkull("x"));
		call(new InventoryClickEvent(alice, alice.getInventory(), 10, ClickType.LEFT));
		assertEquals(Collections.emptyList(), Bukkit.console);
		click(alice, 11);
		assertEquals(asList("Alice issued server command: /warp C"), Bukkit.console);
		// Choosing a warp closes the menu and forgets the player's menu state.
		assertNull(alice.getOpenInventory());
		assertTrue(Menu.menu.isEmpty());
		// The click counted one visit: 2 becomes 3.
		assertEquals(3, amount("C"));
		// A typed warp counts too, whatever its case: a goes from 5 to 6, while ../x changes
		// neither a nor x.yml.
		alice.chat("/warp A");
		alice.chat("/warps ../x");
		assertEquals(6, amount("a"));
		assertEquals("", new String(java.nio.file.Files.readAllBytes(new File(plugins, "Essentials/x.yml").toPath())));
	}

	@Test
	public void warpPagesStopAtFirstAndLastAndIgnoreEmptySlots() throws IOException {
		// Amounts 0 to 22, so w22 comes first and w0 last.
		for(int i = 0; i < 23; i++) warp("w" + i, i);
		Player alice = Bukkit.join("Alice");
		alice.chat("/warp");
		// On the first page, slot 48 leads nowhere.
		click(alice, 48);
		for(int slot : new int[] {37, 40})
			Menu.click(alice, slot, ClickType.LEFT, alice.getOpenInventory().getItem(slot));
		assertEquals("warps_0_2", Menu.menu.get("Alice"));
		// Slot 50 goes to the next page, which here is the last of two.
		click(alice, 50);
		assertEquals("§8Варпы (2/2)", alice.getOpenInventory().getTitle());
		org.bukkit.inventory.Inventory last = alice.getOpenInventory();
		click(alice, 50);
		click(alice, 12);
		// Slot 50 clicked again and the empty slot 12 both keep the same inventory open.
		assertSame(last, alice.getOpenInventory());
		// Page two holds w1 and w0 in slots 10 and 11, so page one held 21 of the 23 warps.
		click(alice, 11);
		assertEquals(asList("Alice issued server command: /warp w0"), Bukkit.console);
		// Visits of w0 go from 0 to 1.
		assertEquals(1, amount("w0"));
	}

	@Test
	public void realnameCompletesNicknamesOnlyForPermittedSenders() {
		Player alice = Bukkit.join("Alice"), bob = Bukkit.join("Bob");
		// Robert's display name ends in a reset code, which the completion leaves out.
		Bukkit.join("Robert").setDisplayName("Бобби§r");
		TabCompleteEvent e = new TabCompleteEvent(alice, "/rn Бо");
		call(e);
		// Without essentials.realname, no names are offered.
		assertEquals(Collections.emptyList(), e.getCompletions());
		alice.permissions.add("essentials.realname");
		// The same event is called again after the permission is added.
		call(e);
		assertEquals(asList("Бобби"), e.getCompletions());
		e = new TabCompleteEvent(alice, "/realname Бол");
		// "Бол" is not the start of any display name.
		call(e);
		assertEquals(Collections.emptyList(), e.getCompletions());
	}

	@Test
	public void fireChargeInMainHandLaunchesOneFireball() {
		Player alice = Bukkit.join("Alice");
		alice.getInventory().setItemInMainHand(new ItemStack(Material.FIREBALL, 3));
		// An off-hand interaction is ignored.
		call(new PlayerInteractEvent(alice, Action.RIGHT_CLICK_AIR, EquipmentSlot.OFF_HAND));
		// One right click with the main hand launches one fireball and uses one charge: 3 becomes
		// 2.
		call(new PlayerInteractEvent(alice, Action.RIGHT_CLICK_BLOCK, EquipmentSlot.HAND));
		assertEquals(2, alice.getInventory().getItemInMainHand().getAmount());
		assertEquals(1, alice.launched.size());
	}

	@Test
	public void entityNamedInTeleportTakesNoDamage() {
		// Utils.teleport is static and outlives Bukkit.stop, so it is cleared before the asserts,
		// which could fail first.
		Utils.teleport.put("Alice", null);
		// Only the entity names matter: Alice is in the map and Bob is not.
		EntityDamageEvent alice = new EntityDamageEvent(new Entity("Alice")), bob = new EntityDamageEvent(new Entity("Bob"));
		call(alice);
		call(bob);
		Utils.teleport.clear();
		assertTrue(alice.isCancelled());
		assertFalse(bob.isCancelled());
	}

	@Test
	public void claimRefusedOnlyAboveTheGroupLimit() {
		Player builder = Bukkit.join("Builder");
		// The default group's limit is 10 000, as the action bar shows. 0 to 99 gives exactly 10
		// 000 blocks, which is allowed, so the command reaches the console log.
		select("Builder", 0, 99);
		builder.chat("/rg claim home");
		// 0 to 100 gives 101 × 101 = 10 201 blocks, over the limit, so /region create is refused
		// and never logged.
		select("Builder", 0, 100);
		builder.chat("/region create home");
		assertEquals(asList("Builder issued server command: /rg claim home"), Bukkit.console);
		assertEquals("§cВыделение больше, чем разрешено вашей группе!", last(builder));
	}

	@Test
	public void groupIsTheLargestTheyHave() {
		Player builder = Bukkit.join("Builder");
		// Without a group permission, the result is "default".
		assertEquals("default", Utils.getGroupPlayer(builder));
		builder.permissions.addAll(asList("group.premium", "group.vip"));
		// getGroupPlayer keeps the last key it meets under worldguard.maxsize, so premium winning
		// means config.yml lists premium after vip.
		assertEquals("premium", Utils.getGroupPlayer(builder));
	}

	@Test
	public void selectionShownOnActionBarWithOutlineUnder300() {
		Player selector = Bukkit.join("Selector");
		// 0 to 1 gives 2 × 2 × 1 = 4 blocks.
		select("Selector", 0, 1);
		// Ten ticks let the repeating display run.
		Bukkit.getScheduler().tick(10);
		assertEquals("[action bar] §aВыделено блоков: §f4 §aиз §f10 000", selector.received.get(0));
		// Below the outline's size limit, the edges of the selection are drawn with particles.
		assertTrue(selector.received.get(1).startsWith("[particle] END_ROD"));
		select("Selector", 0, 300);
		selector.received.clear();
		Bukkit.getScheduler().tick(10);
		// 301 × 301 = 90 601 blocks: the text turns red and no outline follows.
		assertEquals(asList("[action bar] §cВыделено блоков: §f90 601 §cиз §f10 000"), selector.received);
	}

	@Test
	public void locInAreaIncludesTheEdgeBlocks() {
		BlockVector min = new BlockVector(0, 0, 0), max = new BlockVector(10, 10, 10);
		// Block coordinates are floored: 10.9 gives 10, which is on the edge and inside.
		assertTrue(Utils.LocInArea(new Location(world, 10.9, 0, 0), min, max));
		assertFalse(Utils.LocInArea(new Location(world, 11, 5, 5), min, max));
		// -0.1 floors to block -1, below the minimum of 0.
		assertFalse(Utils.LocInArea(new Location(world, 5, -0.1, 5), min, max));
	}

	@Test
	public void stopUnregistersPlaceholdersClosesMenusAndWritesTemp() {
		Player admin = Bukkit.join("Admin");
		admin.permissions.add("cubegrief.admin");
		// Carol is offline, so her command is queued.
		admin.chat("/don give Carol vip");
		admin.chat("/warp");
		// Stopping closes the open menu and unregisters the placeholders, which then stay as
		// written. It also saves the queue to temp.yml.
		Bukkit.stop();
		assertNull(admin.getOpenInventory());
		assertTrue(Menu.menu.isEmpty());
		assertEquals("%cubegrief_money%", PlaceholderAPI.setPlaceholders(admin, "%cubegrief_money%"));
		assertEquals(asList("lp user Carol parent set vip"),
				YamlConfiguration.loadConfiguration(new File(plugins, "CubeGrief/temp.yml")).getStringList("join.Carol"));
	}
}
