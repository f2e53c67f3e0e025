/*
 * Menu action that opens the FITS header window only when an image frame is on top and its format
 * is FITS; otherwise it does nothing.
 */
package moi.gui;

import java.awt.event.ActionEvent;

import javax.swing.KeyStroke;

import moi.gui.windows.ImageProcessingFrame;
import moi.ip.ImageInfo;

class ShowFITSHeaderMenuItemAction extends MenuItemAction {

  public ShowFITSHeaderMenuItemAction(String text, int mnemonic, KeyStroke keyStroke) {
    super(text);
    setMnemonic(mnemonic);
    setAccelerator(keyStroke);
  }

  public void actionPerformed(ActionEvent ae) {
    ImageProcessingFrame imageProcessingFrame = WindowUtilites.getTopImageProcessingFrame();
    if (imageProcessingFrame != null) {
      ImageInfo imageInfo = imageProcessingFrame.getImageInfo();
      // The comparison is exact and case-sensitive, so the format string must read "FITS".
      if (imageInfo.format.equals("FITS")) {
        WindowUtilites.showFITSHeaderFrame();
      }
    }
  }

}
