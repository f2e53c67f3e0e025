/*
 * Base action labelled by its text; isEnabled always returns true.
 */
package moi.gui;

import javax.swing.AbstractAction;

abstract class MyAbstractAction extends AbstractAction {
	public MyAbstractAction(String text) {
		super(text);
	}
	public boolean isEnabled() {
		return true;
	}
}
