package moi.gui;

import java.awt.event.ActionEvent;

import moi.gui.dialogs.MathDialog;
import moi.gui.windows.ImageProcessingFrame;
import moi.ip.color.ColorInfo;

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
            String command = e.getActionCommand();
            ColorInfo colorInfo = null;
            // operation codes: 0 add, 1 subtract, 2 multiply, 3 divide
            if (command.equals("Add..."))
            {    
                MathDialog mathDialog = 
                    new MathDialog(0, imWin);
            }
            else if (command.equals("Subtract..."))
            {    
                MathDialog mathDialog = 
                    new MathDialog(1, imWin);
            }
            else if (command.equals("Multiply..."))
            {    
                MathDialog mathDialog = 
                    new MathDialog(2, imWin);
            }
            else if (command.equals("Divide..."))
            {    
                MathDialog mathDialog = 
                    new MathDialog(3, imWin);
            }
	    }
    }
}
