// Stand-in for the Bukkit API: an online player, whose state the stand-in server reads back.
package org.bukkit.entity;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scoreboard.Scoreboard;

public class Player implements Entity, CommandSender {
	private final String name;
	private final Server server;
	private final PlayerInventory inventory = new PlayerInventory();
	private final Map<PotionEffectType, PotionEffect> effects = new LinkedHashMap<>();
	private Location location;
	private double health = 20;
	private int foodLevel = 20, level, fireTicks;
	private float exp;
	private GameMode gameMode = GameMode.SURVIVAL;
	private Scoreboard scoreboard;

	public Player(String name, Server server, Location location) {
		this.name = name;
		this.server = server;
		this.location = location;
	}

	public String getName() {
		return name;
	}

	public void sendMessage(String message) {
		server.print("[" + name + "] " + message);
	}

	public void playSound(Location location, Sound sound, float volume, float pitch) {
		// Location, volume and pitch are ignored here.
		server.print("[" + name + "] hört " + sound);
	}

	public Location getLocation() {
		return location.clone();
	}

	public boolean teleport(Location location) {
		// Bukkit's teleport can fail and return false, but this stub always moves the player.
		this.location = location.clone();
		return true;
	}

	public double getHealth() {
		return health;
	}

	// At 0 health or below the player dies.
	public void setHealth(double health) {
		// Bukkit rejects health below 0 or above the maximum, but this stub stores any value.
		this.health = health;
		if (health <= 0) {
			server.die(this);
		}
	}

	public int getFoodLevel() {
		return foodLevel;
	}

	public void setFoodLevel(int foodLevel) {
		this.foodLevel = foodLevel;
	}

	public void setFireTicks(int fireTicks) {
		this.fireTicks = fireTicks;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public float getExp() {
		return exp;
	}

	public void setExp(float exp) {
		this.exp = exp;
	}

	public GameMode getGameMode() {
		return gameMode;
	}

	public void setGameMode(GameMode gameMode) {
		this.gameMode = gameMode;
	}

	public PlayerInventory getInventory() {
		return inventory;
	}

	// The stand-in has no client to send the inventory to.
	public void updateInventory() {
	}

	public Collection<PotionEffect> getActivePotionEffects() {
		return effects.values();
	}

	public boolean addPotionEffect(PotionEffect effect) {
		return addPotionEffect(effect, false);
	}

	// Without force, an effect of a type the player already has is not replaced.
	public boolean addPotionEffect(PotionEffect effect, boolean force) {
		if (!force && effects.containsKey(effect.getType())) {
			return false;
		}
		effects.put(effect.getType(), effect);
		return true;
	}

	public Scoreboard getScoreboard() {
		return scoreboard;
	}

	public void setScoreboard(Scoreboard scoreboard) {
		this.scoreboard = scoreboard;
	}
}
