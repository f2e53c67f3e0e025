package moi.ip.filters;

import moi.gui.windows.ImageProcessingFrame;
import moi.ip.ImageInfo;
import moi.ip.ImageProcessingUtilites;
import moi.ip.ImageStats;

/**
 * A convolve filter.
 */
public class ConvolveFilter
{
    private ImageProcessingFrame imageProcessingFrame;
    private ImageInfo imageInfo;

    private double mKernel[][];
    /**
     * Weights sum to 1 (19/7 - 12/7), so flat areas keep their value. The noise kernel also sums
     * to 1, while the edge kernel sums to 0, turning flat areas to 0.
     */
    public static final double[][] SHARPEN_KERNEL = { { -1.0 / 7.0, -2.0 / 7.0, -1.0 / 7.0 },
            { -2.0 / 7.0, 19.0 / 7.0, -2.0 / 7.0 }, { -1.0 / 7.0, -2.0 / 7.0, -1.0 / 7.0 } };
    public static final double[][] REDUCE_NOISE_KERNEL = { { 0.1, 0.1, 0.1 }, { 0.1, 0.2, 0.1 }, { 0.1, 0.1, 0.1 } };
    public static final double[][] EDGE_DETECTION_KERNEL = { { 0.0, -1.0, 0.0 }, { -1.0, 4.0, -1.0 },
            { 0.0, -1.0, 0.0 } };

    /**
     * Filter constructor.
     * 
     * @param imageProcessingFrame
     *            the current frame, used to create image at end of process
     * 
     * @param kernel
     *            the 3x3 convolution kernel to apply.
     */
    public ConvolveFilter(ImageProcessingFrame imageProcessingFrame, double[][] kernel)
    {
        this.imageProcessingFrame = imageProcessingFrame;
        imageInfo = imageProcessingFrame.getImageInfo();
        mKernel = kernel;
    }

    /**
     * Filter method for using a 3x3 convolution kernel.
     */
    public void filterImage()
    {
        int[] outPixels = new int[imageInfo.imageWidth * imageInfo.imageHeight];
        // Indexed [column][row], matching mKernel[i][j] with i as the x offset.
        double[][] grid = new double[3][3];
        ImageStats imageStats = new ImageStats(imageInfo.data, imageInfo.bitDepth);
        int mode = imageStats.getMode();

        // Initialize the array to the mode of the image.
        for (int j = 0; j < imageInfo.imageHeight; j++)
            for (int i = 0; i < imageInfo.imageWidth; i++)
                outPixels[j * imageInfo.imageWidth + i] = mode;

        // Start the actual convoluting.
        for (int y = 0; y < imageInfo.imageHeight - 2; y++)
            for (int x = 0; x < imageInfo.imageWidth - 2; x++)
            {
                // Fill the grid array with the values of the cells needed to be
                // multiplied by the elements in the kernals.
                for (int j = 0; j < 3; j++)
                    for (int i = 0; i < 3; i++)
                    {
                        // Requires data to hold at least imageWidth * imageHeight values.
                        grid[i][j] = imageInfo.data[imageInfo.imageWidth * (y + j) + x + i];
                    }

                // Use 'outputValue' as an accumulator to store the result of
                // multiplying each grid element with the kernel element.
                double outputValue = 0;

                // Do the actual multiplication and adding.
                for (int j = 0; j < 3; j++)
                    for (int i = 0; i < 3; i++)
                        outputValue += mKernel[i][j] * grid[i][j];

                // The cast truncates toward zero; clamping happens only after the whole pass.
                outPixels[imageInfo.imageWidth * (y + 1) + x + 1] = (int) outputValue;
            }

        // If anything was below zero, then make it zero. If anything was above
        // the
        // maximum color then make it the maximum color.
        int maxValue = (imageInfo.bitDepth == 8) ? 255 : (1 << (imageInfo.bitDepth - 1)) - 1;

        for (int j = 0; j < imageInfo.imageHeight; j++)
            for (int i = 0; i < imageInfo.imageWidth; i++)
            {
                int finalValue = outPixels[j * imageInfo.imageWidth + i];
                if (finalValue < 0)
                    finalValue = 0;
                if (finalValue > maxValue)
                    finalValue = maxValue;

                // data is overwritten only after every output is computed, so the convolution
                // always reads original pixels.
                imageInfo.data[j * imageInfo.imageWidth + i] = finalValue;
            }

        // Finally, create the image.
        ImageProcessingUtilites.createImage(imageProcessingFrame, imageInfo);

        // Clean up.
        outPixels = null;
        grid = null;
        System.gc();
    }
}
