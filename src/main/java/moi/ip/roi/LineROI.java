/*
 * A straight-line selection from the press point to the current drag point. It is drawn in blue
 * and reported by its start in image coordinates and its length. Unlike the circle, it stores the
 * bounds it is given unchanged.
 */
package moi.ip.roi;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;

public class LineROI extends ROI
{
    public LineROI()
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
        g.setColor(Color.blue);

        if (!endSelectedPoint.equals(originalSelectedPoint))
            g.drawLine(originalSelectedPoint.x, originalSelectedPoint.y, endSelectedPoint.x, endSelectedPoint.y);
    }

    public int getLength()
    {
        int xComponent = (endSelectedPoint.x - originalSelectedPoint.x);
        int yComponent = (endSelectedPoint.y - originalSelectedPoint.y);
        // The Euclidean distance is truncated, then one is added so that both end pixels count; an
        // offset of (3, 4) gives 5 + 1 = 6.
        int length = (int) Math.sqrt(xComponent * xComponent + yComponent * yComponent) + 1;

        return length;
    }

    public String toString()
    {
        String theString = "";
        if (imageInfo != null)
        {
            // Integer division by the magnification, so a length of 6 at magnification 2 reports
            // 3.
            int scaledLength = getLength() / imageInfo.scaleInfo.getMagnification();

            Point origPoint = imageInfo.scaleInfo.translate(originalSelectedPoint.x, originalSelectedPoint.y);

            // A zero-length line, where the end equals the start, leaves the text empty.
            if (!endSelectedPoint.equals(originalSelectedPoint))
                theString = "location = (" + origPoint.x + ", " + origPoint.y
                        + "), length = " + scaledLength;
        }

        return theString;
    }
}
