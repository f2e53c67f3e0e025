/*
 * A zoom tool rather than a selection. A click zooms the top frame's scale information in at that
 * point. zoomOut and zoomAllOut step back one level or fully and then repaint. It draws nothing,
 * and its text is fixed help.
 */
package moi.ip.roi;

import java.awt.Graphics;

import javax.swing.JOptionPane;

import moi.gui.WindowUtilites;
import moi.variables.Globals;

public class MagnifyROI extends ROI
{
    public MagnifyROI()
    {
    }

    public void mouseDown(int x, int y)
    {
        imageProcessingFrame = WindowUtilites.getTopImageProcessingFrame();
        imageInfo = imageProcessingFrame.getImageInfo();

        // When the image info already carries its own zoom above one, a message is shown and no
        // zoom happens.
        if (imageInfo.zoom > 1)
        {
            JOptionPane
                    .showMessageDialog(Globals.applicationFrame,
                            "Window magnification tool does not work with Image Info magnification.\nYou can use one or the other.");
            return;
        }

        // super.mouseDown is not called, so the selection, press point and scaled bounds are never
        // set by this tool.
        imageInfo.scaleInfo.zoomIn(x, y);
    }

    public void setSelectionBounds(int x, int y, int width, int height)
    {
        selectionRectangle.x = x;
        selectionRectangle.y = y;
        selectionRectangle.width = width;
        selectionRectangle.height = height;
    }

    public void draw(Graphics g)
    {
    }// draw

    /**
     * Needs an earlier mouseDown, which sets the frame and image info that this method uses.
     */
    public void zoomOut()
    {
        imageInfo.scaleInfo.zoomOut();
        imageProcessingFrame.repaint();
    }// zoomOut()

    public void zoomAllOut()
    {
        imageInfo.scaleInfo.zoomAllOut();
        imageProcessingFrame.repaint();
    }// zoomAllOut()

    public String toString()
    {
        String theString = "Click image to zoom in. Click magnifier icon to zoom out one level or double click all the way.";

        return theString;
    }
}
