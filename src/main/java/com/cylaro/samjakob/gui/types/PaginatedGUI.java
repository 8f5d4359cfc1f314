/*
 * A chest menu of buttons by slot, 45 to a page. With more than one page, the inventory has a sixth
 * row where a previous and a next arrow turn the page. Main hands it the clicks in its inventory.
 */
package com.cylaro.samjakob.gui.types;

import com.cylaro.samjakob.gui.ItemBuilder;
import com.cylaro.samjakob.gui.buttons.GUIButton;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

public class PaginatedGUI implements InventoryHolder {
	
	private static final int PAGE_SIZE = 45;
	private static final int PREVIOUS = 45;
	private static final int NEXT = 53;
	
	private final String title;
	private final Map<Integer, GUIButton> buttons = new HashMap<Integer, GUIButton>();
	private Inventory inventory;
	private int page;
	
	public PaginatedGUI(String title) {
		this.title = title;
	}
	
	public void setButton(int slot, GUIButton button) {
		buttons.put(slot, button);
	}
	
	/**
	 * Puts the button into the first slot that holds none.
	 */
	public void addButton(GUIButton button) {
		int slot = 0;
		while(buttons.containsKey(slot)) {
			slot++;
		}
		buttons.put(slot, button);
	}
	
	private int getLastSlot() {
		return buttons.isEmpty() ? 0 : Collections.max(buttons.keySet());
	}
	
	private int getPages() {
		return getLastSlot() / PAGE_SIZE + 1;
	}
	
	/**
	 * Made on the first call, after the buttons are in: just the rows they need, or six rows when
	 * they fill more than one page.
	 */
	@Override
	public Inventory getInventory() {
		if(inventory == null) {
			inventory = Bukkit.createInventory(this, getPages() > 1 ? 54 : (getLastSlot() / 9 + 1) * 9, title);
			showPage();
		}
		return inventory;
	}
	
	private void showPage() {
		inventory.clear();
		for(int i = 0; i < PAGE_SIZE; i++) {
			GUIButton button = buttons.get(page * PAGE_SIZE + i);
			if(button != null) {
				inventory.setItem(i, button.getItem());
			}
		}
		if(page > 0) {
			inventory.setItem(PREVIOUS, ItemBuilder.start(Material.ARROW).name("Previous Page").build());
		}
		if(page < getPages() - 1) {
			inventory.setItem(NEXT, ItemBuilder.start(Material.ARROW).name("Next Page").build());
		}
	}
	
	/**
	 * Calls the listener of the clicked button on this page; a click in the arrow row is cancelled
	 * and turns the page where an arrow is.
	 */
	public void onClick(InventoryClickEvent event) {
		int slot = event.getRawSlot();
		if(slot < PAGE_SIZE) {
			GUIButton button = buttons.get(page * PAGE_SIZE + slot);
			if(button != null && button.getListener() != null) {
				button.getListener().onClick(event);
			}
		}else if(slot < inventory.getSize()) {
			event.setCancelled(true);
			if(slot == PREVIOUS && page > 0) {
				page--;
			}else if(slot == NEXT && page < getPages() - 1) {
				page++;
			}else {
				return;
			}
			showPage();
			event.getWhoClicked().openInventory(inventory);
		}
	}

}
