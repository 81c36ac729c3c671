/*
 * Runs a GunGame on a Bukkit server, keeping each player's level, kills and deaths under
 * "Player.<name>", one kit per level under "Inv.<level>" and spawn points under "Spawn.Map<i>" in
 * the plugin config. Most methods call reloadConfig before reading and saveConfig after writing,
 * so the config file on disk is the shared state between calls. A kill flows through addKill and a
 * death through addDeath; both then call setEquip and reloadScoreboard to refresh the player's kit
 * and sidebar. onEnable sets the static instance, registers commands and the hunger listener, then
 * runs initConfig and initLog.
 */
package de.Calvoro.GunGame;

import de.Calvoro.GunGame.Commands.cmd_GunGame;
import de.Calvoro.GunGame.Commands.cmd_GunGameInventory;
import de.Calvoro.GunGame.Commands.cmd_GunGameInventorySet;
import de.Calvoro.GunGame.Commands.cmd_GunGameSpawn;
import de.Calvoro.GunGame.Commands.cmd_GunGameSpawnSet;
import de.Calvoro.GunGame.Commands.cmd_GunGameStats;
import de.Calvoro.GunGame.Commands.cmd_GunGameStatsHidden;
import de.Calvoro.GunGame.Commands.cmd_GunGameStatsReset;
import de.Calvoro.GunGame.Commands.cmd_GunGameStatsSet;
import de.Calvoro.GunGame.Commands.cmd_GunGameToggle;
import de.Calvoro.GunGame.Events.Events;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Score;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.ScoreboardManager;
import org.bukkit.util.Vector;

public class Main extends JavaPlugin implements Listener{
	/**
	 * Stays 0 until initConfig reads "MaxLvl"; setEquip uses it as the highest level that can get
	 * a kit.
	 */
	public int maxLvl = 0;
	/**
	 * Static so they can be read without a Main reference; initConfig overwrites both from the
	 * config.
	 */
	public static boolean active = true;
	public static boolean logActive = true;
	/**
	 * Set in onEnable; commandHelp and LogCommand dereference it, so they need onEnable to have
	 * run.
	 */
	public static Main instance;
	
	/**
	 * Registers defaults and writes only the keys that are missing, so stored values win over
	 * defaults. With MaxLvl 100 this adds 100 "used" flags and 3500 slot entries.
	 */
	public void initConfig(){
		reloadConfig();
		getConfig().addDefault("Spawn.MaxMaps", 5);
		// Read right after its default is added, so this is the stored count or 5 if none is
		// stored.
		int mm = getConfig().getInt("Spawn.MaxMaps");
		for(int i = 1; i <= mm; i++){
			getConfig().addDefault("Spawn.Map"+i+".w","world");
			getConfig().addDefault("Spawn.Map"+i+".x",0.0);
			getConfig().addDefault("Spawn.Map"+i+".y",100.0);
			getConfig().addDefault("Spawn.Map"+i+".z",0.0);
			getConfig().addDefault("Spawn.Map"+i+".protection",5);
		}
		getConfig().addDefault("GameIsActive",true);
		getConfig().addDefault("LogIsActive",true);
		getConfig().addDefault("PlayerList","");
		getConfig().addDefault("MaxLvl",100);
		maxLvl = getConfig().getInt("MaxLvl");
		active = getConfig().getBoolean("GameIsActive");
		logActive = getConfig().getBoolean("LogIsActive");
		ItemStack is = new ItemStack(Material.AIR);
		for(int i = 1; i <= maxLvl; i++){
			getConfig().addDefault("Inv."+i+".used",false);
			for(int j = 0; j < 35; j++){
				getConfig().addDefault("Inv."+i+".Slot."+j,is);
			}
		}
		getConfig().addDefault("Spawn.ChoosenMap", 1);
		// copyDefaults plus saveConfig writes the registered defaults into the file.
		getConfig().options().copyDefaults(true);
		saveConfig();
	}
	
	/**
	 * Builds a new scoreboard on each call and replaces the player's current one; reloading first
	 * makes it show the values that callers have just saved.
	 */
	public void reloadScoreboard(Player player){
		ScoreboardManager manager = getServer().getScoreboardManager();
		Scoreboard board = manager.getNewScoreboard();
		
		reloadConfig();
		int ilvl =  getConfig().getInt("Player."+ player.getName() + ".lvl");
		int imlvl =  getConfig().getInt("Player."+ player.getName() + ".maxlvl");
		int ikills =  getConfig().getInt("Player."+ player.getName() + ".kills");
		int ideaths =  getConfig().getInt("Player."+ player.getName() + ".deaths");
		
		Objective objective = board.registerNewObjective("Stats", "dummy");
		objective.setDisplaySlot(DisplaySlot.SIDEBAR);
		objective.setDisplayName("Stats");
		
		Score lvl = objective.getScore(ChatColor.GREEN + "Level:");
		lvl.setScore(ilvl);
		Score hlvl = objective.getScore(ChatColor.GREEN + "Max Level:");
		hlvl.setScore(imlvl);
		Score kills = objective.getScore(ChatColor.GREEN + "Kills:");
		kills.setScore(ikills);
		Score deaths = objective.getScore(ChatColor.GREEN + "Tode:");
		deaths.setScore(ideaths);
		
		player.setScoreboard(board);
	}
	
	public void resetPlayer(Player player){
		player.getLocation().setYaw(0);
		player.getLocation().setPitch(0);
		player.getLocation().setDirection(new Vector(0,0,0));
		player.setFireTicks(0);
		
		player.setHealth(20.0);
		// Reads the cached config without reloading it.
		int i = getConfig().getInt("Spawn.ChoosenMap");
		World w = getServer().getWorld(getConfig().getString("Spawn.Map"+ i + ".w"));
		double x = getConfig().getDouble("Spawn.Map" + i + ".x");
		double y = getConfig().getDouble("Spawn.Map" + i + ".y");
		double z = getConfig().getDouble("Spawn.Map" + i + ".z");
		// The player is teleported 20 blocks above their current block, then to the spawn; the
		// added 0.5 centres them on the spawn block.
		Location up = new Location(player.getLocation().getWorld(), 
						player.getLocation().getBlockX(), 
						player.getLocation().getBlockY()+20, 
						player.getLocation().getBlockZ());
		player.teleport(up);
		Location spawn = new Location(w,x+0.5,y,z+0.5);
		player.teleport(spawn);
		setEquip(player);
	}
	
	public boolean IsInList(Player player){
		reloadConfig();
		String liste = getConfig().getString("PlayerList");
		// Names are wrapped in semicolons so a partial name cannot match: in ";Bobby;" the test
		// for "Bob" looks for ";Bob;" and finds nothing.
		if(liste.contains(";" + player.getName() + ";")){
			return true;
		}
		return false;
	}
	
	public void addPlayerConfig(Player player){
		reloadConfig();
		String liste = getConfig().getString("PlayerList");
		// The append does not check IsInList, so calling this twice adds the name twice.
		liste += ";" + player.getName() + ";";
		getConfig().set("PlayerList", liste);
		// addDefault keeps any stats already stored for this name and only fills in missing keys.
		getConfig().addDefault("Player." + player.getName() + ".lvl", 1);
		getConfig().addDefault("Player." + player.getName() + ".maxlvl", 1);
		getConfig().addDefault("Player." + player.getName() + ".kills", 0);
		getConfig().addDefault("Player." + player.getName() + ".deaths", 0);
		getConfig().addDefault("Player." + player.getName() + ".lastdamager", null);
		// Timestamp pattern is year.month.day_hour.minute.second.
		String datum = new SimpleDateFormat("yyyy.MM.dd_HH.mm.ss").format(Calendar.getInstance().getTime());
		getConfig().addDefault("Player." + player.getName() + ".datum", datum);
		getConfig().addDefault("Player." + player.getName() + ".lastchangedatum", datum);
		// akills and adeaths are raised together with kills and deaths in addKill and addDeath.
		getConfig().addDefault("Player." + player.getName() + ".amaxlvl", 1);
		getConfig().addDefault("Player." + player.getName() + ".akills", 0);
		getConfig().addDefault("Player." + player.getName() + ".adeaths", 0);
		getConfig().options().copyDefaults(true);
		saveConfig();
	}
	
	/**
	 * Example: lvl 3 and maxlvl 3 become lvl 4, kills +1, akills +1, maxlvl 4 and amaxlvl max(4,
	 * old).
	 */
	public void addKill(Player player, Player victim){
		reloadConfig();
		getConfig().options().copyDefaults(true);
		int lvl = getConfig().getInt("Player." + player.getName() + ".lvl");
		int kills = getConfig().getInt("Player." + player.getName() + ".kills");
		int mlvl = getConfig().getInt("Player." + player.getName() + ".maxlvl");
		getConfig().set("Player." + player.getName() + ".lvl", (lvl + 1));
		getConfig().set("Player." + player.getName() + ".kills", (kills + 1));
		getConfig().set("Player." + player.getName() + ".akills", (getConfig().getInt("Player." + player.getName() + ".akills") + 1));
		// A level set by command can pass maxlvl by more than one, so both take the new level,
		// unless amaxlvl is higher from before a reset.
		if(lvl + 1 > mlvl){
			getConfig().set("Player." + player.getName() + ".maxlvl", (lvl + 1));
			getConfig().set("Player." + player.getName() + ".amaxlvl", Math.max(lvl + 1, getConfig().getInt("Player." + player.getName() + ".amaxlvl")));
		}
		// Must save before setEquip and reloadScoreboard, because both reload the config from disk
		// and would otherwise read the old level.
		saveConfig();
		setEquip(player);
		// Mirrors the level onto the player's experience level display.
		player.setLevel(lvl + 1);
		if(victim != null){
			player.sendMessage(ChatColor.AQUA + "Du hast " + ChatColor.YELLOW + victim.getName() + ChatColor.AQUA + " gekillt!");
		}		
		reloadScoreboard(player);
		if(victim != null){
			reloadScoreboard(victim);
		}
	}
	
	public void setEquip(Player player){
		reloadConfig();
		int lvl = getConfig().getInt("Player." + player.getName() + ".lvl");
		// Above maxLvl, or for a level whose kit is not marked used, the player's inventory is left
		// as it is.
		if(lvl <= maxLvl){
			boolean used = getConfig().getBoolean("Inv."+lvl+".used");
			if(used){
				Inventory inv = player.getInventory();
				// Copies slots 0 to 39 from the stored kit; initConfig gives empty defaults only
				// for slots 0 to 34.
				for(int i = 0; i <= 39; i++){
					ItemStack is = getConfig().getItemStack("Inv."+lvl+".Slot."+i);
					inv.setItem(i,is);
				}
				player.updateInventory();
			}
		}
	}
	
	/**
	 * Computes the dead player's new level from the damager's level; the damager's own stats are
	 * not changed here.
	 */
	public void addDeath(Player player, Player damager){
		reloadConfig();
		getConfig().options().copyDefaults(true);
		int pDeaths = getConfig().getInt("Player." + player.getName() + ".deaths");
		int pLvl = getConfig().getInt("Player." + player.getName() + ".lvl");
		getConfig().set("Player." + player.getName() + ".deaths", (pDeaths + 1));
		getConfig().set("Player." + player.getName() + ".adeaths", (getConfig().getInt("Player." + player.getName() + ".adeaths") + 1));
		if(damager == null){
			if(pLvl > 1){
				pLvl--;
			}
		}else{
			int dLvl = getConfig().getInt("Player." + damager.getName() + ".lvl");
			if(dLvl < pLvl){
				// Loses half the gap to a lower-level damager, rounded down: 10 against 4 gives 10
				// - 6/2 = 7, while 10 against 9 gives 10 - 1/2 = 10.
				pLvl -= ((pLvl - dLvl) / 2);
			}else{
				// Otherwise one level is lost, but the level never drops below 1.
				if(pLvl > 1){
					pLvl--;
				}
			}
			player.sendMessage(ChatColor.DARK_AQUA + "Du wurdest von " + ChatColor.RED + damager.getName() + ChatColor.DARK_AQUA + " getötet!");
		}
		getConfig().set("Player." + player.getName() + ".lvl", pLvl);
		player.setLevel(pLvl);
		// Saved before reloadScoreboard, which reloads the file and would show stale values
		// otherwise.
		saveConfig();
		reloadScoreboard(player);
		if(damager != null){
			reloadScoreboard(damager);
		}
	}
	
	/**
	 * Stores only the damager's name, and null clears the entry.
	 */
	public void setLastDamager(Player player, Player damager){
		reloadConfig();
		getConfig().options().copyDefaults(true);
		if(damager == null){
			getConfig().set("Player." + player.getName() + ".lastdamager", null);
		}else{
			getConfig().set("Player." + player.getName() + ".lastdamager", damager.getName());	
		}
		saveConfig();
	}
	
	public Player getLastDamager(Player player){
		reloadConfig();
		String s = getConfig().getString("Player." + player.getName() + ".lastdamager");
		if(s == null){
			return null;
		}
		// Resolves the name through the server, which gives null when no online player matches.
		return getServer().getPlayer(s);
	}
	
	/**
	 * Paths are relative to the server's working directory. The "Start Log" header is written only
	 * when the folder already exists; when the folder has to be created, the log file starts
	 * empty.
	 */
	public void initLog(){
		File f1 = new File("plugins/"+getName());
		File f2 = new File("plugins/"+getName()+"/log.txt");
		if(f1.exists() && f1.isDirectory()){
			if(!f2.exists()){
				try {
					f2.createNewFile();
					try{
				        FileWriter fileWriter = new FileWriter(f2,true);
				        String datum = new SimpleDateFormat("yyyy.MM.dd_HH.mm.ss").format(Calendar.getInstance().getTime());
				        fileWriter.write("["+datum+"] Start Log" + "\r\n");
				        fileWriter.close();
				    }
					catch (Exception e) {

				    }
				} catch (IOException e) {
					// Creation errors are broadcast in chat to every player; errors from writing
					// the header are ignored.
					getServer().broadcastMessage(ChatColor.RED + "Fehler bei Log erstellung: " + e.toString());
				}
			}
		}else{
			f1.mkdir();
			try {
				f2.createNewFile();
			} catch (IOException e) {
				getServer().broadcastMessage(ChatColor.RED + "Fehler bei Log erstellung: " + e.toString());
			}
		}
	}
	
	/**
	 * Tests whether the player is inside a cube of half-width "protection" around the chosen map's
	 * spawn, with inclusive bounds. With a spawn at (0,100,0) and r 5, x = 5 is inside and x = 5.1
	 * is outside. Only coordinates are compared, not the world.
	 */
	public boolean IsInSpawnProtection(Player player){
		Location loc = player.getLocation();
		double lx = loc.getX();
		double ly = loc.getY();
		double lz = loc.getZ();
		reloadConfig();
		getConfig().options().copyDefaults(true);
		int id = getConfig().getInt("Spawn.ChoosenMap");
		int r = getConfig().getInt("Spawn.Map"+id+".protection");
		double x = getConfig().getDouble("Spawn.Map"+id+".x");
		double y = getConfig().getDouble("Spawn.Map"+id+".y");
		double z = getConfig().getDouble("Spawn.Map"+id+".z");
		if((x - r) > lx || (x + r) < lx || (y - r) > ly || (y + r) < ly || (z - r ) > lz || (z + r) < lz){
			return false;
		}
		return true;
	}
	
	/**
	 * Appends one timestamped line ending in CRLF, opening a new writer on each call; write
	 * failures are ignored.
	 */
	public void LogIt(String log){
		File f2 = new File("plugins/"+getName()+"/log.txt");
		if(!f2.exists()){
			// Creates the folder and file first if the log is missing.
			initLog();
		}
		try{
	        FileWriter fileWriter = new FileWriter(f2,true);
	        String datum = new SimpleDateFormat("yyyy.MM.dd_HH.mm.ss").format(Calendar.getInstance().getTime());
	        fileWriter.write("["+datum+"] " + log + "\r\n");
	        fileWriter.close();
	    }
		catch (Exception e) {

	    }		
	}
	
	@Override
	public void onEnable(){
		// Set first so the static helpers can use it from here on.
		instance = this;
		new Events(this);
		getCommand("GunGame").setExecutor(new cmd_GunGame());
		getCommand("GunGameToggle").setExecutor(new cmd_GunGameToggle());
		getCommand("GunGameInventory").setExecutor(new cmd_GunGameInventory());
		getCommand("GunGameInventorySet").setExecutor(new cmd_GunGameInventorySet());
		getCommand("GunGameStats").setExecutor(new cmd_GunGameStats());
		getCommand("GunGameStatsHidden").setExecutor(new cmd_GunGameStatsHidden());
		getCommand("GunGameStatsSet").setExecutor(new cmd_GunGameStatsSet());
		getCommand("GunGameStatsReset").setExecutor(new cmd_GunGameStatsReset());
		getCommand("GunGameSpawn").setExecutor(new cmd_GunGameSpawn());
		getCommand("GunGameSpawnSet").setExecutor(new cmd_GunGameSpawnSet());
		// Loads active, logActive and maxLvl before the branch below reads active.
		initConfig();
		// onHunger checks active on each event.
		getServer().getPluginManager().registerEvents(this, this);
		// Both branches call super.onEnable; only the logged message differs.
		if(active){
			getLogger().info("is now enabled!");
			super.onEnable();
		}
		else{
			getLogger().info("is not activated!");
			super.onEnable();
		}
		initLog();
	}
	
	@Override
	public void onDisable(){
		// Only the logged message depends on active.
		if(active){
			getLogger().info("is now disabled!");
			super.onDisable();
		}
		else{
			getLogger().info("is now unloaded!");
			super.onDisable();
		}
	}
	
	/**
	 * Prints the plugin.yml metadata of all ten commands and returns true only when there are no
	 * arguments; with any arguments it prints nothing and returns false.
	 */
	public static boolean commandHelp(CommandSender sender, String[] args) {
		if (args.length == 0) {
			final String[] commands = { "GunGame", "GunGameToggle", "GunGameInventory", "GunGameInventorySet", "GunGameStats", "GunGameStatsHidden", "GunGameStatsSet", "GunGameStatsReset", "GunGameSpawn", "GunGameSpawnSet" };
			sender.sendMessage(ChatColor.GOLD + "GunGame");
			for (int i = 0; i < commands.length; i++) {
				final Command cmd = instance.getCommand(commands[i]);
				sender.sendMessage(ChatColor.GREEN + "Name: " + ChatColor.GRAY + cmd.getName());
				sender.sendMessage(ChatColor.GREEN + "Usage: " + ChatColor.GRAY + cmd.getUsage());
				sender.sendMessage(ChatColor.GREEN + "Description: " + ChatColor.GRAY + cmd.getDescription());
				sender.sendMessage(ChatColor.GREEN + "Aliases: " + ChatColor.GRAY + cmd.getAliases());
				sender.sendMessage(ChatColor.GREEN + "Permission: " + ChatColor.GRAY + cmd.getPermission());
				sender.sendMessage(ChatColor.GRAY + "------------------------------");
			}
			return true;
		}
		return false;
	}
	
	/**
	 * Joins the arguments with single spaces and trims the trailing one, so {"set","Bob","5"} logs
	 * "<sender> issued server command: /label set Bob 5". With no arguments a space still follows
	 * the label.
	 */
	public static void LogCommand(CommandSender sender,  String label, String[] args){
		String sargs = "";
		if(args.length != 0){
			for(String s : args){
				sargs += s + " ";
			}
			sargs = sargs.substring(0, sargs.length()-1);
		}else{
			sargs = "";
		}
		instance.LogIt(sender.getName() + " issued server command: /"+ label + " " + sargs);
	}
	
	@EventHandler
	public void onHunger(FoodLevelChangeEvent event){
		if(active){
			event.setCancelled(true);			
		}
	}
}
