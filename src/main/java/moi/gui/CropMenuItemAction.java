/*
 * Crops to a selected rectangular region, handling the stack window in preference to the top image
 * window.
 */
package moi.gui;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

import moi.gui.windows.ImageProcessingFrame;
import moi.gui.windows.StackFrame;
import moi.ip.ImageInfo;
import moi.ip.ImageProcessingUtilites;
import moi.ip.roi.RectangleROI;
import moi.variables.Globals;

class CropMenuItemAction extends MenuItemAction {
	public CropMenuItemAction(String text) {
		super(text);
	}

	public void actionPerformed(ActionEvent ae) {
		StackFrame	stackFrame= WindowUtilites.getStackFrame();

		// Any open stack frame takes this branch, so a single image window is never cropped while
		// a stack frame exists.
		if (stackFrame != null) {
			ImageInfo	imageInfo= stackFrame.getImageInfo();

			// A region that is not rectangular, or has no selected area, leaves the images
			// untouched.
			if (imageInfo.roi instanceof RectangleROI &&
			    imageInfo.roi.isAreaSelected()) {

				// Only the stack crop asks for confirmation; the single-image crop below runs
				// without a dialog.
				int	returnValue=
				JOptionPane.showConfirmDialog(
				Globals.applicationFrame,
				"There is no undo for this!\nShall we continue?",
				"Question?",
				JOptionPane.YES_NO_OPTION);

				if (returnValue == JOptionPane.YES_OPTION) {
					ImageProcessingUtilites.cropStackImages(stackFrame);
				}
			}
		} else {
			ImageProcessingFrame imageProcessingFrame= WindowUtilites.getTopImageProcessingFrame();

			if (imageProcessingFrame != null) {
				ImageInfo	imageInfo= imageProcessingFrame.getImageInfo();
				
				if (imageInfo.roi instanceof RectangleROI &&
					imageInfo.roi.isAreaSelected()) {
					ImageProcessingUtilites.cropImage(imageProcessingFrame);
				}
			}
		}
	}
}
