/*
 * Handles /bounty <player> <amount>. It checks the arguments and the sender's Essentials balance,
 * takes the money, and records the bounty through Utils.saveBounty with the placer's and the
 * target's UUID strings. The target must be online and cannot be the sender. The amount must be a
 * single decimal number of at least 100, and amounts of 500 or more are also broadcast.
 */
package com.soldaro.addon.bounties.gui;

import com.earth2me.essentials.api.Economy;
import com.earth2me.essentials.api.NoLoanPermittedException;
import com.earth2me.essentials.api.UserDoesNotExistException;
import com.soldaro.addon.bounties.utils.Utils;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;

public class Commands implements CommandExecutor, Listener {
	
	/**
	 * Sent for zero or one argument; three or more arguments get no reply.
	 */
	private static String usage = "&eUsage: &d/bounty &3<player> <amount>&e.";
	public static Economy eco;
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String args[]) {
		if(cmd.getName().equalsIgnoreCase("bounty")) {
			if(!(sender instanceof Player)) {
				Utils.sendConsoleMessage("&cYou cannnot use this command in console.");
			}else {
				if(args.length == 0) {
					Utils.sendMessage(sender, usage);
				}else if(args.length > 0) {
					if(args.length == 1) {
						Utils.sendMessage(sender, usage);
					}else if(args.length == 2) {
						// Bukkit.getPlayer looks only among online players, so an offline target
						// is refused.
						if(Bukkit.getPlayer(args[0]) != null) {
							if(Bukkit.getPlayer(args[0]).getName().equalsIgnoreCase(sender.getName())) {
								Utils.sendMessage(sender, "&cYou cannot place a bounty on yourself.");
							}else {
								// Rejects text with two or more dots before parsing. For "1.2.3",
								// indexOf gives 1 and lastIndexOf gives 3, so it fails; "100"
								// (both -1) and "150.5" (both 3) pass.
								if(args[1].indexOf(".") != args[1].lastIndexOf(".")) {
									Utils.sendMessage(sender, "&cError: must be a number.");
								}else {
									Player target = Bukkit.getPlayer(args[0]);
									Player player = (Player) sender;
									double amount;
									// Any other text that cannot be parsed is caught here and gets
									// the same message.
									try {
										amount = Double.parseDouble(args[1]);
									} catch (NumberFormatException e) {
										Utils.sendMessage(sender, "&cError: must be a number.");
										return true;
									}
									try {
										// The balance check comes before the minimum check. A
										// sender with $20 who offers 50 therefore sees "You don't
										// have $50.0" rather than the $100 minimum message.
										if(Economy.getMoney(sender.getName()) >= amount) {
											if(amount < 100) {
												Utils.sendMessage(sender, "&cYou must place a bounty that is worth at least $100.");
											}else {
												Utils.sendMessage(sender, "&eYou've placed a bounty on &3" + target.getName() + " &eworth &3$" + amount + "&e.");
												// For example, 250 sends only the private
												// confirmation, while 750 also goes to everyone
												// through Utils.bMsg.
												if(amount >= 500) {
													Utils.bMsg("&6[BOUNTY] &3" + sender.getName() + " &ehas placed a bounty on &3" + target.getName() + " &eworth &3$" + amount + "&e.");
												}
												try {
													// The money is taken before the record is saved, so
													// if subtract throws, no bounty is saved.
													Economy.subtract(sender.getName(), amount);
													Utils.saveBounty(player.getUniqueId().toString(), target.getUniqueId().toString(), amount);
												} catch (NoLoanPermittedException | UserDoesNotExistException e) {
													e.printStackTrace();
												}
											}
										}else {
											Utils.sendMessage(sender, "&cYou don't have $" + amount + ".");
										}
									} catch (UserDoesNotExistException e) {
										e.printStackTrace();
									}
								}
							}
						}else {
							Utils.sendMessage(sender, "&cNo player matching &e" + args[0] + " &cis connected to this server.");
						}
					}
				}
			}
		}
		// Returns true on every path, so Bukkit never prints the command's usage line.
		return true;
	}

}
