/*
 * Pays out bounties when one player kills another. Amounts are read from the plugin's custom data
 * under "Bounties.<victim UUID>.<placer UUID>", the same layout that Utils.saveBounty writes. The
 * handler sums every placer's amount and announces the claim to all online players. It then
 * credits the killer through Essentials Economy and deletes the victim's whole bounty subtree
 * through Utils.removeBounty.
 */
package com.soldaro.addon.bounties.gui;

import com.earth2me.essentials.api.Economy;
import com.earth2me.essentials.api.NoLoanPermittedException;
import com.earth2me.essentials.api.UserDoesNotExistException;
import com.soldaro.addon.bounties.Main;
import com.soldaro.addon.bounties.utils.Utils;

import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.PlayerDeathEvent;

public class Listeners implements Listener {
	public static Economy eco;		
	@EventHandler
	public static void onDeath(PlayerDeathEvent event) throws UserDoesNotExistException, NoLoanPermittedException {
		if (event.getEntity() instanceof Player && event.getEntity().getKiller() instanceof Player) {
			Player p = event.getEntity();
			
			// Returns when the victim has no bounty section, which also keeps the getKeys call
			// below from running on a null section.
			if(Main.get().getCustomData().getConfigurationSection("Bounties." + p.getUniqueId().toString()) == null) return;
			// Kills of oneself, and deaths whose last damage was a fall or the void, do not pay
			// out.
			if (p.getKiller() != p
					&& p.getLastDamageCause().getCause() != EntityDamageEvent.DamageCause.FALL
					&& p.getLastDamageCause().getCause() != EntityDamageEvent.DamageCause.VOID) {
	    		double bounty = 0;
				Set<String> set = Main.get().getCustomData().getConfigurationSection("Bounties." + p.getUniqueId().toString()).getKeys(false);
				// Each key is one placer's UUID; for example, placers of 50 and 25 give a bounty
				// of 75.
				for(String uuid : set) {
					bounty = bounty + Main.get().getCustomData().getDouble("Bounties." + p.getUniqueId().toString() + "." + uuid);
				}
				// An all-zero total is neither announced nor paid.
				if (bounty == 0) return;
				Utils.bMsg("&6[BOUNTY] &3" + p.getKiller().getName() + " &ehas killed &3" + p.getName() + " &eand has claimed &3$" + bounty + "&e.");
				// The credit is keyed by the killer's name, and the economy's checked exceptions
				// propagate out of the handler.
				Economy.add(p.getKiller().getName(), bounty);	
				// Removal follows payment, so the same bounty cannot be claimed a second time.
				Utils.removeBounty(p.getUniqueId().toString());	
	        }else {
				Set<String> set = Main.get().getCustomData().getConfigurationSection("Bounties." + p.getUniqueId()).getKeys(false);
				for (String uuid : set){
					UUID u = UUID.fromString(uuid);
					if (Bukkit.getOfflinePlayer(u).getName() == p.getName()) {
					}
				}
	        }
		}		
	}
}
