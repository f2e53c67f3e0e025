/*
 * Menu item shared by the four arithmetic commands: it checks which item fired and opens a
 * MathDialog for the top image frame with the matching operation constant.
 */
package moi.gui;

import java.awt.event.ActionEvent;

import moi.gui.dialogs.MathDialog;
import moi.gui.windows.ImageProcessingFrame;
import moi.variables.ImageProcessingConstants;

class MathMenuItemAction extends MenuItemAction
{
    public MathMenuItemAction(String itemName)
    {
        super(itemName);
    }
    public void actionPerformed(ActionEvent e)
    {
        ImageProcessingFrame imWin = 
          WindowUtilites.getTopImageProcessingFrame();
		if (imWin != null)
		{    
            // A JMenuItem's action command defaults to its label text, so the item name given to
            // the constructor must be exactly one of these strings, e.g. "Add..." with three dots;
            // any other label opens no dialog.
            String command = e.getActionCommand();
            if (command.equals("Add..."))
            {    
                new MathDialog(ImageProcessingConstants.ADD, imWin);
            }
            else if (command.equals("Subtract..."))
            {    
                new MathDialog(ImageProcessingConstants.SUBTRACT, imWin);
            }
            else if (command.equals("Multiply..."))
            {    
                new MathDialog(ImageProcessingConstants.MULTIPLY, imWin);
            }
            else if (command.equals("Divide..."))
            {    
                new MathDialog(ImageProcessingConstants.DIVIDE, imWin);
            }
	    }
    }
}
