/*
 * Menu action holding a Cut label, mnemonic and accelerator, whose handler does nothing when the
 * item is chosen.
 */
package moi.gui;

import java.awt.event.ActionEvent;

import javax.swing.KeyStroke;

class CutMenuItemAction extends MenuItemAction {
	public CutMenuItemAction(String text, int mnemonic, KeyStroke accelerator) {
		super(text);
		setMnemonic(mnemonic);
		setAccelerator(accelerator);
	}
			
	public void actionPerformed(ActionEvent ae) {
		// cutting is not supported
	}
}
