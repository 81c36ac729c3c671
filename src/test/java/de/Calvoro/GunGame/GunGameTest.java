/*
 * Runs the GunGame plug-in end to end through the console-driven Server: each test writes a
 * config.yml, feeds text lines (commands, joins, moves, hits, damage, block changes) to
 * Server.handle, and checks the printed text, the saved config.yml, log.txt and the players'
 * state. enable wipes plugins/GunGame and builds a new Server whose PrintStream writes into the
 * shared buffer out, so each test gets a new server while the disk folder is reused. run clears
 * that buffer first, so what it returns holds only the output of its own lines. The read helpers
 * go back to config.yml or the Player objects on every call, so a check sees what the plug-in last
 * saved or set.
 */
package de.Calvoro.GunGame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.potion.PotionEffect;
import org.bukkit.scoreboard.DisplaySlot;
import org.junit.Before;
import org.junit.Test;

/**
 * Starts the plug-in as the stand-in server does, in a fresh plugins/GunGame folder of the
 * working folder, and drives it with the server's console lines.
 */
public class GunGameTest {
	/**
	 * Collects everything the Server prints; enable and run reset it, so out.toString() holds only
	 * what followed the last reset.
	 */
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	/**
	 * Replaced by each call to enable, which does not disable the server it replaces.
	 */
	private Server server;

	/**
	 * Deletes the files directly inside plugins/GunGame, so stats, logs and kits from an earlier
	 * test cannot leak in; the given text becomes the whole config.yml, and the plug-in must fill
	 * in everything else.
	 */
	private void enable(String config) throws Exception {
		File folder = new File("plugins/GunGame");
		folder.mkdirs();
		for (File file : folder.listFiles()) {
			file.delete();
		}
		Files.writeString(Path.of("plugins/GunGame/config.yml"), config);
		out.reset();
		// Auto-flush on, so each println reaches the buffer as soon as it is printed.
		server = new Server(new PrintStream(out, true, StandardCharsets.UTF_8));
		// plugin.yml comes from the test classpath and the main class loads through this class's
		// own loader, so no jar is needed; Server.enable calls onEnable at once, so the enable
		// message lands in out.
		server.enable(getClass().getResourceAsStream("/plugin.yml"), getClass().getClassLoader());
	}

	@Before
	public void start() throws Exception {
		// An empty config, so every test that does not call enable again runs with the plug-in's
		// own defaults.
		enable("");
	}

	/**
	 * Lines go to Server.handle in order; an unknown action or an offline player name makes handle
	 * throw IllegalArgumentException, which fails the test.
	 */
	private String run(String... lines) throws Exception {
		out.reset();
		for (String line : lines) {
			server.handle(line);
		}
		return out.toString(StandardCharsets.UTF_8);
	}

	// Ann and Bob join and leave the spawn protection.
	private void fighters() throws Exception {
		// 20, 64, 20 lies outside the protection cube around map 1's spawn at 0, 100, 0
		// (protection 5), so hits between the two count.
		run("join Ann", "join Bob", "move Ann 20 64 20", "move Bob 20 64 20");
	}

	private Player player(String name) {
		return server.getPlayer(name);
	}

	/**
	 * A new FileConfiguration from config.yml on each call, so a read made after a command
	 * reflects what the plug-in saved for it.
	 */
	private FileConfiguration config() {
		return new FileConfiguration(new File("plugins/GunGame/config.yml"));
	}

	/**
	 * Per-player values sit under Player.<name>.<key>; the tests use lvl, maxlvl, kills, deaths
	 * and the all-time amaxlvl, akills and adeaths.
	 */
	private int stat(String name, String key) {
		return config().getInt("Player." + name + "." + key);
	}

	/**
	 * Sidebar entries carry the green colour code that ChatColor.GREEN prints as §a, so "Kills:"
	 * is looked up as "§aKills:".
	 */
	private int score(String name, String entry) {
		return player(name).getScoreboard().getObjective(DisplaySlot.SIDEBAR).getScore("§a" + entry).getScore();
	}

	/**
	 * An empty slot gives null rather than AIR, so a cleared slot is checked with assertNull.
	 */
	private Material slot(String name, int slot) {
		return player(name).getInventory().getItem(slot) == null ? null : player(name).getInventory().getItem(slot).getType();
	}

	/**
	 * Takes the first active effect, so the checks rely on regeneration being the only effect;
	 * with no effect at all, next() throws NoSuchElementException.
	 */
	private PotionEffect regeneration(String name) {
		return player(name).getActivePotionEffects().iterator().next();
	}

	private String log() throws Exception {
		return Files.readString(Path.of("plugins/GunGame/log.txt"));
	}

	/**
	 * Registered by meleeKillMovesLevelsAndResetsTheVictim to show that a kill handled by the
	 * plug-in never reaches a PlayerDeathEvent.
	 */
	public static class Deaths implements Listener {
		int count;

		@EventHandler
		public void onDeath(PlayerDeathEvent e) {
			count++;
		}
	}

	@Test
	public void enableWritesMissingDefaultsAndDisables() throws Exception {
		// MaxMaps 2 and MaxLvl 3 bound the defaults: Map1 keeps its x of 7.5 and gains y, Map2 is
		// created whole, Map3 is not, and kits exist up to level 3, but not for level 4.
		enable("Spawn:\n  MaxMaps: 2\n  Map1:\n    x: 7.5\nMaxLvl: 3\n");
		FileConfiguration config = config();
		assertEquals(7.5, config.getDouble("Spawn.Map1.x"), 0);
		assertEquals(100.0, config.getDouble("Spawn.Map1.y"), 0);
		assertEquals("world", config.getString("Spawn.Map2.w"));
		assertEquals(5, config.getInt("Spawn.Map2.protection"));
		assertNull(config.get("Spawn.Map3"));
		assertEquals(Material.AIR, config.getItemStack("Inv.3.Slot.0").getType());
		assertNull(config.get("Inv.4"));
		assertTrue(config.getBoolean("GameIsActive") && config.getBoolean("LogIsActive"));
		assertEquals("", config.getString("PlayerList"));
		assertEquals(1, config.getInt("Spawn.ChoosenMap"));
		assertTrue(log().contains("] Start Log"));
		// enable reset out before starting the plug-in, so this one line is all it printed.
		assertEquals("[GunGame] is now enabled!\n", out.toString());
		out.reset();
		server.disable();
		assertEquals("[GunGame] is now disabled!\n", out.toString());

		// Starting with GameIsActive false prints a different line, and disabling that inactive
		// plug-in prints "unloaded" instead of "disabled".
		enable("GameIsActive: false\n");
		assertEquals("[GunGame] is not activated!\n", out.toString());
		out.reset();
		server.disable();
		assertEquals("[GunGame] is now unloaded!\n", out.toString());
	}

	@Test
	public void helpListsTheTenCommands() throws Exception {
		String help = run("/GunGame");
		// Splitting on "Name: " gives one piece more than there are entries, hence minus 1.
		assertEquals(10, help.split("Name: ").length - 1);
		assertTrue(help.contains("[CONSOLE] §aName: §7GunGameStats\n[CONSOLE] §aUsage: §7/GunGameStats <Spieler>\n"
				+ "[CONSOLE] §aDescription: §7Zeigt die Stats eines Spielers.\n[CONSOLE] §aAliases: §7[]\n[CONSOLE] §aPermission: §7null\n"));
		// Any argument at all is refused.
		assertEquals("[CONSOLE] §cEs werden keine Argumente benötigt!\n", run("/GunGame x"));
	}

	@Test
	public void toggleFlipsTheGame() throws Exception {
		// The reply is red when switching off and green when switching on; the lower-case label
		// works because Server looks commands up lower-cased.
		assertEquals("[CONSOLE] §cDer GunGame-Modus ist jetzt deaktiviert!\n", run("/GunGameToggle"));
		// Both the static flag and the saved value must agree after each toggle.
		assertFalse(Main.active || config().getBoolean("GameIsActive"));
		assertEquals("[CONSOLE] §aDer GunGame-Modus ist jetzt aktiviert!\n", run("/gungametoggle"));
		assertTrue(Main.active && config().getBoolean("GameIsActive"));
		// Started with the game off, one toggle turns it on, so Bob's hunger change is cancelled
		// and his food stays at 20.
		enable("GameIsActive: false\n");
		run("/GunGameToggle", "join Bob", "hunger Bob 5");
		assertEquals(20, player("Bob").getFoodLevel());
	}

	@Test
	public void inventorySetStoresSlotsAndArmour() throws Exception {
		// Bob holds a sword in slot 0 and a helmet in armour slot 39 and saves both as the level-2
		// kit.
		String said = run("join Bob", "give Bob 0 IRON_SWORD", "give Bob 39 IRON_HELMET", "Bob /GunGameInventorySet 2");
		assertEquals("[Bob] §bDu hast das Inventar von Level §e2§b bearbeitet!\n", said);
		FileConfiguration config = config();
		assertTrue(config.getBoolean("Inv.2.used"));
		assertEquals(Material.IRON_SWORD, config.getItemStack("Inv.2.Slot.0").getType());
		// Empty slots are saved as AIR rather than left out.
		assertEquals(Material.AIR, config.getItemStack("Inv.2.Slot.35").getType());
		assertEquals(Material.IRON_HELMET, config.getItemStack("Inv.2.Slot.39").getType());
		// Ann was given no items, and saving her inventory as level 3 leaves Inv.3.used false.
		run("join Ann", "Ann /GunGameInventorySet 3");
		assertFalse(config().getBoolean("Inv.3.used"));
	}

	@Test
	public void inventoryGivesTheKit() throws Exception {
		run("join Bob", "give Bob 3 BOW", "Bob /GunGameInventorySet 2", "join Ann", "give Ann 0 STONE");
		// The kit replaces the whole inventory: Ann's stone in slot 0 is gone and Bob's bow
		// arrives in slot 3.
		assertEquals("[Ann] §bDu hast jetzt das Inventar von Level §e2§b bekommen!\n", run("Ann /GunGameInventory 2"));
		assertEquals(Material.BOW, slot("Ann", 3));
		assertNull(slot("Ann", 0));
	}

	@Test
	public void statsShowsAnOnlinePlayer() throws Exception {
		run("join Bob", "/GunGameStatsSet Bob Kills 4", "/GunGameStatsSet Bob Max-Level 6");
		// The name is matched without case ("bob"), yet the reply prints Bob, level 1 and the
		// values set just before.
		String stats = run("/GunGameStats bob");
		assertTrue(stats.startsWith("[CONSOLE] §6Stats\n[CONSOLE] §bSpieler               : §eBob\n[CONSOLE] §bLevel                  : §e1\n"
				+ "[CONSOLE] §bMaximales Level : §e6\n[CONSOLE] §bKills                    : §e4\n[CONSOLE] §bTode                   : §e0\n"));
		// The last line is the date stored under Player.Bob.lastchangedatum.
		assertTrue(stats.endsWith(config().getString("Player.Bob.lastchangedatum") + "\n"));
	}

	@Test
	public void statsHiddenShowsTheAllTimeStats() throws Exception {
		fighters();
		run("/GunGameStatsSet Bob Kills 4", "/GunGameStatsSet Bob Max-Level 6");
		// The hidden stats are the all-time ones, which StatsSet leaves alone, so they still read
		// 1, 0 and 0.
		String stats = run("/GunGameStatsHidden Bob");
		assertTrue(stats.startsWith("[CONSOLE] §6Stats Verborgen\n[CONSOLE] §bSpieler               : §eBob\n"
				+ "[CONSOLE] §bMaximales Level : §e1\n[CONSOLE] §bKills                    : §e0\n[CONSOLE] §bTode                   : §e0\n"));
		assertTrue(stats.endsWith(config().getString("Player.Bob.datum") + "\n"));
		// Trace: Ann at 5 kills Bob and rises to 6 (amaxlvl 6, akills 1, Bob's adeaths 1); both
		// resets clear only the current stats; Bob, back at spawn, walks out again, and Ann's
		// second kill takes akills to 2 and adeaths to 2, while amaxlvl stays 6.
		run("/GunGameStatsSet Ann Level 5", "hit Ann Bob 25", "/GunGameStatsReset Ann", "/GunGameStatsReset Bob", "move Bob 20 64 20", "hit Ann Bob 25");
		assertEquals(6, stat("Ann", "amaxlvl"));
		assertEquals(2, stat("Ann", "akills"));
		assertEquals(2, stat("Bob", "adeaths"));
	}

	@Test
	public void statsSetSavesAndRefreshesTheScoreboard() throws Exception {
		run("join Bob");
		// The key Tode writes Player.Bob.deaths and updates the sidebar at once.
		assertEquals("[CONSOLE] §aDer neue Wert wurde erfolgreich gespeichert!\n", run("/GunGameStatsSet Bob Tode 9"));
		assertEquals(9, stat("Bob", "deaths"));
		assertEquals(9, score("Bob", "Tode:"));
		// Keys match without case, so max-level works like Max-Level.
		run("/GunGameStatsSet Bob max-level 7");
		assertEquals(7, score("Bob", "Max Level:"));
	}

	@Test
	public void statsResetClearsAndReequips() throws Exception {
		// Level 1's kit is the sword; the bow given afterwards is no part of it, so the reset
		// re-equips the sword.
		run("join Bob", "give Bob 0 IRON_SWORD", "Bob /GunGameInventorySet 1", "give Bob 0 BOW");
		run("/GunGameStatsSet Bob Level 3", "/GunGameStatsSet Bob Max-Level 3", "/GunGameStatsSet Bob Kills 5", "/GunGameStatsSet Bob Tode 2");
		assertEquals("[CONSOLE] §aDie Stats von Bob wurden erfolgreich zurückgesetzt!\n", run("/GunGameStatsReset Bob"));
		assertEquals(1, stat("Bob", "lvl"));
		assertEquals(1, stat("Bob", "maxlvl"));
		assertEquals(0, stat("Bob", "kills") + stat("Bob", "deaths"));
		assertEquals(Material.IRON_SWORD, slot("Bob", 0));
		assertEquals(1, score("Bob", "Max Level:"));
	}

	@Test
	public void spawnShowsAMap() throws Exception {
		// Map 2 was never set, so it shows the defaults: world, 0, 100, 0 and protection 5.
		assertEquals("[CONSOLE] §6Map 2\n[CONSOLE] §aWeltname: §eworld\n[CONSOLE] §aX-Coord: §e0.0\n[CONSOLE] §aY-Coord: §e100.0\n"
				+ "[CONSOLE] §aZ-Coord: §e0.0\n[CONSOLE] §aProtection: §e5\n", run("/GunGameSpawn 2"));
	}

	@Test
	public void spawnSetSavesEachField() throws Exception {
		// Each line sets one field; only the last reply, for the world key w, is checked.
		String said = run("/GunGameSpawnSet 2 x 12.5", "/GunGameSpawnSet 2 protection 8", "/GunGameSpawnSet 2 w world_nether");
		assertTrue(said.endsWith("[CONSOLE] §aDie neue Welt wurde erfolgreich gespeichert!\n"));
		FileConfiguration config = config();
		assertEquals(12.5, config.getDouble("Spawn.Map2.x"), 0);
		assertEquals(8, config.getInt("Spawn.Map2.protection"));
		assertEquals("world_nether", config.getString("Spawn.Map2.w"));
	}

	@Test
	public void joinAddsTeleportsAndEquips() throws Exception {
		// Ann's level-1 kit and map 1's new x are both in place before Bob joins.
		run("join Ann", "give Ann 0 BOW", "Ann /GunGameInventorySet 1", "/GunGameSpawnSet 1 x 10");
		run("join Bob");
		// Each joining name is appended wrapped in semicolons.
		assertEquals(";Ann;;Bob;", config().getString("PlayerList"));
		Player bob = player("Bob");
		// Map 1's x of 10 and z of 0 become the block centres 10.5 and 0.5, while y stays 100.
		assertEquals(10.5, bob.getLocation().getX(), 0);
		assertEquals(100.0, bob.getLocation().getY(), 0);
		assertEquals(0.5, bob.getLocation().getZ(), 0);
		assertEquals(1, bob.getLevel());
		assertEquals(Material.BOW, slot("Bob", 0));
		assertEquals("Stats", bob.getScoreboard().getObjective(DisplaySlot.SIDEBAR).getDisplayName());
		assertEquals(1, score("Bob", "Level:"));
	}

	@Test
	public void meleeKillMovesLevelsAndResetsTheVictim() throws Exception {
		fighters();
		Deaths deaths = new Deaths();
		server.getPluginManager().registerEvents(deaths, null);
		// Ann's level-2 kit is the sword, and the bow she holds afterwards is replaced when she
		// levels up; Bob starts the fight at level 4.
		run("give Ann 0 IRON_SWORD", "Ann /GunGameInventorySet 2", "give Ann 0 BOW", "/GunGameStatsSet Bob Level 4");
		String said = run("hit Ann Bob 25");
		assertTrue(said.contains("[Bob] §3Du wurdest von §cAnn§3 getötet!\n"));
		assertTrue(said.contains("[Ann] §bDu hast §eBob§b gekillt!\n[Ann] hört SUCCESSFUL_HIT\n"));
		// The plug-in handles the kill itself and puts Bob back at full health at spawn, so
		// Server.die and its PlayerDeathEvent are never reached.
		assertEquals(0, deaths.count);
		// Bob at 4 falls to Ann at 1: half the gap of 3, in whole levels, is 1, so Bob drops to 3.
		assertEquals(3, stat("Bob", "lvl"));
		assertEquals(1, stat("Bob", "deaths"));
		assertEquals(2, stat("Ann", "lvl"));
		assertEquals(2, stat("Ann", "maxlvl"));
		assertEquals(1, stat("Ann", "kills"));
		assertEquals(2, player("Ann").getLevel());
		assertEquals(Material.IRON_SWORD, slot("Ann", 0));
		// The killer gets regeneration with amplifier 4 for 60 ticks.
		assertEquals(4, regeneration("Ann").getAmplifier());
		assertEquals(60, regeneration("Ann").getDuration());
		assertEquals(20.0, player("Bob").getHealth(), 0);
		assertEquals(100.0, player("Bob").getLocation().getY(), 0);
		assertEquals(1, score("Ann", "Kills:"));
		assertEquals(1, score("Bob", "Tode:"));
		// The last damager is cleared once the kill is handled.
		assertNull(config().get("Player.Bob.lastdamager"));
	}

	@Test
	public void fluidKillsOutsideProtection() throws Exception {
		fighters();
		// A 5-point hit is not lethal, but it records Ann as Bob's last damager.
		run("hit Ann Bob 5", "block world 30 64 30 STATIONARY_WATER");
		assertEquals("Ann", config().getString("Player.Bob.lastdamager"));
		// 64.5 and 30.9 floor to block 30, 64, 30, so Bob stands in the water and dies, and the
		// kill goes to Ann as his last damager.
		String said = run("move Bob 30 64.5 30.9");
		assertTrue(said.contains("[Bob] §3Du wurdest von §cAnn§3 getötet!\n"));
		assertTrue(said.contains("[Ann] hört SUCCESSFUL_HIT\n"));
		assertEquals(1, stat("Bob", "deaths"));
		assertEquals(1, stat("Ann", "kills"));
		assertEquals(4, regeneration("Ann").getAmplifier());
		assertEquals(100.0, player("Bob").getLocation().getY(), 0);
		assertNull(config().get("Player.Bob.lastdamager"));
		// Inside the spawn cube at 1, 100, 1, Bob gets regeneration with amplifier 10 for 20
		// ticks.
		run("move Bob 1 100 1");
		assertEquals(10, regeneration("Bob").getAmplifier());
		assertEquals(20, regeneration("Bob").getDuration());
	}

	@Test
	public void protectionAndHarmlessCausesCancelDamage() throws Exception {
		// Bob was teleported into the spawn cube on joining, so Ann's hit on him is cancelled.
		run("join Ann", "join Bob", "move Ann 20 64 20", "hit Ann Bob 25");
		assertEquals(20.0, player("Bob").getHealth(), 0);
		assertEquals(0, stat("Ann", "kills"));
		// Now Ann stands in the cube and Bob outside: her hit is cancelled as well, and so are
		// FALL, FIRE and FIRE_TICK damage.
		run("move Bob 20 64 20", "move Ann 0 100 0", "hit Ann Bob 5", "damage Bob FALL 5", "damage Bob FIRE 5", "damage Bob FIRE_TICK 5");
		assertEquals(20.0, player("Bob").getHealth(), 0);
		// LAVA damage is not cancelled: 20 - 5 = 15.
		run("damage Bob LAVA 5");
		assertEquals(15.0, player("Bob").getHealth(), 0);
	}

	@Test
	public void quitOutsideProtectionResetsTheLevel() throws Exception {
		run("join Bob", "/GunGameStatsSet Bob Level 5", "join Ann", "move Bob 20 64 20");
		// Bob quits at 20, 64, 20, outside the cube, so his level drops from 5 to 1 and everyone,
		// Ann included, is told.
		String said = run("quit Bob");
		String text = "§3Das Level von §cBob§3 wurde §czurückgesetzt§3, weil er sich in einer nicht sicheren Zone ausgeloggt hat!\n";
		assertTrue(said.contains("[Broadcast] " + text) && said.contains("[Ann] " + text));
		assertEquals(1, stat("Bob", "lvl"));
		String warning = "[Bob] §3Dein Level wurde §czurückgesetzt§3, weil du dich nicht in einer sicheren Zone ausgeloggt hast!\n";
		// The reset is reported to Bob once, on his next join.
		assertEquals(warning, run("join Bob"));
		// That join put Bob back at spawn, so quitting there is safe and the next join is silent.
		run("quit Bob");
		assertEquals("", run("join Bob"));
	}

	@Test
	public void arenaRulesKeepItemsBlocksAndFood() throws Exception {
		run("join Bob", "give Bob 0 IRON_SWORD", "give Bob 1 BOW", "block world 1 64 1 STONE");
		// With the game on, the drop, block break and hunger change are cancelled, and the broken
		// bow is restored with an amount of 1 and a durability of 1.
		run("drop Bob 0", "break Bob 1 64 1", "hunger Bob 5", "itembreak Bob 1");
		assertEquals(Material.IRON_SWORD, slot("Bob", 0));
		assertEquals(Material.STONE, server.getWorld("world").getType(1, 64, 1));
		assertEquals(20, player("Bob").getFoodLevel());
		assertEquals(1, player("Bob").getInventory().getItem(1).getAmount());
		assertEquals(1, player("Bob").getInventory().getItem(1).getDurability());
		// Lethal lava outside the cube prints nothing, clears slot 0 and leaves Bob at 1 health.
		assertEquals("", run("move Bob 20 64 20", "damage Bob LAVA 25"));
		assertNull(slot("Bob", 0));
		assertEquals(1.0, player("Bob").getHealth(), 0);
	}

	@Test
	public void logKeepsCommandsAndKills() throws Exception {
		fighters();
		run("/GunGameSpawn 1", "Bob /GunGameStats Ann", "hit Ann Bob 25");
		String log = log();
		// Every command is logged with its sender and a CRLF line end.
		assertTrue(log.contains("] CONSOLE issued server command: /GunGameSpawn 1\r\n"));
		assertTrue(log.contains("] Bob issued server command: /GunGameStats Ann\r\n"));
		assertTrue(log.contains("] Bob wurde von Ann gettötet. DmgCause: Schlag\r\n[") && log.contains("] Killbearbeitung erfolgreich abgeschlossen.\r\n"));
		// enable deleted the old log.txt, so with logging off no command line may appear in the
		// new one.
		enable("LogIsActive: false\n");
		run("/GunGameSpawn 1");
		assertFalse(log().contains("issued"));
	}

	@Test
	public void killAfterASetLevelRaisesMaxLevelAndReachesTheLastKit() throws Exception {
		fighters();
		// Ann set to 10 kills Bob and rises to 11, which raises both her max level and her
		// all-time max level.
		run("/GunGameStatsSet Ann Level 10", "hit Ann Bob 25");
		assertTrue(run("/GunGameStats Ann").contains("Maximales Level : §e11\n"));
		assertEquals(11, stat("Ann", "amaxlvl"));
		// The level-100 kit is the diamond sword; from 99, one kill brings Ann to 100 and that
		// kit.
		run("give Ann 0 DIAMOND_SWORD", "Ann /GunGameInventorySet 100", "give Ann 0 BOW", "/GunGameStatsSet Ann Level 99");
		// Bob has to leave spawn again after his respawn before he can be hit.
		run("move Bob 20 64 20", "hit Ann Bob 25");
		assertEquals(Material.DIAMOND_SWORD, slot("Ann", 0));
	}

	@Test
	public void deathCostsOneLevelOrHalfTheGapToALowerKiller() throws Exception {
		fighters();
		run("/GunGameStatsSet Bob Level 10", "/GunGameStatsSet Ann Level 4", "hit Ann Bob 25", "move Bob 20 64 20");
		// Ann at 4 is lower than Bob at 10, so Bob loses half the gap: (10 - 4) / 2 = 3, giving 7.
		assertEquals(7, stat("Bob", "lvl"));
		run("/GunGameStatsSet Ann Level 6", "hit Ann Bob 25", "move Bob 20 64 20");
		// Ann at 6 and Bob at 7: half the gap of 1 is 0 in whole levels, so Bob stays at 7.
		assertEquals(7, stat("Bob", "lvl"));
		run("/GunGameStatsSet Ann Level 7", "hit Ann Bob 25", "move Bob 20 64 20");
		// An equal killer at 7 costs Bob one level: 6.
		assertEquals(6, stat("Bob", "lvl"));
		run("/GunGameStatsSet Bob Level 1", "hit Ann Bob 25", "move Bob 20 64 20");
		// Level 1 is the floor.
		assertEquals(1, stat("Bob", "lvl"));
		run("/GunGameStatsSet Bob Level 3", "block world 30 64 30 STATIONARY_WATER", "move Bob 30 64 30");
		// Drowning after the last damager was cleared costs one level: 3 to 2.
		assertEquals(2, stat("Bob", "lvl"));
	}

	@Test
	public void fluidSparesCreativeAndProtectedPlayers() throws Exception {
		run("join Bob", "block world 2 100 2 STATIONARY_LAVA", "block world 30 64 30 STATIONARY_LAVA");
		// Lava inside the cube at 2, 100, 2 and lava in creative mode both leave Bob alive.
		run("move Bob 2 100 2", "gamemode Bob CREATIVE", "move Bob 30 64 30");
		assertEquals(0, stat("Bob", "deaths"));
		run("gamemode Bob SURVIVAL", "move Bob 30 64 30");
		assertEquals(1, stat("Bob", "deaths"));
	}

	@Test
	public void protectionIsACubeWithItsEdges() throws Exception {
		run("join Bob", "move Bob 5 95 -5", "damage Bob LAVA 1");
		// 5, 95, -5 lies on the cube's corner, and the edges count as protected, so no damage is
		// taken.
		assertEquals(20.0, player("Bob").getHealth(), 0);
		// Each point is just outside one face (x 5.01, y 105.5, z -5.5), so three 1-point lava
		// hits give 20 - 3 = 17.
		run("move Bob 5.01 100 0", "damage Bob LAVA 1", "move Bob 0 105.5 0", "damage Bob LAVA 1", "move Bob 0 100 -5.5", "damage Bob LAVA 1");
		assertEquals(17.0, player("Bob").getHealth(), 0);
	}

	@Test
	public void wrongArgumentsGetTheUsage() throws Exception {
		run("join Bob");
		String[] lines = { "Bob /GunGameInventory eins", "Bob /GunGameInventorySet", "/GunGameInventory 1", "/GunGameInventorySet 1",
				"/GunGameStats", "/GunGameStats Eve", "/GunGameStatsHidden", "/GunGameStatsHidden Eve", "/GunGameStatsSet Bob Level zehn",
				"/GunGameStatsSet Bob Rang 3", "/GunGameStatsSet Eve Level 3", "/GunGameStatsReset", "/GunGameStatsReset Eve",
				"/GunGameSpawn eins", "/GunGameSpawn 0", "/GunGameSpawn 6", "/GunGameSpawnSet 1 x", "/GunGameSpawnSet 1 q 3",
				"/GunGameSpawnSet 6 x 3", "/GunGameSpawnSet 1 x zehn", "/GunGameSpawnSet 1 p 2.5", "/GunGameToggle true false" };
		for (String line : lines) {
			// The greedy pattern keeps the word after the last slash, i.e. the command label as
			// typed.
			String label = line.replaceAll(".*/(\\w+).*", "$1");
			// Each bad line must answer with one red line of the sender's name, "/", the same
			// label, a space and more text.
			assertTrue(line, run(line).matches("\\[(Bob|CONSOLE)\\] §c/" + label + " \\S.*\n"));
		}
		// An unknown world is refused and map 1 keeps its world; x is still 0.0 after the earlier
		// "zehn" was refused.
		assertEquals("[CONSOLE] §cDie angegebene Welt exsistiert nicht!\n", run("/GunGameSpawnSet 1 world nirgendwo"));
		assertEquals("world", config().getString("Spawn.Map1.w"));
		assertEquals(0.0, config().getDouble("Spawn.Map1.x"), 0);
	}

	@Test
	public void toggleTakesTrueOrFalseAndIgnoresOtherWords() throws Exception {
		assertEquals("[CONSOLE] §cDer GunGame-Modus ist jetzt deaktiviert!\n", run("/GunGameToggle false"));
		// A word other than true or false prints nothing and changes nothing; TRUE is accepted in
		// any case.
		assertEquals("", run("/GunGameToggle vielleicht"));
		assertFalse(Main.active || config().getBoolean("GameIsActive"));
		assertEquals("[CONSOLE] §aDer GunGame-Modus ist jetzt aktiviert!\n", run("/GunGameToggle TRUE"));
		assertTrue(Main.active && config().getBoolean("GameIsActive"));
	}

	@Test
	public void noArenaRuleWhileTheGameIsOff() throws Exception {
		fighters();
		run("give Bob 0 IRON_SWORD", "give Bob 1 BOW", "block world 20 64 21 STONE", "/GunGameToggle false", "/GunGameStatsSet Bob Level 5");
		// With the game off, every event goes through: the drop empties slot 0, the block is
		// broken, food falls to 5, the bow breaks away, and fall plus hit damage take 20 - 5 - 5 =
		// 10.
		run("drop Bob 0", "break Bob 20 64 21", "hunger Bob 5", "itembreak Bob 1", "damage Bob FALL 5", "move Bob 0 100 0", "hit Ann Bob 5");
		assertNull(slot("Bob", 0));
		assertNull(slot("Bob", 1));
		assertEquals(Material.AIR, server.getWorld("world").getType(20, 64, 21));
		assertEquals(5, player("Bob").getFoodLevel());
		assertEquals(10.0, player("Bob").getHealth(), 0);
		assertTrue(player("Bob").getActivePotionEffects().isEmpty());
		// The last 10 points bring Bob to 0, so Server.die prints its own death message unchanged.
		assertEquals("Bob ist gestorben\n", run("damage Bob LAVA 10"));
		// Leaving outside the cube and a new join print nothing, Bob keeps level 5, Eve gets no
		// stats entry and she stays at the join height of 64.
		assertEquals("", run("move Bob 20 64 20", "quit Bob", "join Eve"));
		assertEquals(5, stat("Bob", "lvl"));
		assertNull(config().get("Player.Eve"));
		assertEquals(64.0, player("Eve").getLocation().getY(), 0);
	}
}
