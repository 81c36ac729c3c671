/*
 * Enforces game rules through Bukkit events, but only while the static Main.active flag is set.
 * Item drops and block breaks are cancelled. Levels are restored from the plugin config on join. A
 * lethal melee hit, or a step into still water or lava outside spawn protection, becomes a death
 * and kill recorded through addDeath and addKill. Player data lives under "Player.<name>" config
 * keys. onQuit sets a logoutwarning flag that onPlayerJoin later reports and clears.
 */
package de.Calvoro.GunGame.Events;

import de.Calvoro.GunGame.Main;

import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerItemBreakEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class Events implements Listener {
	
	private Main plugin;
	/**
	 * Registers itself with the plugin manager, so constructing one instance is all that is needed
	 * to start receiving these events.
	 */
	public Events(Main plugin) {
		this.plugin = plugin;
		plugin.getServer().getPluginManager().registerEvents(this, plugin);
	}

	@EventHandler
	public void onPlayerDrop(PlayerDropItemEvent e){
		if(Main.active==true){
			e.setCancelled(true); 
		};
	}
	
	
	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent e){
		if(Main.active==true){
			Player p = e.getPlayer();
			plugin.reloadConfig();	
			// Unknown players get a config entry before any value under their name is read.
			if(plugin.IsInList(p)){
				
				} else {
					plugin.addPlayerConfig(p);
				}
			plugin.getConfig().options().copyDefaults(true);
			// The flag is set by onQuit when the player left outside spawn protection. It is shown
			// once, then cleared and saved so it is not repeated on the next join.
			boolean warning =  plugin.getConfig().getBoolean("Player." + p.getName() + ".logoutwarning");
				if(warning == true){
					p.sendMessage(ChatColor.DARK_AQUA + "Dein Level wurde " +ChatColor.RED + "zurückgesetzt" + ChatColor.DARK_AQUA + ", weil du dich nicht in einer sicheren Zone ausgeloggt hast!");
					plugin.getConfig().set("Player." + p.getName() + ".logoutwarning", false);
					plugin.saveConfig();
				}
			int llvl =  plugin.getConfig().getInt("Player." + p.getName() + ".lvl");
			// A stored level of 0 or less, including a missing key that getInt reads as 0, falls
			// back to level 1.
			if(llvl>0){
				p.setLevel(llvl);
				} else{
				p.setLevel(1);
				}
			p.setExp(0F);
			plugin.resetPlayer(p);
			plugin.reloadScoreboard(p);
		};
	}

	
	@EventHandler
	public void onBlockBreak(BlockBreakEvent e){
		if(Main.active==true){
			e.setCancelled(true); 
		};
	}
	
	@EventHandler
	public void onPlayerDeath(PlayerDeathEvent e){
		if(Main.active==true){
			e.getEntity().getInventory().clear();
			e.getEntity().setHealth(1);
			e.setDeathMessage(null);
		}
	}

	@EventHandler
	public void onPlayerItemBreak(PlayerItemBreakEvent e){
		if(Main.active==true){
			e.getBrokenItem().setAmount(1);
			e.getBrokenItem().setDurability((short) 1);
		};
	}
	
	@SuppressWarnings("deprecation")
	@EventHandler
	public void onEntityDamage (EntityDamageEvent e){
		if(Main.active==true){
			Entity edamaged = e.getEntity();
			if(edamaged instanceof Player){
			Player oplayer = (Player)edamaged;
			// A protected player takes no damage of any cause, so this check runs before the cause
			// is looked at.
			if(plugin.IsInSpawnProtection(oplayer)){
				e.setCancelled(true);
				return;
				}
				DamageCause damagecause = e.getCause();
			// Fall and fire damage are cancelled everywhere in the game, not only in the protected
			// zone.
			if(damagecause.equals(DamageCause.FALL)||damagecause.equals(DamageCause.FIRE)||damagecause.equals(DamageCause.FIRE_TICK)){
				e.setCancelled(true);
				} else if(damagecause.equals(DamageCause.ENTITY_ATTACK)){
					
					EntityDamageByEntityEvent edbde = (EntityDamageByEntityEvent) e;
					Entity edamager = edbde.getDamager();
					if(edamager instanceof Player){

					Player p = (Player)edamager;
					// An attacker standing in spawn protection cannot hurt anyone either.
					if(plugin.IsInSpawnProtection(p)){
						e.setCancelled(true);
						return;	
					}
					// Remembers the attacker so that a later death in fluid, handled in
					// onPlayerMove, can credit this player.
					plugin.setLastDamager(oplayer,p);
					if(Main.logActive==true){plugin.LogIt("setLastDamager(" + oplayer.getName() + ", " + p.getName() + ")");}			
					// The hit counts as lethal when the remaining health would be 0 or less; for
					// example, health 4.0 with damage 5.0 gives -1.0. The kill is processed here
					// and the damage is then set to 0, so the vanilla death does not happen.
					if(oplayer.getHealth()-e.getDamage()<=0){
						
					plugin.addDeath(oplayer,p);
					if(Main.logActive==true){
					plugin.LogIt(oplayer.getName() + " wurde von " + p.getName() + " gettötet. DmgCause: Schlag");
					plugin.LogIt("addDeath(" + oplayer.getName() + ", " + p.getName() + ")");
					}
					plugin.addKill(p,oplayer);
					if(Main.logActive==true){plugin.LogIt("addKill(" + p.getName() + ", " + oplayer.getName() + ")");}
					plugin.setLastDamager(oplayer,null);
					if(Main.logActive==true){plugin.LogIt("setLastDamager(" + oplayer.getName() + ", null)");}
					plugin.reloadConfig();
					int lvl =  plugin.getConfig().getInt("Player." + oplayer.getName() + ".lvl");
					// The regeneration amplifier shrinks as the victim's level grows: level 10
					// gives 5-1.0=4, and level 23 gives 5-2.3=2.7, which is cast to 2. The effect
					// lasts 60 ticks.
					int rlvl = (int) (5-(lvl*0.1));
					p.addPotionEffect(new PotionEffect(PotionEffectType.REGENERATION,60,rlvl,true), true);
					p.playSound(oplayer.getLocation(), Sound.SUCCESSFUL_HIT, 1, 1);

					plugin.resetPlayer(oplayer);
					if(Main.logActive==true){plugin.LogIt("resetPlayer(" + oplayer.getName() + ")");}
					e.setDamage(0);
					if(Main.logActive==true){plugin.LogIt("Killbearbeitung erfolgreich abgeschlossen.");}
					}
					}
			}
			}
		};
	}
	

	//Wasser oder Lava ausserhalb der Schutzzone zaehlt als Tod
	@EventHandler
	public void onPlayerMove(PlayerMoveEvent e){
		if(Main.active==true){
		final Player p = e.getPlayer();
		Location l = p.getLocation();
	if(!(plugin.IsInSpawnProtection(p))){
		// Only the block at the player's own location is tested, and only the still water and
		// still lava materials match.
		if(l.getBlock().getType().equals(Material.STATIONARY_WATER)||l.getBlock().getType().equals(Material.STATIONARY_LAVA)){
			if(!p.getGameMode().equals(GameMode.CREATIVE)){
			// If someone hit the player since the last reset, that player gets the kill. Otherwise
			// the death is recorded with a null killer.
			Player damager = plugin.getLastDamager(p);	
			plugin.addDeath(p, damager);
				if(damager==null){
					if(Main.logActive==true){plugin.LogIt(p.getName() + " ist gestorben. DmgCause: STEP in Fluid");
					plugin.LogIt("addDeath("+p.getName()+", null)");
				}
				} else if(damager!=null){
					if(Main.logActive==true){plugin.LogIt(p.getName() + " ist gestorben. DmgCause: KICK in Fluid");}
				plugin.addKill(damager, p);
				if(Main.logActive==true){plugin.LogIt("addKill("+damager.getName()+", "+p.getName()+")");}
				damager.playSound(p.getLocation(), Sound.SUCCESSFUL_HIT, 1, 1);
				// Unlike the melee path, the level is read here without a reloadConfig first.
				int lvl =  plugin.getConfig().getInt("Player." + p.getName() + ".lvl");
				int rlvl = (int) (5-(lvl*0.1));
				damager.addPotionEffect(new PotionEffect(PotionEffectType.REGENERATION,60,rlvl,true), true);
				}
				// Clearing the last damager after every death keeps an earlier attacker from being
				// credited for a later fluid death.
				plugin.setLastDamager(p,null);
				if(Main.logActive==true){plugin.LogIt("setLastDamager("+p.getName()+", null)");}
				plugin.resetPlayer(p);
				if(Main.logActive==true){
					plugin.LogIt("resetPlayer("+p.getName()+")");	
					plugin.LogIt("Killbearbeitung erfolgreich abgeschlossen.");
				}
			}
		}
	} else {
		// Inside protection, every move adds a 20-tick regeneration effect at amplifier 10.
		p.addPotionEffect(new PotionEffect(PotionEffectType.REGENERATION,20,10,true));
		}
		};
	}
	
	@EventHandler
	public void onQuit(PlayerQuitEvent e){
		if(Main.active==true){
		Player p = e.getPlayer();
		// Quitting inside protection keeps the level. Quitting outside it resets the level to 1
		// and saves the warning flag for the next join.
		if(!(plugin.IsInSpawnProtection(p))){
			plugin.getServer().broadcastMessage(ChatColor.DARK_AQUA + "Das Level von " + ChatColor.RED + p.getName() + ChatColor.DARK_AQUA + " wurde " + ChatColor.RED + "zurückgesetzt"  + ChatColor.DARK_AQUA + ", weil er sich in einer nicht sicheren Zone ausgeloggt hat!" );
			plugin.getConfig().set("Player." + p.getName() + ".lvl", 1);
			plugin.getConfig().set("Player." + p.getName() + ".logoutwarning", true);
			plugin.saveConfig();
			}
		}
	}
}
