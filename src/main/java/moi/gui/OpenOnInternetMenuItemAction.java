/*
 * Opens the dialog for loading an image from the Internet and hands it a new OpenInternetFile.
 */
package moi.gui;

import java.awt.event.ActionEvent;

import moi.gui.dialogs.OpenInternetFileDialog;
import moi.io.OpenInternetFile;

class OpenOnInternetMenuItemAction extends MenuItemAction {
	public OpenOnInternetMenuItemAction(String text) {
		super(text);
	}
	public void actionPerformed(ActionEvent ae) {
		new OpenInternetFileDialog(new OpenInternetFile());
	}
}
