/*
 * Menu action, with a mnemonic and keyboard shortcut, that opens the image information window
 * without checking for an open image.
 */
package moi.gui;

import java.awt.event.ActionEvent;

import javax.swing.KeyStroke;

class ShowImageInfoMenuItemAction extends MenuItemAction {

  public ShowImageInfoMenuItemAction(String text, int mnemonic, KeyStroke keyStroke) {
    super(text);
    setMnemonic(mnemonic);
    setAccelerator(keyStroke);
  }

  public void actionPerformed(ActionEvent ae) {
    WindowUtilites.showImageInfoFrame();
  }

}
