/*
 * Shared base for the selection tools. It keeps the selection rectangle in screen (scaled)
 * coordinates, the press and drag points, and the frame and image info captured at each press.
 * mouseDown either starts moving an existing selection or starts a new one. mouseDrag then slides
 * the rectangle, clamped to the scaled image, or builds a normalized rectangle from the press and
 * current points and passes it to the subclass's setSelectionBounds. Subclasses supply bounds
 * handling, drawing and the status text.
 */
package moi.ip.roi;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

import moi.gui.WindowUtilites;
import moi.gui.windows.ImageProcessingFrame;
import moi.ip.ImageInfo;

public abstract class ROI
{
    /**
     * True when the press landed inside the selection, which makes dragging move the rectangle
     * instead of resizing it.
     */
    protected boolean inSelectionRect;
    /**
     * The offset of the rectangle's corner from the press point, which keeps the grabbed spot
     * fixed while moving.
     */
    protected int inSelectionRectOffsetX;
    protected int inSelectionRectOffsetY;

    protected Rectangle selectionRectangle = new Rectangle(0, 0, 0, 0);
    protected Point originalSelectedPoint = new Point(0, 0);
    protected Point endSelectedPoint = new Point(0, 0);

    protected ImageProcessingFrame imageProcessingFrame;
    protected ImageInfo imageInfo;
    /**
     * The visible image size in screen pixels, refreshed on each mouseDown and used as the clamp
     * limit when moving.
     */
    protected int scaledImageWidth;
    protected int scaledImageHeight;

    public ROI()
    {
    }

    public void mouseDown(int x, int y)
    {
        imageProcessingFrame = WindowUtilites.getTopImageProcessingFrame();
        imageInfo = imageProcessingFrame.getImageInfo();

        // Determine the image bounds.
        Rectangle sourceRectangle = imageInfo.scaleInfo.getBounds();
        int magnification = imageInfo.scaleInfo.getMagnification();
        // A visible region of 200 by 150 at magnification 3 gives 600 by 450.
        scaledImageWidth = sourceRectangle.width * magnification;
        scaledImageHeight = sourceRectangle.height * magnification;

        // If selection is in the ROI rectangle...
        if (selectionRectangle.inside(x, y))
        {
            inSelectionRect = true;
            // Corner minus press, so zero or negative; a corner at (10,10) pressed at (15,12)
            // gives (-5,-2).
            inSelectionRectOffsetX = selectionRectangle.x - x;
            inSelectionRectOffsetY = selectionRectangle.y - y;
        }
        else
        {
            // If selection is not inside ROI rectangle...
            inSelectionRect = false;
            originalSelectedPoint.move(x, y);
            // The old selection is cleared, so nothing is shown until the drag sizes a new one.
            selectionRectangle.setBounds(0, 0, 0, 0);
            endSelectedPoint.move(x, y);
        }
    }

    // Moves the selection when dragging inside it, otherwise sizes a new
    // selection from the original point.
    public void mouseDrag(int x, int y)
    {
        if (inSelectionRect)
        {

            // Keeps the left edge at 0 or more and the right edge within the scaled width; with a
            // width of 50, a limit of 600 and a target x of 570, x becomes 550.
            if (x + inSelectionRectOffsetX < 0)
                selectionRectangle.x = 0;
            else if (x + inSelectionRectOffsetX + selectionRectangle.width > scaledImageWidth)
                selectionRectangle.x = scaledImageWidth - selectionRectangle.width;
            else
                selectionRectangle.x = x + inSelectionRectOffsetX;

            if (y + inSelectionRectOffsetY < 0)
                selectionRectangle.y = 0;
            else if (y + inSelectionRectOffsetY + selectionRectangle.height > scaledImageHeight)
                selectionRectangle.y = scaledImageHeight - selectionRectangle.height;
            else
                selectionRectangle.y = y + inSelectionRectOffsetY;

        }
        else
        {
            endSelectedPoint.move(x, y);
            int left = 0, top = 0, right = 0, bottom = 0;

            // Orders the press and current points by quadrant so that left/top are the smaller
            // values. A drag where x equals the press x and y is not above it matches no case and
            // passes 0,0,0,0.
            if ((y < originalSelectedPoint.y) && (x > originalSelectedPoint.x))
            {
                left = originalSelectedPoint.x;
                top = y;
                right = x;
                bottom = originalSelectedPoint.y;
            }
            else if (x > originalSelectedPoint.x)
            {
                left = originalSelectedPoint.x;
                top = originalSelectedPoint.y;
                right = x;
                bottom = y;
            }
            else if (y < originalSelectedPoint.y)
            {
                left = x;
                top = y;
                right = originalSelectedPoint.x;
                bottom = originalSelectedPoint.y;
            }
            else if (x < originalSelectedPoint.x)
            {
                left = x;
                top = originalSelectedPoint.y;
                right = originalSelectedPoint.x;
                bottom = y;
            }

            // Width and height are never negative here, because each case puts the smaller
            // coordinate first.
            setSelectionBounds(left, top, (right - left), (bottom - top));
        }

    }

    public void keyDown(char c)
    {
    }

    public Rectangle getScaledSelectionBounds()
    {
        // The corner goes through translate, and the size is divided by the magnification with
        // integer division, so 10 screen pixels at magnification 3 become 3.
        Point selectionScaledPoint = imageInfo.scaleInfo.translate(selectionRectangle.x, selectionRectangle.y);
        int scaledWidth = selectionRectangle.width / imageInfo.scaleInfo.getMagnification();
        int scaledHeight = selectionRectangle.height / imageInfo.scaleInfo.getMagnification();

        return new Rectangle(selectionScaledPoint.x, selectionScaledPoint.y, scaledWidth, scaledHeight);
    }

    public boolean isInBounds(int x, int y)
    {
        // Rectangle.contains excludes the right and bottom edges, and an empty rectangle contains
        // no point.
        return selectionRectangle.contains(x, y);
    }

    public boolean isAreaSelected()
    {
        // True only when both sides are at least one pixel.
        if ((selectionRectangle.width >= 1) && (selectionRectangle.height >= 1))
            return true;
        else
            return false;
    }

    public abstract void setSelectionBounds(int x, int y, int width, int height);

    public abstract void draw(Graphics g);

    public abstract String toString();
}
