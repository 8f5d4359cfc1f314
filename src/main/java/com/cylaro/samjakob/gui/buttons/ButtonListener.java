/*
 * Callback contract for GUI buttons: it receives the inventory click that hit the button.
 */
package com.cylaro.samjakob.gui.buttons;

import org.bukkit.event.inventory.InventoryClickEvent;

public interface ButtonListener {

	void onClick(InventoryClickEvent event);

}
