/*
 * The plug-in the server starts. It hands /bounty to Commands and /bounties to BountyGUI, registers
 * the death listener and the menu-click handling, and keeps the bounty records in config.yml.
 */
package com.soldaro.addon.bounties;

import com.cylaro.samjakob.gui.types.PaginatedGUI;
import com.soldaro.addon.bounties.gui.BountyGUI;
import com.soldaro.addon.bounties.gui.Commands;
import com.soldaro.addon.bounties.gui.Listeners;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin implements Listener {
	
	private static Main instance;
	
	public static Main get() {
		return instance;
	}
	
	@Override
	public void onEnable() {
		instance = this;
		getCommand("bounty").setExecutor(new Commands());
		getCommand("bounties").setExecutor(new BountyGUI());
		getServer().getPluginManager().registerEvents(new Listeners(), this);
		getServer().getPluginManager().registerEvents(this, this);
	}
	
	/**
	 * The records are the config itself, so Utils' saveConfig and reloadConfig write and re-read them.
	 */
	public FileConfiguration getCustomData() {
		return getConfig();
	}
	
	/**
	 * Hands a click in a menu's inventory to the PaginatedGUI that holds it.
	 */
	@EventHandler
	public void onInventoryClick(InventoryClickEvent event) {
		if(event.getInventory().getHolder() instanceof PaginatedGUI) {
			((PaginatedGUI) event.getInventory().getHolder()).onClick(event);
		}
	}
}
