/*
 * Closes the topmost document window, first closing the document itself when that window is an
 * image processing frame.
 */
package moi.gui;

import java.awt.event.ActionEvent;

import javax.swing.JInternalFrame;
import javax.swing.KeyStroke;

import lib.CancelException;

import moi.gui.windows.ImageProcessingFrame;

class CloseMenuItemAction extends MenuItemAction {
	public CloseMenuItemAction(String text, int mnemonic, KeyStroke accelerator) {
		super(text);
		setMnemonic(mnemonic);
		setAccelerator(accelerator);
	}
			
	public void actionPerformed(ActionEvent ae) {
		JInternalFrame frame= WindowUtilites.getTopDocumentFrame();
		
		if (frame != null) {
			// A CancelException from either call ends the close quietly; if closeDocument throws,
			// closeFrame is skipped and the window stays open.
			try {
				if (frame instanceof ImageProcessingFrame) {
					DocumentAdministration.closeDocument((ImageProcessingFrame) frame);
				}
				DocumentAdministration.closeFrame(frame);
			} catch (CancelException e) {}
		}
	}
}
