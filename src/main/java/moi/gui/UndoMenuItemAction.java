/*
 * Menu action, with a mnemonic and shortcut, that asks UndoManager to restore the top image frame
 * from its saved snapshot; nothing happens when no frame is on top.
 */
package moi.gui;

import java.awt.event.ActionEvent;

import javax.swing.KeyStroke;

import moi.gui.windows.ImageProcessingFrame;

class UndoMenuItemAction extends MenuItemAction {

  public UndoMenuItemAction(String text, int mnemonic, KeyStroke keyStroke) {
    super(text);
    setMnemonic(mnemonic);
    setAccelerator(keyStroke);
  }

  public void actionPerformed(ActionEvent ae) {
    ImageProcessingFrame imageProcessingFrame = WindowUtilites.getTopImageProcessingFrame();
    if (imageProcessingFrame != null) {
      UndoManager.restoreData(imageProcessingFrame);
    }
  }

}
