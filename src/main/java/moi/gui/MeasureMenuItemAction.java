/*
 * Menu item that adds a measurement row for the top image frame to the results table, provided its
 * region of interest is a rectangle or circle with an area selected.
 */
package moi.gui;

import java.awt.event.ActionEvent;

import javax.swing.KeyStroke;

import moi.gui.windows.ImageProcessingFrame;
import moi.gui.windows.TableFrame;
import moi.ip.ImageInfo;
import moi.ip.roi.CircleROI;
import moi.ip.roi.RectangleROI;

class MeasureMenuItemAction extends MenuItemAction
{
  	public MeasureMenuItemAction(String itemName, int mnemonicKey,
                                  KeyStroke acceleratorKey)
    {
	    super(itemName);
    	setMnemonic(mnemonicKey);
	    setAccelerator(acceleratorKey);
	}

    public void actionPerformed(ActionEvent e)
    {
        ImageProcessingFrame	imWin = WindowUtilites.getTopImageProcessingFrame();
		if (imWin != null)
   		{
            ImageInfo imageInfo = imWin.getImageInfo();
            // A null roi or any other ROI type fails both instanceof tests, so nothing is added; a
            // rectangle or circle with no area selected is likewise skipped.
            if ( 
               (imageInfo.roi instanceof RectangleROI &&
                imageInfo.roi.isAreaSelected()) 
                         ||
               (imageInfo.roi instanceof CircleROI &&
               imageInfo.roi.isAreaSelected()))
            {
                TableFrame table = WindowUtilites.getTableFrame();
                table.addRow(imWin);
            }
		}
    }    
}
