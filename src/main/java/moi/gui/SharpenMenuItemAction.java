/*
 * Sharpens the top image frame by convolving it with the sharpen kernel, then marks the frame as
 * changed.
 */
package moi.gui;

import java.awt.event.ActionEvent;

import moi.gui.windows.ImageProcessingFrame;
import moi.ip.filters.ConvolveFilter;

class SharpenMenuItemAction extends MenuItemAction {

  public SharpenMenuItemAction(String text) {
    super(text);
  }

  public void actionPerformed(ActionEvent ae) {
    ImageProcessingFrame imageProcessingFrame = WindowUtilites.getTopImageProcessingFrame();
    if (imageProcessingFrame != null) {
      // The snapshot must be taken before the filter alters the data, or undo would bring back the
      // sharpened image.
      UndoManager.saveData(imageProcessingFrame);
      ConvolveFilter convolveFilter = new ConvolveFilter(imageProcessingFrame, ConvolveFilter.SHARPEN_KERNEL);
      convolveFilter.filterImage();
      imageProcessingFrame.setDirty(true);
    }
  }

}
