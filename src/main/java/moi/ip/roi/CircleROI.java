/*
 * A circular selection whose bounding rectangle is kept square, drawn in blue and reported by its
 * center and radius in image coordinates. ROI's drag handling feeds the bounds in through
 * setSelectionBounds. draw computes the center and radius fields that toString later reads, so the
 * status text reflects the most recent draw.
 */
package moi.ip.roi;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;

import lib.GraphicsUtilities;

public class CircleROI extends ROI
{
    private int diameter;
    private double radius;
    private Point center;

    public CircleROI()
    {
    }

    public void setSelectionBounds(int x, int y, int width, int height)
    {
        // Averages width and height to force a square; a 40 by 60 drag gives a side of 50, and
        // integer division drops any half.
        int side = (width + height) / 2;

        // When the square would reach the right or bottom edge of the scaled image, the update is
        // skipped and the previous bounds remain.
        if (x + side < scaledImageWidth && y + side < scaledImageHeight)
        {
            selectionRectangle.x = x;
            selectionRectangle.y = y;
            selectionRectangle.width = side;
            selectionRectangle.height = side;
        }
    }

    public void draw(Graphics g)
    {
        if (!selectionRectangle.isEmpty())
        {
            g.setColor(Color.blue);

            // These fields are refreshed only here, and toString depends on them.
            diameter = selectionRectangle.width;
            radius = diameter / 2.0;
            center = new Point(selectionRectangle.x + (int) radius, selectionRectangle.y + (int) radius);
            GraphicsUtilities.circle(center.x, center.y, (int) radius, g);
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
        if (imageInfo != null)
            if (!selectionRectangle.isEmpty())
            {
                Point centerPoint = imageInfo.scaleInfo.translate(center.x, center.y);
                // The radius is divided by the magnification to give image pixels, while the
                // center is mapped through translate.
                double scaledRadius = radius / imageInfo.scaleInfo.getMagnification();
                theString = "location = (" + centerPoint.x + ", " + centerPoint.y
                        + "), radius = " + scaledRadius;
            }
        return theString;
    }
}
