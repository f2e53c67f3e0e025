package moi.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

/**
 ******************************************************************************************
 * MenuItemAction extends JMenuItem and adds itself as its action listener.
 ******************************************************************************************
 */
abstract class MenuItemAction extends JMenuItem implements ActionListener
{
    public MenuItemAction(String itemName)
    {
        super(itemName);
        // Each item is its own listener, so subclasses only implement actionPerformed.
        addActionListener(this);
    }
	
	public MenuItemAction(String itemName, int mnemonicKey,
                           KeyStroke acceleratorKey)
    {
        super(itemName);
        addActionListener(this);
    }
    
    /**
     * This method is overridden by the derived class.
	 */
    public abstract void actionPerformed( ActionEvent e );
    
    /**
     * Always reports enabled, whatever setEnabled was given.
     */
    public boolean isEnabled()
    {
        return true;
    }

}
