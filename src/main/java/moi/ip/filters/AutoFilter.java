package moi.ip.filters;

import moi.gui.windows.ImageProcessingFrame;
import moi.ip.ImageInfo;
import moi.ip.ImageProcessingUtilites;
import moi.ip.ImageStats;

/**
 * This auto scales the image to improve the "contrast" , determined by
 * isItLinear boolean parameter.
 */
public class AutoFilter
{
    private ImageProcessingFrame imageProcessingFrame;
    private boolean isItLinear;
    private ImageInfo imageInfo;

    public AutoFilter(ImageProcessingFrame imageProcessingFrame, boolean isItLinear)
    {
        this.imageProcessingFrame = imageProcessingFrame;
        this.isItLinear = isItLinear;
        imageInfo = imageProcessingFrame.getImageInfo();
    }

    /**
     * Simple scaling technique that adjusts based on the mean and standard
     * deviation of the pixel data
     */
    public void filterImage()
    {
        // Determine some values of the current picture.
        ImageStats imageStats = new ImageStats(imageInfo.data, imageInfo.bitDepth);

        if (isItLinear)
        {
            // Thresholds sit two standard deviations either side of the mean, e.g. mean 1000 and
            // deviation 200 give 600 to 1400.
            double factor = 2;

            // Determine the actual linear scaling.
            double minThresh = imageStats.getMean() - factor * imageStats.getStandardDev();
            double maxThresh = imageStats.getMean() + factor * imageStats.getStandardDev();

            // If the minThresh is less than 0 set it to zero. If minThresh is
            // too small then set minThresh = 0 and then add the distance from 0
            // to maxThresh.
            if (minThresh < 0.0)
            {
                // Shifting the whole window up keeps its width. For example, mean 100 and
                // deviation 100 give -100..300, which becomes 0..400. The cast truncates the
                // offset toward zero.
                int offset = (int) -minThresh;
                minThresh = 0;
                maxThresh += offset;
            }

            // The upper threshold never exceeds the brightest pixel actually present.
            if (maxThresh > imageStats.getMax())
                maxThresh = imageStats.getMax();

            // Set the image information.
            imageInfo.min = (int) minThresh;
            imageInfo.max = (int) maxThresh;
        }
        else
        {
            // Find the auto scaling factors for this image.
            imageInfo.min = imageStats.getMode();
            // The window runs from the mode to five deviations above it, e.g. mode 500 and
            // deviation 40 give 500 to 700.
            imageInfo.max = (int) (imageStats.getMode() + 5.0 * imageStats.getStandardDev());
        }

        imageInfo.isItLinear = isItLinear;

        // Finally create the filtered image.
        ImageProcessingUtilites.createImage(imageProcessingFrame, imageInfo);

    }

    /**
     * Histogram based auto scaling that maps the pixel range to 0-255.
     */
    public void filterImageByHistogram()
    {
        // One bin per 12-bit value, so every pixel must lie in 0..4095; any other value throws on
        // the histogram index.
        long[] histogram = new long[4096];
        int xScalingMin = 0, xScalingMax = 0;
        long xMax = 0;
        long xMin = 4095;

        for (int i = 0; i < 4096; i++)
            histogram[i] = 0;

        // Skip the first two rows and the last 560 pixels.
        short startingPoint = (short) (2 * imageInfo.imageWidth);

        // Put the actual bin count for each pixel in a histogram.
        for (int i = startingPoint; i < imageInfo.data.length - 560; i++)
        {
            histogram[imageInfo.data[i]] += 1;
            if (imageInfo.data[i] > xMax)
                xMax = imageInfo.data[i];
            if (imageInfo.data[i] < xMin)
                xMin = imageInfo.data[i];
        }

        long histogram_total_count = 0;
        // Throws out the extreme high and low 0.2% of the pixels. This
        // forces a great contrast in the image.
        long percentOfPixelsWeDontWantScaled = 2;

        // Cut-offs are taken from the full data length, not the sampled count: 2/1000 of 1,000,000
        // pixels is 2000 at each end.
        long number_of_offscale_pixels_below = (percentOfPixelsWeDontWantScaled * imageInfo.data.length / 1000);
        long number_of_offscale_pixels_above = (percentOfPixelsWeDontWantScaled * imageInfo.data.length / 1000);

        for (int i = 0; i < 4096; i++)
        {
            histogram_total_count += histogram[i];
            // The first bin whose running count passes the cut-off becomes the low end of the
            // range; the loop below does the same from the top.
            if (histogram_total_count > number_of_offscale_pixels_below)
            {
                xScalingMin = i;
                break;
            }
        }

        histogram_total_count = 0;

        for (int i = 4095; i >= 0; i--)
        {
            histogram_total_count += histogram[i];
            if (histogram_total_count > number_of_offscale_pixels_above)
            {
                xScalingMax = i;
                break;
            }
        }

        // Keep the scaling range at least 200 wide to avoid pure black and
        // white images.
        if (xScalingMax < xScalingMin + 200)
            xScalingMax = xScalingMin + 200;

        xMin = xScalingMin;
        xMax = xScalingMax;

        long the_scale = xMax - xMin;

        // Output values are mapped into 0-255.
        int minValue = 0;
        int maxValue = 255;
        // Only indices 0..4094 exist. The shift by 2 below keeps inputs up to 4095 within the
        // table.
        short[] mapTablePtr = new short[4095];

        // Now to simple make the map table...
        for (int i = 0; i < 4095; i++)
        {
            int temp;
            if (i < xMin)
                temp = minValue;
            else if (i > xMax)
                temp = maxValue;
            else
            {
                // Linear map onto 0..255, e.g. xMin 100, xMax 1100 and i 600 give 255 * 500 / 1000
                // = 127.
                temp = (short) ((double) maxValue * (i - xMin) / the_scale);
                if (temp > 255)
                    temp = 255;
            }
            mapTablePtr[i] = (short) temp;
        }

        // Finally, we actually apply the map table...
        for (int i = 0; i < imageInfo.data.length; i++)
        {
            long value = imageInfo.data[i];

            // Every pixel is lowered by the same constant before lookup, floored at 0.
            if (value > percentOfPixelsWeDontWantScaled)
                value -= percentOfPixelsWeDontWantScaled;
            else
                value = 0;

            value = mapTablePtr[(int) value];

            if (value > 255)
                value = 255;

            // Mapped output is never 0 here, so a 0 can only come from the all-255 reset below.
            if (value == 0)
                value += 1;

            imageInfo.data[i] = (short) value;
        }

        // Just to handle the case that there are too many pixels that
        // cause the image to be blacked out.
        boolean allBlack = true;
        for (int i = 0; i < imageInfo.data.length; i++)
            if (imageInfo.data[i] != maxValue)
            {
                allBlack = false;
                break;
            }
        if (allBlack)
            for (int i = 0; i < imageInfo.data.length; i++)
                imageInfo.data[i] = 0;

        imageInfo.isItLinear = isItLinear;

        // Display range matches the 0..255 output of the map table.
        imageInfo.min = 0;
        imageInfo.max = 255;

        ImageProcessingUtilites.createImage(imageProcessingFrame, imageInfo);
    }
}
