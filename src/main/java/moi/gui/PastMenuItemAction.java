/*
 * Paste entry for the Edit menu; it applies the mnemonic and accelerator keystroke given when it
 * is built.
 */
package moi.gui;

import java.awt.event.ActionEvent;

import javax.swing.KeyStroke;

class PastMenuItemAction extends MenuItemAction {
	public PastMenuItemAction(String text, int mnemonic, KeyStroke accelerator) {
		super(text);
		setMnemonic(mnemonic);
		setAccelerator(accelerator);	
	}
	public void actionPerformed(ActionEvent ae) {
	}
}
