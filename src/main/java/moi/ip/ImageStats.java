/*
 * Computes the minimum, maximum, mean, population variance, mode and a 256-bin histogram of an
 * image's pixel values, all in the constructor; the getters only return the stored results. A
 * first pass finds the range and the sum. A second pass adds up the squared deviations and fills
 * the bins. Sorting a copy of the values then gives the mode. Empty data leaves min and max at
 * their extreme starting values and every other result at zero.
 */
package moi.ip;

import java.util.Arrays;

/**
 * Statistics of the pixel data of an image.
 */
public class ImageStats
{
    public static final int NUMBER_OF_BINS = 256;

    private int min = Integer.MAX_VALUE;
    private int max = Integer.MIN_VALUE;
    private int mode;
    private double mean;
    private double variance;
    private int[] dataBin = new int[NUMBER_OF_BINS];

    public ImageStats(int[] data, int bitDepth)
    {
        int[] values = new int[data.length];
        double sum = 0;

        for (int i = 0; i < data.length; i++)
        {
            // 8-bit data is masked to 0 to 255, so a stored -1 counts as 255. Values of other
            // depths are used as they are.
            values[i] = (bitDepth == 8) ? data[i] & 0xFF : data[i];
            if (values[i] < min)
                min = values[i];
            if (values[i] > max)
                max = values[i];
            sum += values[i];
        }
        if (values.length == 0)
            return;

        mean = sum / values.length;

        double sumOfSquares = 0;
        // Dividing the range into 255 steps puts min in bin 0 and max in bin 255. For min 0 and
        // max 510 the width is 2, so 510 lands in bin 255 and 3 lands in bin 1.
        double binWidth = (max - min) / (double) (NUMBER_OF_BINS - 1);
        for (int i = 0; i < values.length; i++)
        {
            sumOfSquares += (values[i] - mean) * (values[i] - mean);
            // When all values are equal the width is 0, so every value goes to bin 0 and no
            // division by zero occurs.
            int bin = (binWidth == 0) ? 0 : (int) ((values[i] - min) / binWidth);
            dataBin[bin]++;
        }
        // Dividing by the count, not by the count minus one, gives the population variance.
        variance = sumOfSquares / values.length;

        // The mode is the value of the longest run in the sorted data.
        Arrays.sort(values);
        int longestRun = 0;
        for (int start = 0, end = 0; start < values.length; start = end)
        {
            while (end < values.length && values[end] == values[start])
                end++;
            // The strict comparison keeps the first longest run, so on a tie the smallest value is
            // the mode.
            if (end - start > longestRun)
            {
                longestRun = end - start;
                mode = values[start];
            }
        }
    }

    public int getMin()
    {
        return min;
    }

    public int getMax()
    {
        return max;
    }

    public int getMode()
    {
        return mode;
    }

    public double getMean()
    {
        return mean;
    }

    public double getVariance()
    {
        return variance;
    }

    public double getStandardDev()
    {
        return Math.sqrt(variance);
    }

    /**
     * The counts of the data quantized into 256 bins from min to max.
     */
    public int[] getDataBin()
    {
        return dataBin;
    }
}
