/*
 * The constructor does all the work: it scans the scaled bounds of the window's roi once and adds
 * each counted pixel to the area, the total, the minimum and the maximum. The getters report those
 * values, and the mean is derived when it is asked for. For a CircleROI, a pixel counts only when
 * its centre lies within the circle.
 */
package moi.ip;

import java.awt.Rectangle;

import moi.gui.windows.ImageProcessingFrame;
import moi.ip.roi.CircleROI;

/**
 * Measures the pixels inside the selection of an image window: the whole
 * area of a rectangle, the inside of a circle.
 */
public class Photometrics
{
    private int area;
    /**
     * A long total keeps a large area of large values from overflowing the sum.
     */
    private long total;
    private int min = Integer.MAX_VALUE;
    private int max = Integer.MIN_VALUE;

    public Photometrics(ImageProcessingFrame imageProcessingFrame)
    {
        ImageInfo imageInfo = imageProcessingFrame.getImageInfo();
        Rectangle bounds = imageInfo.roi.getScaledSelectionBounds();
        boolean isCircle = imageInfo.roi instanceof CircleROI;

        // The radius and both centre coordinates come from the width alone, so the circle is the
        // one inscribed in a square of that width.
        double radius = bounds.width / 2.0;
        double centerX = bounds.x + radius;
        double centerY = bounds.y + radius;

        for (int y = bounds.y; y < bounds.y + bounds.height; y++)
            for (int x = bounds.x; x < bounds.x + bounds.width; x++)
            {
                if (isCircle)
                {
                    // The test uses the pixel centre. For 4 by 4 bounds at the origin, the centre
                    // is (2, 2) and the radius is 2. Pixel (0, 0) gives 1.5 squared twice, which
                    // is 4.5, so it is left out; pixel (1, 0) gives 2.5, so it is counted.
                    double dx = x + 0.5 - centerX;
                    double dy = y + 0.5 - centerY;
                    if (dx * dx + dy * dy > radius * radius)
                        continue;
                }
                // Rows are stored one after another, so pixel (x, y) is at index y times the image
                // width plus x.
                int value = imageInfo.data[y * imageInfo.imageWidth + x];
                area++;
                total += value;
                if (value < min)
                    min = value;
                if (value > max)
                    max = value;
            }
    }

    public int getArea()
    {
        return area;
    }

    public double getMean()
    {
        // An empty selection reports a mean of 0, while min and max keep their extreme starting
        // values.
        return (area == 0) ? 0 : (double) total / area;
    }

    public long getTotal()
    {
        return total;
    }

    public int getMin()
    {
        return min;
    }

    public int getMax()
    {
        return max;
    }
}
