package moi.gui;

import javax.swing.JDesktopPane;

/**
 * The desktop pane of the application; its image, info and tool frames live on it.
 */
public class MicroObsDesktopPane extends JDesktopPane {
	public MicroObsDesktopPane() {
		super();
	}
}
