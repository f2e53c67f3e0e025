/*
 * Menu item that opens the image calculator dialog only when at least two image processing frames
 * are open; with fewer, it shows a message over the application frame instead.
 */
package moi.gui;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

import moi.gui.dialogs.ImageCalculatorDialog;
import moi.gui.windows.ImageProcessingFrame;
import moi.variables.Globals;

/**
 ******************************************************************************************
 * ImageCalculatorMenuItemAction handles the Image|ImageCalculator menu item.
 ******************************************************************************************
 */
class ImageCalculatorMenuItemAction extends MenuItemAction
{  
    public ImageCalculatorMenuItemAction(String itemName)
    {
  		super(itemName);
	}

    public void actionPerformed(ActionEvent e)
    {
	    ImageProcessingFrame[] windows = 
		    WindowUtilites.getAllImageProcessingFrames();
        // A null array means no message and no dialog; with one open frame the length is 1, so the
        // message appears and the dialog is never built.
        if (windows != null)
        {
            if (windows.length < 2)
            {
                JOptionPane.showMessageDialog(Globals.applicationFrame,
                     "You need at least 2 images to use the Image Calculator!");
                return;
            }
            new ImageCalculatorDialog();
        }
    }    


}
