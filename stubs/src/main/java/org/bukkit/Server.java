/* Stand-in for Bukkit's Server: the members that Bounties and the other stand-ins call. */
package org.bukkit;

import java.util.Collection;
import java.util.UUID;

import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {

	Player getPlayer(String name);

	Player getPlayer(UUID id);

	OfflinePlayer getOfflinePlayer(UUID id);

	Collection<? extends Player> getOnlinePlayers();

	ConsoleCommandSender getConsoleSender();

	PluginManager getPluginManager();

	BukkitScheduler getScheduler();

	PluginCommand getPluginCommand(String name);

	Inventory createInventory(InventoryHolder owner, int size, String title);
}
