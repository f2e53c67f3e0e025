/*
 * A freehand pen that records drag points in screen coordinates and draws them as thick connected
 * segments in the pen dialog's current color and size. mouseDown resets the stroke and copies the
 * frame's image into an offscreen buffer. While the button is held, draw paints onto that buffer
 * and copies the visible, magnified part to the screen. mouseUp drops the buffer, and later draws
 * paint straight onto the given graphics. penDown appends one point per call. A Bresenham-style
 * lineTo is also provided.
 */
package moi.ip.roi;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;

import lib.GraphicsUtilities;

import moi.gui.dialogs.PenDialog;

public class PenROI extends ROI
{
    /**
     * Starts with room for 10000 points and is grown by penDown; only the first index entries
     * belong to the current stroke.
     */
    private Point[] point = new Point[10000];
    private int index;
    private boolean mouseDown;
    private Image offscreenImage;
    private Graphics offscreenImageGraphics;

    public PenROI()
    {
    }

    public void mouseDown(int x, int y)
    {
        // The base class must run first, because it sets the frame and image info that the buffer
        // copy reads.
        super.mouseDown(x, y);
        index = 0;
        mouseDown = true;

        offscreenImage = GraphicsUtilities.copyImagetToOffscreenImage(imageProcessingFrame.getImage());
        offscreenImageGraphics = offscreenImage.getGraphics();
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
        if (imageInfo == null)
            return;

        if (mouseDown)
        {
            // Draw onto the offscreen image, then copy the visible part to the
            // screen.
            drawPicture(offscreenImageGraphics);

            // The visible region of the image is stretched by the magnification to fill the
            // destination from (0, 0); a 100 by 80 region at magnification 2 fills 200 by 160.
            Rectangle sourceRectangle = imageInfo.scaleInfo.getBounds();
            int magnification = imageInfo.scaleInfo.getMagnification();

            g.drawImage(offscreenImage, 0, 0, sourceRectangle.width * magnification, sourceRectangle.height
                    * magnification, sourceRectangle.x, sourceRectangle.y, sourceRectangle.x + sourceRectangle.width,
                    sourceRectangle.y + sourceRectangle.height, new Canvas());
        }
        else
            // Ok just draw the picture no need to worry about speed.
            drawPicture(g);

    } // draw()

    public void drawPicture(Graphics g)
    {
        Color color = PenDialog.getCurrentColor();
        int thickness = PenDialog.getCurrentPenSize();

        // A size of 1 is widened to 2; every other size is used as is.
        if (thickness == 1)
            thickness = 2;

        // Draws index - 1 segments, so a stroke with a single point draws nothing; each end is
        // passed through translate first.
        for (int i = 0; i < index - 1; i++)
        {
            Point fromPoint = imageInfo.scaleInfo.translate(point[i].x, point[i].y);
            Point toPoint = imageInfo.scaleInfo.translate(point[i + 1].x, point[i + 1].y);

            GraphicsUtilities.drawThickLine(g, fromPoint.x, fromPoint.y, toPoint.x, toPoint.y, thickness, color);
        }
    }

    public void penDown(int x, int y)
    {
        // A long stroke gets more room for its points
        if (index == point.length)
        {
            // Doubles the capacity and copies the filled part; the 10001st point grows the array
            // to 20000.
            Point[] morePoints = new Point[point.length * 2];
            System.arraycopy(point, 0, morePoints, 0, index);
            point = morePoints;
        }
        point[index] = new Point(x, y);
        index++;
    }// penDown()

    public void mouseUp()
    {
        // With the flag cleared, draw takes the direct drawPicture path.
        mouseDown = false;

        offscreenImage = null;
        offscreenImageGraphics = null;
        System.gc();
    } // mouseUp()

    public void lineTo(Graphics g, int x1, int y1, int x2, int y2)
    {
        // Identical endpoints draw nothing, not even one pixel.
        if (x1 == x2 && y1 == y2)
            return;

        int x = x1;
        int y = y1;
        int deltaX = Math.abs(x2 - x1);
        int deltaY = Math.abs(y2 - y1);
        int s1 = sign(x1, x2);
        int s2 = sign(y1, y2);

        boolean interchange;
        int temp;
        // Swaps the roles so that deltaX is always the longer axis; interchange records whether
        // that axis is y.
        if (deltaY > deltaX)
            {
            temp = deltaX;
            deltaX = deltaY;
            deltaY = temp;
            interchange = true;
        }
        else
            interchange = false;
        int error = 2 * deltaY - deltaX;

        // The counter only advances when a step along the major axis is taken.
        for (int i = 1; i <= deltaX;)
        {
            // A line with equal ends plots a single pixel.
            g.drawLine(x, y, x, y);
            // Takes minor-axis steps while error is non-negative, then one major step, and leaves
            // after that step. Tracing (0,0) to (3,1): error starts at -1, and the pixels drawn
            // are (0,0), (1,0) and (2,1). That is deltaX pixels, and the second endpoint is not
            // plotted.
            while (true)
            {
                if (error < 0)
                {
                    if (interchange)
                        y += s2;
                    else
                        x += s1;
                    error = error + 2 * deltaY;
                    i++;

                    break;
                }
                else
                {
                    if (interchange)
                        x += s1;
                    else
                        y += s2;

                    error = error - 2 * deltaX;
                }
            }

        }
    }// lineTo()

    /**
     * Returns -1, 0 or 1 according to the direction from a to b.
     */
    public int sign(int a, int b)
    {
        if (b - a < 0)
            return -1;
        else if (b - a > 0)
            return 1;
        else
            return 0;
    }// sign()

    public String toString()
    {
        String theString = "";
        if (imageInfo != null)
        {
            // Reports the last drag point, mapped to image coordinates.
            Point locationPoint = imageInfo.scaleInfo.translate(endSelectedPoint.x, endSelectedPoint.y);

            theString = "location = (" + locationPoint.x + ", " + locationPoint.y
                    + ")";
        }

        return theString;
    }
}
