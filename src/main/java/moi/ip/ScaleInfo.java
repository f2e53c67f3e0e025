package moi.ip;

import java.awt.Point;
import java.awt.Rectangle;

import moi.ip.roi.MagnifyROI;

/**
 * The part of an image that its window shows under the magnify tool.
 */
public class ScaleInfo
{
    private static final int MAX_MAGNIFICATION = 16;

    private int imageWidth;
    private int imageHeight;
    private int magnification = 1;
    private Rectangle bounds;
    private MagnifyROI magnifyROI;

    public ScaleInfo(int imageWidth, int imageHeight)
    {
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        bounds = new Rectangle(0, 0, imageWidth, imageHeight);
    }

    public int getMagnification()
    {
        return magnification;
    }

    /**
     * Doubles the magnification and centres the view on the given window point.
     */
    public void zoomIn(int x, int y)
    {
        if (magnification >= MAX_MAGNIFICATION)
            return;

        Point center = translate(x, y);
        magnification *= 2;
        centerOn(center.x, center.y);
    }

    public void zoomOut()
    {
        if (magnification <= 1)
            return;

        magnification /= 2;
        centerOn(bounds.x + bounds.width / 2, bounds.y + bounds.height / 2);
    }

    public void zoomAllOut()
    {
        magnification = 1;
        centerOn(0, 0);
    }

    /**
     * The image pixels shown in the window.
     */
    public Rectangle getBounds()
    {
        return new Rectangle(bounds);
    }

    /**
     * The image pixel under a window point.
     */
    public Point translate(int x, int y)
    {
        return new Point(bounds.x + x / magnification, bounds.y + y / magnification);
    }

    /**
     * The window point snapped to the grid of magnified pixels.
     */
    public Point lockToGrid(int x, int y)
    {
        return new Point((x / magnification) * magnification, (y / magnification) * magnification);
    }

    public void setMagnifyROI(MagnifyROI magnifyROI)
    {
        this.magnifyROI = magnifyROI;
    }

    public MagnifyROI getMagnifyROI()
    {
        return magnifyROI;
    }

    // Shows imageWidth/magnification x imageHeight/magnification pixels
    // around the given image pixel, kept inside the image.
    private void centerOn(int centerX, int centerY)
    {
        int width = imageWidth / magnification;
        int height = imageHeight / magnification;

        int x = Math.max(0, Math.min(centerX - width / 2, imageWidth - width));
        int y = Math.max(0, Math.min(centerY - height / 2, imageHeight - height));

        bounds = new Rectangle(x, y, width, height);
    }
}
