/*
 * Open-from-disk entry with the given mnemonic and accelerator; choosing it calls
 * DocumentAdministration.openLocalDocument.
 */
package moi.gui;

import java.awt.event.ActionEvent;

import javax.swing.KeyStroke;

class OpenOnDiskMenuItemAction extends MenuItemAction {
	public OpenOnDiskMenuItemAction(String text, int mnemonic, KeyStroke accelerator) {
		super(text);
		setMnemonic(mnemonic);
		setAccelerator(accelerator);
	}
	public void actionPerformed(ActionEvent ae) {
		DocumentAdministration.openLocalDocument();
	}
}
