/*
 * Brings a frame forward by its title. It scans the desktop's internal frames of the three listed
 * kinds and passes the first one whose title equals this item's text to
 * DocumentAdministration.selectFrame with false.
 */
package moi.gui;

import java.awt.event.ActionEvent;

import javax.swing.JInternalFrame;

import moi.gui.windows.FITSHeaderFrame;
import moi.gui.windows.ImageProcessingFrame;
import moi.gui.windows.IntensityHistogramFrame;
import moi.variables.Globals;

class SelectWindowMenuItemAction extends MenuItemAction {
	public SelectWindowMenuItemAction(String text) {
		super(text);
	}
	public void actionPerformed(ActionEvent ae) {
		String menuText = this.getText();
		JInternalFrame[] internalFrames = Globals.desktopPane.getAllFrames();
		for(int i = 0; i < internalFrames.length; i++) {
			if((internalFrames[i] instanceof ImageProcessingFrame) ||
				(internalFrames[i] instanceof FITSHeaderFrame) ||
				(internalFrames[i] instanceof IntensityHistogramFrame)) {
				String title = internalFrames[i].getTitle();
				if(menuText.equals(title)) {
					DocumentAdministration.selectFrame(internalFrames[i], false);
					// Stopping at the first match means that if two frames share a title, only the
					// one earlier in getAllFrames order can be reached from this menu.
					break;
				}
			}
		}
	}
}
