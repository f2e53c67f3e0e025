/*
 * Menu item that inverts the colours of the frontmost image processing frame in place and then
 * flags that frame as dirty; nothing happens when no such frame is found.
 */
package moi.gui;

import java.awt.event.ActionEvent;

import moi.gui.windows.ImageProcessingFrame;
import moi.ip.filters.InvertFilter;

/**
 ******************************************************************************************
 * InvertColorMenuItemAction handles the Colors|InvertColor menu item.
 ******************************************************************************************
 */
class InvertColorMenuItemAction extends MenuItemAction
{
    public InvertColorMenuItemAction(String itemName)
    {
        super(itemName);
    }

    public void actionPerformed(ActionEvent e)
    {
        ImageProcessingFrame imWin = 
         WindowUtilites.getTopImageProcessingFrame();
        if (imWin != null)
        {
            // Saving comes before the filter runs, so the stored data is the image as it was
            // before inversion.
            UndoManager.saveData(imWin);
            InvertFilter filter = new InvertFilter(imWin);
            filter.filterImage();
            imWin.setDirty(true);
        }
    }
}
