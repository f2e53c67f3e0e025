/*
 * Keeps the default Swing desktop behavior and, after each frame is activated, deactivated or
 * closed, has MenuManager rebuild the Window menu so that its list of frames stays current.
 */
package moi.gui;

import javax.swing.DefaultDesktopManager;
import javax.swing.JInternalFrame;

public class MicroObsDesktopManager extends DefaultDesktopManager {
	public MicroObsDesktopManager() {
		super();
	}

	public void activateFrame(JInternalFrame f) {
		super.activateFrame(f);
		MenuManager.buildWindowMenu();
	}

	public void deactivateFrame(JInternalFrame f) {
		super.deactivateFrame(f);
		MenuManager.buildWindowMenu();
	}

	public void closeFrame(JInternalFrame f) {
		super.closeFrame(f);
		MenuManager.buildWindowMenu();
	}
}
