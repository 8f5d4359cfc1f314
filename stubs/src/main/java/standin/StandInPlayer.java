/*
 * Stand-in for a server's player: an offline-mode UUID, messages and open inventories printed on the
 * console, chat that runs commands, and the killer and damage cause that the console's kill sets.
 */
package standin;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

class StandInPlayer implements Player {

	private final String name;
	private final UUID id;
	private final Console console;
	private InventoryView view;
	boolean online;
	Player killer;
	EntityDamageEvent lastDamageCause;

	StandInPlayer(String name, Console console) {
		this.name = name;
		this.console = console;
		id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
	}

	public String getName() {
		return name;
	}

	public UUID getUniqueId() {
		return id;
	}

	/**
	 * Always true in this stub, unlike Bukkit, which gives false for a player on their first join.
	 */
	public boolean hasPlayedBefore() {
		return true;
	}

	public void sendMessage(String message) {
		if (online) {
			console.print("[" + name + "] " + ChatColor.stripColor(message));
		}
	}

	public void chat(String message) {
		if (message.startsWith("/")) {
			console.dispatch(this, message.substring(1));
		} else {
			// Plain chat goes straight to each online player here, with no chat event or server
			// chat format as Bukkit applies.
			for (Player player : console.getOnlinePlayers()) {
				player.sendMessage("<" + name + "> " + message);
			}
		}
	}

	/**
	 * Prints the title and a line per filled slot: slot, material:data, name, lore and skull owner.
	 */
	public InventoryView openInventory(Inventory inventory) {
		console.print("[" + name + "] opens \"" + inventory.getTitle() + "\"");
		for (int slot = 0; slot < inventory.getSize(); slot++) {
			ItemStack item = inventory.getItem(slot);
			if (item == null) {
				continue;
			}
			ItemMeta meta = item.getItemMeta();
			String line = "  " + slot + " " + item.getType() + ":" + item.getDurability() + " " + meta.getDisplayName();
			if (meta.getLore() != null) {
				line += " | " + String.join(" | ", meta.getLore());
			}
			if (meta instanceof SkullMeta) {
				line += " | owner " + ((SkullMeta) meta).getOwner();
			}
			console.print(ChatColor.stripColor(line));
		}
		return view = new InventoryView(inventory, this);
	}

	public InventoryView getOpenInventory() {
		return view;
	}

	public void closeInventory() {
		view = null;
	}

	public Player getKiller() {
		return killer;
	}

	public EntityDamageEvent getLastDamageCause() {
		return lastDamageCause;
	}
}
