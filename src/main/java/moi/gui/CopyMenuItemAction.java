/*
 * Copies to the clipboard from the table window when it has selected data, otherwise from a FITS
 * header window if that is the top document window.
 */
package moi.gui;

import java.awt.event.ActionEvent;

import javax.swing.JInternalFrame;
import javax.swing.KeyStroke;

import moi.gui.windows.FITSHeaderFrame;
import moi.gui.windows.TableFrame;

class CopyMenuItemAction extends MenuItemAction {
	public CopyMenuItemAction(String text, int mnemonic, KeyStroke accelerator) {
		super(text);
		setMnemonic(mnemonic);
		setAccelerator(accelerator);
	}
			
	public void actionPerformed(ActionEvent ae) {
		// selected table data takes precedence
		if (WindowUtilites.isTableFrameUp()) {
			TableFrame	theTableFrame= WindowUtilites.getTableFrame();
			if (theTableFrame.isDataSelected()) {
				theTableFrame.copyDataToClipboard();
				return;
			}
		}
		
		// Reached when no table frame is up or it has nothing selected; any other type of top
		// frame makes the command do nothing.
		JInternalFrame frame= WindowUtilites.getTopDocumentFrame();
		if (frame != null && frame instanceof FITSHeaderFrame) {
			FITSHeaderFrame	fitsHeaderFrame= (FITSHeaderFrame)frame;
			// there is no test if area selected; just do
			fitsHeaderFrame.copyDataToClipboard();
		}
	}
}
