/*
 * Opens the adjust-image window only when an image processing frame is on top; otherwise choosing
 * the item has no effect.
 */
package moi.gui;

import java.awt.event.ActionEvent;

import moi.gui.windows.ImageProcessingFrame;

class AdjustImageMenuItemAction extends MenuItemAction {
	public AdjustImageMenuItemAction(String text) {
		super(text);
	}
			
	public void actionPerformed(ActionEvent ae) {
		ImageProcessingFrame imageProcessingFrame= WindowUtilites.getTopImageProcessingFrame();
						
		if (imageProcessingFrame != null) {
			WindowUtilites.showAdjustImageFrame();
		}
	}
}
