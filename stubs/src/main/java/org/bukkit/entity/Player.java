/* Stand-in for Bukkit's Player. */
package org.bukkit.entity;

import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;
import org.bukkit.event.entity.EntityDamageEvent;

public interface Player extends HumanEntity, OfflinePlayer, CommandSender {

	void chat(String message);

	Player getKiller();

	EntityDamageEvent getLastDamageCause();
}
