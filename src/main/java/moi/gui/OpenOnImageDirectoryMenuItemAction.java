/*
 * Asks BrowserControl to show the image directory web page in a browser. If displayURL returns
 * false, it shows an error dialog over the main application frame.
 */
package moi.gui;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

import lib.BrowserControl;

import moi.variables.Globals;

class OpenOnImageDirectoryMenuItemAction extends MenuItemAction {
	public OpenOnImageDirectoryMenuItemAction(String text) {
		super(text);
	}
	public void actionPerformed(ActionEvent ae) {
		if (!BrowserControl.displayURL("http://observatory.example/jsp/servlet/MO.ID.ImageDirectory"))
		{
			JOptionPane.showMessageDialog(Globals.applicationFrame, "Unable to open MicroObservatory Image Directory.");
		}
	}
}
