/*
 * A rectangular selection that stores the dragged bounds unchanged, outlines them in blue, and
 * reports its corner and size in image coordinates. The movement and resizing logic comes from
 * ROI.
 */
package moi.ip.roi;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;

public class RectangleROI extends ROI
{
    public RectangleROI()
    {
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
        if (!selectionRectangle.isEmpty())
        {
            g.setColor(Color.blue);
            // One is subtracted because drawRect covers width + 1 pixels; this keeps the outline
            // on the selection's own pixels.
            g.drawRect(selectionRectangle.x, selectionRectangle.y, selectionRectangle.width - 1,
                    selectionRectangle.height - 1);
        }
    }

    // Moves the selection one pixel with the i, j, k and l keys.
    public void keyTyped(char c)
    {
        if (c == 'i')
            selectionRectangle.y--;
        else if (c == 'j')
            selectionRectangle.x--;
        else if (c == 'k')
            selectionRectangle.y++;
        else if (c == 'l')
            selectionRectangle.x++;
    }

    public String toString()
    {
        String theString = "";
        // The text is empty before any press, while imageInfo is still null, and while the
        // selection is empty.
        if (imageInfo != null)
            if (!selectionRectangle.isEmpty())
            {
                Point selectionPoint = imageInfo.scaleInfo.translate(selectionRectangle.x, selectionRectangle.y);
                // Integer division drops the remainder, so a width of 25 at magnification 2
                // reports 12.
                int scaledWidth = selectionRectangle.width / imageInfo.scaleInfo.getMagnification();
                int scaledHeight = selectionRectangle.height / imageInfo.scaleInfo.getMagnification();

                theString = "location = (" + selectionPoint.x + ", " +
                        selectionPoint.y + "), width = " + scaledWidth + ", height = " +
                        scaledHeight;
            }
        return theString;
    }
}
