/*
 * Recolors the top image by mapping the menu item's command text to a color table, saving undo
 * data, running a color model filter with that table and marking the frame dirty.
 */
package moi.gui;

import java.awt.event.ActionEvent;

import moi.gui.windows.ImageProcessingFrame;
import moi.ip.color.BlueColorInfo;
import moi.ip.color.ColorInfo;
import moi.ip.color.FireColorInfo;
import moi.ip.color.GrayColorInfo;
import moi.ip.color.GreenColorInfo;
import moi.ip.color.IceColorInfo;
import moi.ip.color.RedColorInfo;
import moi.ip.color.SpectrumColorInfo;
import moi.ip.filters.ChangeColorModelFilter;

class ColorTableMenuItemAction extends MenuItemAction {
	public ColorTableMenuItemAction(String text) {
		super(text);
	}

	public void actionPerformed(ActionEvent ae) {
		ImageProcessingFrame	imageProcessingFrame= WindowUtilites.getTopImageProcessingFrame();
		if (imageProcessingFrame!=null) {
			String	command= ae.getActionCommand();
			
			ColorInfo	colorInfo= null;

			// The command text must match one of these labels exactly; the comparison is
			// case-sensitive.
			if (command.equals("Gray Scale")) {
				colorInfo= new GrayColorInfo();
			} else if (command.equals("Red")) {
				colorInfo= new RedColorInfo();
			} else if (command.equals("Green")) {
				colorInfo= new GreenColorInfo();
			} else if (command.equals("Blue")) {
				colorInfo= new BlueColorInfo();
			} else if (command.equals("Spectrum")) {
				colorInfo= new SpectrumColorInfo();
			} else if (command.equals("Fire")) {
				colorInfo= new FireColorInfo();
			} else if (command.equals("Ice")) {
				colorInfo= new IceColorInfo();
			}

			// Saved before filterImage runs, so the stored data is the image as it was before the
			// color change.
			UndoManager.saveData(imageProcessingFrame);
			
			ChangeColorModelFilter	filter= new ChangeColorModelFilter(imageProcessingFrame, colorInfo);
			filter.filterImage();
			
			imageProcessingFrame.setDirty(true);
		}
	}
}
