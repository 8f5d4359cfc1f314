/*
 * Serves the /bounties command as a chest-menu browser over bounty records kept in the custom data
 * from Main.get(), under Bounties.<target UUID>.<placer UUID>, each holding the amount. Navigation
 * works by re-entry. A menu button writes a mode string into the static bounties map, closes the
 * inventory and makes the player run /bounties again through performCommand. The next onCommand
 * call reads that mode, removes it at once, and builds either the full list or the viewer's own
 * list. With no mode stored it builds the main menu, and every list entry is a player-head button
 * whose clicks are cancelled.
 */
package com.soldaro.addon.bounties.gui;

import com.cylaro.samjakob.gui.ItemBuilder;
import com.cylaro.samjakob.gui.buttons.GUIButton;
import com.cylaro.samjakob.gui.types.PaginatedGUI;
import com.soldaro.addon.bounties.Main;
import com.soldaro.addon.bounties.utils.TaskChain;
import com.soldaro.addon.bounties.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.Listener;
import org.bukkit.inventory.meta.SkullMeta;

public class BountyGUI implements CommandExecutor, Listener {
	
	/**
	 * Pending menu choice per player, set by the main-menu buttons and consumed by the next
	 * /bounties run. The values used are ListBounties and YourBounties, compared ignoring case.
	 * Keys are Player objects, and an entry stays until that player's next /bounties call removes
	 * it.
	 */
	public static HashMap<Player, String> bounties = new HashMap<Player, String>();
	
	/**
	 * Always returns true, so Bukkit never falls back to the command's usage text; every outcome
	 * is reported through Utils messages or a menu.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String args[]) {
		if(cmd.getName().equalsIgnoreCase("bounties")) {
			// Any sender that is not a player is turned away here, with the refusal written to the console.
			if(!(sender instanceof Player)) {
				Utils.sendConsoleMessage("&cYou cannnot use this command in console.");
			}else {
				if(args.length == 0 || args.length > 0) {
					Player player = (Player) sender;
					// Full-list mode. The mode entry is removed before the menu is built, so the
					// Back button's rerun of /bounties finds no mode and opens the main menu.
					if(bounties.containsKey(sender) && bounties.get(sender).equalsIgnoreCase("ListBounties")) {
						bounties.remove(player);
						PaginatedGUI menu = new PaginatedGUI("Bounties");
						// Slot 0 holds the Back arrow; the list entries are appended after it with
						// addButton.
						GUIButton button = new GUIButton(ItemBuilder.start(Material.ARROW).name(Utils.replaceAmpersands("&cBack")).build());
						button.setListener(event -> {
							event.setCancelled(true);
							player.closeInventory();
							performCommand(player, "bounties");
						});
						menu.setButton(0, button);
						// Without a Bounties section the menu opens holding only the Back button.
						if(Main.get().getCustomData().getConfigurationSection("Bounties") != null) {
							// First-level keys are target UUID strings; getKeys(false) returns
							// only this level, not the nested placer keys.
							Set<String> set = Main.get().getCustomData().getConfigurationSection("Bounties").getKeys(false);
							for(String s : set) {
								// A key that is not a valid UUID string makes UUID.fromString
								// throw IllegalArgumentException, which ends this command run.
								UUID uuid = UUID.fromString(s);
								if(Main.get().getCustomData().get("Bounties." + uuid.toString()) != null) {
									// Second-level keys under a target are the UUIDs of the
									// players who placed bounties on that target.
									Set<String> set1 = Main.get().getCustomData().getConfigurationSection("Bounties." + uuid).getKeys(false);
									for(String s1 : set1) {
										UUID uuid2 = UUID.fromString(s1);
										// Reads the amount at Bounties.<target>.<placer>. A record
										// saved as 250 shows in the lore as $250.0, because a
										// double is concatenated into the text.
										double worth = Main.get().getCustomData().getDouble("Bounties." + uuid + "." + uuid2);
										// Four branches follow, chosen by whether the placer
										// (looked up by UUID) and the target are online. They
										// differ only in whether names come from Player or
										// OfflinePlayer lookups. Each builds the same head item,
										// titled with the target's name, with the amount and the
										// placer's name as lore.
										if(Bukkit.getPlayer(uuid2) != null) {
											if(Bukkit.getPlayer(uuid) != null) {
												String p = Bukkit.getPlayer(uuid2).getName();
												Player placedon = Bukkit.getPlayer(uuid);
												List<String> bountylore = new ArrayList<String>();
												bountylore.add(Utils.replaceAmpersands("&7&m-------------------------"));
												bountylore.add(Utils.replaceAmpersands("&eWorth: &3$" + worth));
												bountylore.add(Utils.replaceAmpersands("&ePlaced By: &3" + p));
												bountylore.add(Utils.replaceAmpersands("&7&m-------------------------"));
												// Durability 3 of the legacy SKULL_ITEM is the
												// player-head variant, which is what lets the
												// SkullMeta cast and owner below apply.
												GUIButton bounty = new GUIButton(ItemBuilder.start(Material.SKULL_ITEM).data((short)3).name(Utils.replaceAmpersands("&e&l" + placedon.getName())).lore(bountylore).build());
												// Cancelling the click keeps the head from being
												// taken out of the menu.
												bounty.setListener(event -> {
													event.setCancelled(true);
												});
												// getItemMeta returns a copy, so the owner only
												// reaches the item once setItemMeta writes it back.
												// The owner name makes the head show that player's
												// skin.
												SkullMeta skullMeta = (SkullMeta) bounty.getItem().getItemMeta();
												skullMeta.setOwner(placedon.getName());
												bounty.getItem().setItemMeta(skullMeta);
												menu.addButton(bounty);
											}else if(Bukkit.getOfflinePlayer(uuid) != null || Bukkit.getOfflinePlayer(uuid).hasPlayedBefore()) {
												String p = Bukkit.getPlayer(uuid2).getName();
												OfflinePlayer placedon = Bukkit.getOfflinePlayer(uuid);
												List<String> bountylore = new ArrayList<String>();
												bountylore.add(Utils.replaceAmpersands("&7&m-------------------------"));
												bountylore.add(Utils.replaceAmpersands("&eWorth: &3$" + worth));
												bountylore.add(Utils.replaceAmpersands("&ePlaced By: &3" + p));
												bountylore.add(Utils.replaceAmpersands("&7&m-------------------------"));
												GUIButton bounty = new GUIButton(ItemBuilder.start(Material.SKULL_ITEM).data((short)3).name(Utils.replaceAmpersands("&e&l" + placedon.getName())).lore(bountylore).build());
												bounty.setListener(event -> {
													event.setCancelled(true);
												});
												SkullMeta skullMeta = (SkullMeta) bounty.getItem().getItemMeta();
												skullMeta.setOwner(placedon.getName());
												bounty.getItem().setItemMeta(skullMeta);
												menu.addButton(bounty);
											}
										}else if(Bukkit.getOfflinePlayer(uuid) != null || Bukkit.getOfflinePlayer(uuid).hasPlayedBefore()) {
											if(Bukkit.getPlayer(uuid2) != null) {
												String p = Bukkit.getOfflinePlayer(uuid2).getName();
												Player placedon = Bukkit.getPlayer(uuid);
												List<String> bountylore = new ArrayList<String>();
												bountylore.add(Utils.replaceAmpersands("&7&m-------------------------"));
												bountylore.add(Utils.replaceAmpersands("&eWorth: &3$" + worth));
												bountylore.add(Utils.replaceAmpersands("&ePlaced By: &3" + p));
												bountylore.add(Utils.replaceAmpersands("&7&m-------------------------"));
												GUIButton bounty = new GUIButton(ItemBuilder.start(Material.SKULL_ITEM).data((short)3).name(Utils.replaceAmpersands("&e&l" + placedon.getName())).lore(bountylore).build());
												bounty.setListener(event -> {
													event.setCancelled(true);
												});
												SkullMeta skullMeta = (SkullMeta) bounty.getItem().getItemMeta();
												skullMeta.setOwner(placedon.getName());
												bounty.getItem().setItemMeta(skullMeta);
												menu.addButton(bounty);
											}else if(Bukkit.getOfflinePlayer(uuid) != null || Bukkit.getOfflinePlayer(uuid).hasPlayedBefore()) {
												String p = Bukkit.getOfflinePlayer(uuid2).getName();
												OfflinePlayer placedon = Bukkit.getOfflinePlayer(uuid);
												List<String> bountylore = new ArrayList<String>();
												bountylore.add(Utils.replaceAmpersands("&7&m-------------------------"));
												bountylore.add(Utils.replaceAmpersands("&eWorth: &3$" + worth));
												bountylore.add(Utils.replaceAmpersands("&ePlaced By: &3" + p));
												bountylore.add(Utils.replaceAmpersands("&7&m-------------------------"));
												GUIButton bounty = new GUIButton(ItemBuilder.start(Material.SKULL_ITEM).data((short)3).name(Utils.replaceAmpersands("&e&l" + placedon.getName())).lore(bountylore).build());
												bounty.setListener(event -> {
													event.setCancelled(true);
												});
												SkullMeta skullMeta = (SkullMeta) bounty.getItem().getItemMeta();
												skullMeta.setOwner(placedon.getName());
												bounty.getItem().setItemMeta(skullMeta);
												menu.addButton(bounty);
											}
										}
									}
								}
							}
						}
						// Opened only after every entry has been added.
						player.openInventory(menu.getInventory());
					}else if(bounties.containsKey(player) && bounties.get(player).equalsIgnoreCase("YourBounties")) {
						bounties.remove(player);
						PaginatedGUI menu = new PaginatedGUI("List Bounties");
						GUIButton button = new GUIButton(ItemBuilder.start(Material.ARROW).name(Utils.replaceAmpersands("&cBack")).build());
						button.setListener(event -> {
							event.setCancelled(true);
							player.closeInventory();
							performCommand(player, "bounties");
						});
						menu.setButton(0, button);
						if(Main.get().getCustomData().getConfigurationSection("Bounties") != null) {
							Set<String> set = Main.get().getCustomData().getConfigurationSection("Bounties").getKeys(false);
							for(String s : set) {
								UUID uuid = UUID.fromString(s);
								// Keeps only targets that have an entry at
								// Bounties.<target>.<viewer UUID>, that is, targets the viewing
								// player has placed a bounty on.
								if(Main.get().getCustomData().get("Bounties." + uuid.toString() + "." + player.getUniqueId().toString()) != null) {
									Set<String> set1 = Main.get().getCustomData().getConfigurationSection("Bounties." + uuid).getKeys(false);
									for(String s1 : set1) {
										UUID uuid2 = UUID.fromString(s1);
										@SuppressWarnings("deprecation")
										String placer = Bukkit.getOfflinePlayer(uuid2).getName();
										double worth = Main.get().getCustomData().getDouble("Bounties." + uuid + "." + player.getUniqueId().toString());
										if(placer != player.getName()) {
											continue;
										}
										if(Bukkit.getPlayer(placer) != null) {
											if(Bukkit.getPlayer(uuid) != null) {
												String p = Bukkit.getPlayer(uuid2).getName();
												Player placedon = Bukkit.getPlayer(uuid);
												List<String> bountylore = new ArrayList<String>();
												bountylore.add(Utils.replaceAmpersands("&7&m-------------------------"));
												bountylore.add(Utils.replaceAmpersands("&eWorth: &3$" + worth));
												bountylore.add(Utils.replaceAmpersands("&ePlaced By: &3" + p));
												bountylore.add(Utils.replaceAmpersands("&7&m-------------------------"));
												GUIButton bounty = new GUIButton(ItemBuilder.start(Material.SKULL_ITEM).data((short)3).name(Utils.replaceAmpersands("&e&l" + placedon.getName())).lore(bountylore).build());
												bounty.setListener(event -> {
													event.setCancelled(true);
												});
												SkullMeta skullMeta = (SkullMeta) bounty.getItem().getItemMeta();
												skullMeta.setOwner(placedon.getName());
												bounty.getItem().setItemMeta(skullMeta);
												menu.addButton(bounty);
											}else if(Bukkit.getOfflinePlayer(uuid) != null || Bukkit.getOfflinePlayer(uuid).hasPlayedBefore()) {
												String p = Bukkit.getOfflinePlayer(uuid2).getName();
												OfflinePlayer placedon = Bukkit.getOfflinePlayer(uuid);
												List<String> bountylore = new ArrayList<String>();
												bountylore.add(Utils.replaceAmpersands("&7&m-------------------------"));
												bountylore.add(Utils.replaceAmpersands("&eWorth: &3$" + worth));
												bountylore.add(Utils.replaceAmpersands("&ePlaced By: &3" + p));
												bountylore.add(Utils.replaceAmpersands("&7&m-------------------------"));
												GUIButton bounty = new GUIButton(ItemBuilder.start(Material.SKULL_ITEM).data((short)3).name(Utils.replaceAmpersands("&e&l" + placedon.getName())).lore(bountylore).build());
												bounty.setListener(event -> {
													event.setCancelled(true);
												});
												SkullMeta skullMeta = (SkullMeta) bounty.getItem().getItemMeta();
												skullMeta.setOwner(placedon.getName());
												bounty.getItem().setItemMeta(skullMeta);
												menu.addButton(bounty);
											}
										}else if(Bukkit.getOfflinePlayer(uuid) != null || Bukkit.getOfflinePlayer(uuid).hasPlayedBefore()) {
											if(Bukkit.getPlayer(placer) != null) {
												String p = Bukkit.getOfflinePlayer(uuid2).getName();
												Player placedon = Bukkit.getPlayer(uuid);
												List<String> bountylore = new ArrayList<String>();
												bountylore.add(Utils.replaceAmpersands("&7&m-------------------------"));
												bountylore.add(Utils.replaceAmpersands("&eWorth: &3$" + worth));
												bountylore.add(Utils.replaceAmpersands("&ePlaced By: &3" + p));
												bountylore.add(Utils.replaceAmpersands("&7&m-------------------------"));
												GUIButton bounty = new GUIButton(ItemBuilder.start(Material.SKULL_ITEM).data((short)3).name(Utils.replaceAmpersands("&e&l" + placedon.getName())).lore(bountylore).build());
												bounty.setListener(event -> {
													event.setCancelled(true);
												});
												SkullMeta skullMeta = (SkullMeta) bounty.getItem().getItemMeta();
												skullMeta.setOwner(placedon.getName());
												bounty.getItem().setItemMeta(skullMeta);
												menu.addButton(bounty);
											}else if(Bukkit.getOfflinePlayer(uuid) != null || Bukkit.getOfflinePlayer(uuid).hasPlayedBefore()) {
												String p = Bukkit.getOfflinePlayer(uuid2).getName();
												OfflinePlayer placedon = Bukkit.getOfflinePlayer(uuid);
												List<String> bountylore = new ArrayList<String>();
												bountylore.add(Utils.replaceAmpersands("&7&m-------------------------"));
												bountylore.add(Utils.replaceAmpersands("&eWorth: &3$" + worth));
												bountylore.add(Utils.replaceAmpersands("&ePlaced By: &3" + p));
												bountylore.add(Utils.replaceAmpersands("&7&m-------------------------"));
												GUIButton bounty = new GUIButton(ItemBuilder.start(Material.SKULL_ITEM).data((short)3).name(Utils.replaceAmpersands("&e&l" + placedon.getName())).lore(bountylore).build());
												bounty.setListener(event -> {
													event.setCancelled(true);
												});
												SkullMeta skullMeta = (SkullMeta) bounty.getItem().getItemMeta();
												skullMeta.setOwner(placedon.getName());
												bounty.getItem().setItemMeta(skullMeta);
												menu.addButton(bounty);
											}
										}
									}
								}
							}
						}
						// Opens even when no entry matched, in which case it shows only Back.
						player.openInventory(menu.getInventory());
					}else {
						// Main menu: no mode was stored, so the player gets the two choice buttons
						// framed by filler panes.
						Utils.sendMessage(player, "&eOpening &3Bounty &eGUI.");
						PaginatedGUI menu = new PaginatedGUI("Bounties");
						// One shared filler pane with a single-space name so no item name shows.
						// Its click is cancelled, and the same button object fills every filler
						// slot.
						GUIButton button = new GUIButton(ItemBuilder.start(Material.STAINED_GLASS_PANE).data((short)7).name(" ").build());
						button.setListener(event -> {
							event.setCancelled(true);
						});
						// Panes fill slots 0 to 20 through setButton. The three addButton calls
						// that follow are made before the second loop fills slots 24 to 44.
						for(int i = 0; i < 21; i++) {
							menu.setButton(i, button);
						}
						List<String> lore1 = new ArrayList<String>();
						lore1.add(Utils.replaceAmpersands("&3List all bounties that"));
						lore1.add(Utils.replaceAmpersands("&3are currently placed."));
						GUIButton allbounties = new GUIButton(ItemBuilder.start(Material.EMPTY_MAP).name(Utils.replaceAmpersands("&e&lList Bounties")).lore(lore1).build());
						// Whether or not a mode was already stored, the entry ends as
						// ListBounties, replacing any earlier choice.
						allbounties.setListener(event -> {
							event.setCancelled(true);
							player.closeInventory();
							if(bounties.containsKey(player)) {
								bounties.remove(player);
								bounties.put(player, "ListBounties");
							}else {
								bounties.put(player, "ListBounties");
							}
							// Running /bounties again makes onCommand read the stored mode and
							// open the full list instead of this menu.
							performCommand(player, "bounties");
						});
						menu.addButton(allbounties);
						menu.addButton(button);
						List<String> lore2 = new ArrayList<String>();
						lore2.add(Utils.replaceAmpersands("&3List all bounties that"));
						lore2.add(Utils.replaceAmpersands("&3you've placed."));
						GUIButton yourbounties = new GUIButton(ItemBuilder.start(Material.LEASH).name(Utils.replaceAmpersands("&e&lList your Bounties")).lore(lore2).build());
						// Same flow as the full-list button, but it records YourBounties so the
						// rerun opens the viewer's own list.
						yourbounties.setListener(event -> {
							event.setCancelled(true);
							player.closeInventory();
							if(bounties.containsKey(player)) {
								bounties.remove(player);
								bounties.put(player, "YourBounties");
							}else {
								bounties.put(player, "YourBounties");
							}
							performCommand(player, "bounties");
						});
						menu.addButton(yourbounties);
						for(int i = 24; i < 45; i++) {
							menu.setButton(i, button);
						}
						player.openInventory(menu.getInventory());
					}
				}
			}
		}
		return true;
	}
	
	/**
	 * Makes the player send the given command as chat with a leading slash, so it passes through
	 * normal command dispatch and onCommand runs again for /bounties. The call is wrapped in a
	 * TaskChain task rather than made directly.
	 */
	public static void performCommand(Player player, String command) {
		TaskChain.newChain().add(new TaskChain.GenericTask() {
			@Override
			public void run() {
				player.chat("/" + command);
			}
		}).execute();
	}

}
