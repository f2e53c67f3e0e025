/*
 * Prefers an open table window over document windows. If a table frame is up, it selects
 * everything in that table and stops. Otherwise it selects all only when the frontmost document
 * frame is a FITS header window.
 */
package moi.gui;

import java.awt.event.ActionEvent;

import javax.swing.JInternalFrame;
import javax.swing.KeyStroke;

import moi.gui.windows.FITSHeaderFrame;
import moi.gui.windows.TableFrame;

class SelectAllMenuItemAction extends MenuItemAction {
	public SelectAllMenuItemAction(String text, int mnemonic, KeyStroke accelerator) {
		super(text);
		setMnemonic(mnemonic);
		setAccelerator(accelerator);
	}
	public void actionPerformed(ActionEvent ae) {
		if (WindowUtilites.isTableFrameUp())
		{
			TableFrame tableFrame = WindowUtilites.getTableFrame();
			tableFrame.selectAll();
			return;
		}

		// Image and histogram frames have no select-all here, so choosing the entry with one of
		// them in front does nothing.
		JInternalFrame internalFrame = WindowUtilites.getTopDocumentFrame();

		if (internalFrame != null)
		{
			if (internalFrame instanceof FITSHeaderFrame)
			{
				((FITSHeaderFrame)internalFrame).selectAll();
			}
		}
	}
}
