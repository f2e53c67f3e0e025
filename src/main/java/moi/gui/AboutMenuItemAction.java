/*
 * Menu action that opens a new about dialog each time the item is chosen.
 */
package moi.gui;

import java.awt.event.ActionEvent;

import moi.gui.dialogs.AboutDialog;

class AboutMenuItemAction extends MenuItemAction {
	public AboutMenuItemAction(String text) {
		super(text);
	}

	public void actionPerformed(ActionEvent ae) {
		new AboutDialog();
	}
}
