// Stand-in for the Bukkit server: loads the plug-ins in plugins/, enables them and hands them the console's commands and events.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerItemBreakEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Score;
import org.bukkit.scoreboard.ScoreboardManager;
import org.yaml.snakeyaml.Yaml;

public class Server {
	private final PrintStream out;
	private final Map<String, World> worlds = new LinkedHashMap<>();
	private final Map<String, Player> players = new LinkedHashMap<>();
	private final Map<String, Command> commands = new LinkedHashMap<>();
	private final List<JavaPlugin> plugins = new ArrayList<>();
	private final PluginManager pluginManager = new PluginManager();
	private final ScoreboardManager scoreboardManager = new ScoreboardManager();
	private final CommandSender console = new CommandSender() {
		public String getName() {
			return "CONSOLE";
		}

		public void sendMessage(String message) {
			print("[CONSOLE] " + message);
		}
	};

	public Server(PrintStream out) {
		this.out = out;
		for (String name : new String[] { "world", "world_nether", "world_the_end" }) {
			worlds.put(name, new World(name));
		}
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(System.out);
		File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
		for (File jar : jars == null ? new File[0] : jars) {
			ClassLoader loader = new URLClassLoader(new URL[] { jar.toURI().toURL() }, Server.class.getClassLoader());
			server.enable(loader.getResourceAsStream("plugin.yml"), loader);
		}
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null && !line.trim().equals("stop")) {
			try {
				if (!line.isBlank()) {
					server.handle(line);
				}
			} catch (Exception e) {
				server.print("Ungültige Zeile: " + line + " (" + e + ")");
			}
		}
		server.disable();
	}

	// Reads plugin.yml, creates the main class, hands it its name, server, logger and commands, and enables it.
	@SuppressWarnings("unchecked")
	public void enable(InputStream description, ClassLoader loader) throws ReflectiveOperationException {
		Map<String, Object> yml = new Yaml().load(description);
		Map<String, Command> own = new LinkedHashMap<>();
		((Map<String, Map<String, Object>>) yml.get("commands")).forEach((name, entry) -> {
			Command command = new Command(name, (String) entry.get("description"), (String) entry.get("usage"),
					(List<String>) entry.getOrDefault("aliases", List.of()), (String) entry.get("permission"));
			own.put(name.toLowerCase(), command);
			commands.put(name.toLowerCase(), command);
			command.getAliases().forEach(alias -> commands.put(alias.toLowerCase(), command));
		});
		JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) yml.get("main")).getDeclaredConstructor().newInstance();
		plugin.init((String) yml.get("name"), this, own);
		plugins.add(plugin);
		plugin.onEnable();
	}

	public void disable() {
		plugins.forEach(JavaPlugin::onDisable);
	}

	public void print(String text) {
		out.println(text);
	}

	/**
	 * Only the full name, in any case, finds a player here; Bukkit's getPlayer also matches the
	 * start of an online player's name.
	 */
	public Player getPlayer(String name) {
		return players.get(name.toLowerCase());
	}

	public World getWorld(String name) {
		return worlds.get(name);
	}

	/**
	 * Returns nothing and prints with a [Broadcast] prefix, where Bukkit returns the number of
	 * players who got the message.
	 */
	public void broadcastMessage(String message) {
		print("[Broadcast] " + message);
		players.values().forEach(player -> player.sendMessage(message));
	}

	public ScoreboardManager getScoreboardManager() {
		return scoreboardManager;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	private Player online(String name) {
		Player player = getPlayer(name);
		if (player == null) {
			throw new IllegalArgumentException(name + " ist nicht online");
		}
		return player;
	}

	private boolean allowed(Cancellable event) {
		return !pluginManager.callEvent(event).isCancelled();
	}

	// One console line: a command of the console or of a player, or a player's action.
	public void handle(String line) {
		String[] w = line.trim().split("\\s+");
		if (w[0].startsWith("/") || w.length > 1 && w[1].startsWith("/")) {
			int at = w[0].startsWith("/") ? 0 : 1;
			CommandSender sender = at == 0 ? console : online(w[0]);
			String label = w[at].substring(1);
			Command command = commands.get(label.toLowerCase());
			if (command == null) {
				sender.sendMessage("Unbekannter Befehl: /" + label);
			} else {
				command.getExecutor().onCommand(sender, command, label, Arrays.copyOfRange(w, at + 1, w.length));
			}
			return;
		}
		if (w[0].equals("join")) {
			Player player = new Player(w[1], this, new Location(worlds.get("world"), 0, 64, 0));
			players.put(w[1].toLowerCase(), player);
			pluginManager.callEvent(new PlayerJoinEvent(player));
			return;
		}
		if (w[0].equals("block")) {
			getWorld(w[1]).setType(Integer.parseInt(w[2]), Integer.parseInt(w[3]), Integer.parseInt(w[4]), Material.valueOf(w[5]));
			return;
		}
		Player player = online(w[1]);
		switch (w[0]) {
		case "quit":
			pluginManager.callEvent(new PlayerQuitEvent(player));
			players.remove(w[1].toLowerCase());
			break;
		case "move":
			player.teleport(new Location(player.getLocation().getWorld(), Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4])));
			pluginManager.callEvent(new PlayerMoveEvent(player));
			break;
		case "give":
			player.getInventory().setItem(Integer.parseInt(w[2]), new ItemStack(Material.valueOf(w[3]), w.length > 4 ? Integer.parseInt(w[4]) : 1));
			break;
		case "hit":
			damage(new EntityDamageByEntityEvent(player, online(w[2]), DamageCause.ENTITY_ATTACK, Double.parseDouble(w[3])));
			break;
		case "damage":
			damage(new EntityDamageEvent(player, DamageCause.valueOf(w[2]), Double.parseDouble(w[3])));
			break;
		case "drop":
			// The drop, break and hunger events carry no player, item, block or food level here,
			// unlike Bukkit's, so listeners can only cancel them.
			if (allowed(new PlayerDropItemEvent())) {
				player.getInventory().setItem(Integer.parseInt(w[2]), null);
			}
			break;
		case "break":
			if (allowed(new BlockBreakEvent())) {
				player.getLocation().getWorld().setType(Integer.parseInt(w[2]), Integer.parseInt(w[3]), Integer.parseInt(w[4]), Material.AIR);
			}
			break;
		case "hunger":
			if (allowed(new FoodLevelChangeEvent())) {
				player.setFoodLevel(Integer.parseInt(w[2]));
			}
			break;
		case "itembreak":
			ItemStack item = player.getInventory().getItem(Integer.parseInt(w[2]));
			item.setAmount(0);
			pluginManager.callEvent(new PlayerItemBreakEvent(item));
			if (item.getAmount() == 0) {
				player.getInventory().setItem(Integer.parseInt(w[2]), null);
			}
			break;
		case "gamemode":
			player.setGameMode(GameMode.valueOf(w[2]));
			break;
		case "show":
			show(player);
			break;
		default:
			throw new IllegalArgumentException("unbekannte Aktion " + w[0]);
		}
	}

	// Unless cancelled, the damage as it is after the event is taken.
	private void damage(EntityDamageEvent event) {
		Player victim = (Player) event.getEntity();
		if (allowed(event)) {
			// The health drops by the event's damage alone; Bukkit also applies armour and other
			// damage modifiers.
			victim.setHealth(victim.getHealth() - event.getDamage());
		}
	}

	// The plug-ins hear of the death; its message is shown unless they hid it.
	public void die(Player player) {
		PlayerDeathEvent death = pluginManager.callEvent(new PlayerDeathEvent(player, player.getName() + " ist gestorben"));
		if (death.getDeathMessage() != null) {
			print(death.getDeathMessage());
		}
	}

	private void show(Player player) {
		Location l = player.getLocation();
		print(player.getName() + ": " + l.getWorld().getName() + " " + l.getX() + " " + l.getY() + " " + l.getZ() + ", Leben " + player.getHealth()
				+ ", Hunger " + player.getFoodLevel() + ", Level " + player.getLevel() + ", Exp " + player.getExp() + ", " + player.getGameMode());
		for (int i = 0; i < 40; i++) {
			ItemStack item = player.getInventory().getItem(i);
			if (item != null) {
				print("Slot " + i + ": " + item.getType() + " x" + item.getAmount() + ", Haltbarkeit " + item.getDurability());
			}
		}
		for (PotionEffect effect : player.getActivePotionEffects()) {
			print("Effekt " + effect.getType() + ", Dauer " + effect.getDuration() + ", Stärke " + effect.getAmplifier());
		}
		Objective sidebar = player.getScoreboard() == null ? null : player.getScoreboard().getObjective(DisplaySlot.SIDEBAR);
		if (sidebar != null) {
			print("Seitenleiste " + sidebar.getDisplayName());
			for (Score score : sidebar.getScores()) {
				print(score.getEntry() + " " + score.getScore());
			}
		}
	}
}
