/*
 * Shared helpers for the bounty addon. It translates '&' color codes and sends the result to one
 * sender, every online player or the console. It formats a count of seconds as a duration. It
 * reads and writes the "Bounties.<target>.<placer>" amounts in the plugin's custom data:
 * saveBounty adds to an entry, removeBounty deletes a target, and getBounties counts the targets
 * that hold entries.
 */
package com.soldaro.addon.bounties.utils;

import com.soldaro.addon.bounties.Main;

import java.util.Set;
import java.util.UUID;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Utils {
	/**
	 * Once a larger unit is nonzero, every smaller unit is printed as well; for example, 90061
	 * gives "1d 1h 1m 1s" and 3600 gives "1h 0m 0s".
	 */
	public static String formatSeconds(long time) {
	    long days = time / 86400;
	    time = time % 86400;
	    
	    long hh = time / 3600;
	    time = time % 3600;
	    
	    long mm = time / 60;
	    time = time % 60;
	    
	    long ss = time;
	    if(days > 0) return days + "d " + hh + "h " + mm + "m " + ss + "s";
	    else if(hh > 0) return hh + "h " + mm + "m " + ss + "s";
	    else if(mm > 0) return mm + "m " + ss + "s";
	    else return ss + "s";
	}
	
	public static String replace(String str) {
		return ChatColor.translateAlternateColorCodes('&', str);
	}
	
	public static void sendMessage(CommandSender s, String str) {
		s.sendMessage(replace(str));
	}

	public static void bMsg(String msg) {
		for (Player p : Bukkit.getOnlinePlayers()) {
			sendMessage(p, msg);
		}
	}
	
	public static void sendConsoleMessage(String str) {
		Main.get().getServer().getConsoleSender().sendMessage(replace(str));
	}
	
	public static String replaceAmpersands(String s){
		return s.replaceAll("&", "§");
	}
	
	/**
	 * Counts targets that have at least one placer entry, checking only the first placer key of
	 * each target.
	 */
	public static int getBounties() {
		int i = 0;
		// Expects the top-level Bounties section to exist.
		Set<String> set = Main.get().getCustomData().getConfigurationSection("Bounties").getKeys(false);
		for(String uuid : set) {
			// Every target key must parse as a UUID, or UUID.fromString throws
			// IllegalArgumentException.
			UUID u = UUID.fromString(uuid);
			if (Main.get().getCustomData().get("Bounties." + u.toString()) == null) continue;
			if (Main.get().getCustomData().getConfigurationSection("Bounties." + u.toString()).getKeys(false).isEmpty()) continue;
			UUID uuid2 = UUID.fromString(Main.get().getCustomData().getConfigurationSection("Bounties." + u.toString()).getKeys(false).iterator().next());
			
			if (Main.get().getCustomData().get("Bounties." + u.toString() + "." + uuid2.toString()) == null) continue;
			i++;
		}

		return i;
	}

	/**
	 * Repeated bounties from the same placer on the same target accumulate into one entry; for
	 * example, 50 and then 25 store 75.
	 */
	public static void saveBounty(String placeruuid, String targetuuid, double amount) {
		if (Main.get().getCustomData().get("Bounties." + targetuuid + "." + placeruuid) == null) {
			Main.get().getCustomData().set("Bounties." + targetuuid + "." + placeruuid, amount);
		}else {
			double current = Main.get().getCustomData().getDouble("Bounties." + targetuuid + "." + placeruuid);
			Main.get().getCustomData().set("Bounties." + targetuuid + "." + placeruuid, current + amount);
		}
		
		Main.get().saveConfig();	
		Main.get().reloadConfig();	
	}
	public static void removeBounty(String targetuuid) {
		// The contains check skips the save and reload when there is nothing to remove.
		if (Main.get().getCustomData().contains("Bounties." + targetuuid)){
			// Setting null deletes the target's whole subtree, with all of its placers.
			Main.get().getCustomData().set("Bounties." + targetuuid, null);
			Main.get().saveConfig();	
			Main.get().reloadConfig();
		}
	}
}
