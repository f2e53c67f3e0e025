/*
 * One action serves all three Save As submenu entries. It branches on the action command, which
 * defaults to the item's label, and ignores a CancelException.
 */
package moi.gui;

import java.awt.event.ActionEvent;

import lib.CancelException;

class SaveAsMenuItemAction extends MenuItemAction {
	public SaveAsMenuItemAction(String text) {
		super(text);
	}
	public void actionPerformed(ActionEvent ae) {
		String command = ae.getActionCommand();

		try
		{
			if (command.equals("GIF..."))
			{
				DocumentAdministration.saveDocumentAs("GIF");
			}
			else if (command.equals("FITS..."))
			{
				DocumentAdministration.saveDocumentAs("FITS");
			}
			else
			{
				DocumentAdministration.saveDocumentAs("AnimatedGIF");
			}
		}
		catch (CancelException ce) {
			// Ignore
		}
	}
}
