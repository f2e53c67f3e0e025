/*
 * Wraps ImageJ's MedianCut. The constructor hands it the packed RGB pixels and keeps the image
 * size, and convertToImageInfo turns ImageJ's 8-bit result into an ImageInfo. That ImageInfo holds
 * each pixel as a colour-table index, takes its table from ImageJ's colour model, and has a fixed
 * linear display range of 0 to 255.
 */
package moi.ip;

import java.awt.image.IndexColorModel;

import ij.process.ImageProcessor;

import moi.ip.color.GeneralColorInfo;
import moi.variables.ImageProcessingConstants;

/**
 * Reduces 24-bit pixels to an 8-bit colour image. The median cut itself is
 * ImageJ's.
 */
public class MedianCut
{
    private ij.process.MedianCut medianCut;
    private int width;
    private int height;

    public MedianCut(int[] rgbPixels, int width, int height)
    {
        this.width = width;
        this.height = height;
        medianCut = new ij.process.MedianCut(rgbPixels, width, height);
    }

    /**
     * Returns an 8-bit colour image of at most maxColors colours.
     */
    public ImageInfo convertToImageInfo(int maxColors)
    {
        ImageProcessor imageProcessor = medianCut.convertToByte(maxColors);
        byte[] pixels = (byte[]) imageProcessor.getPixels();

        ImageInfo imageInfo = new ImageInfo();
        imageInfo.imageWidth = width;
        imageInfo.imageHeight = height;
        imageInfo.data = new int[pixels.length];
        for (int i = 0; i < pixels.length; i++)
            imageInfo.data[i] = pixels[i] & 0xFF;
        // The cast relies on ImageJ's 8-bit result using an IndexColorModel, whose table maps each
        // index back to a colour.
        imageInfo.colorInfo = new GeneralColorInfo((IndexColorModel) imageProcessor.getColorModel());
        imageInfo.bitDepth = 8;
        imageInfo.min = 0;
        imageInfo.max = 255;
        imageInfo.isItLinear = true;
        imageInfo.format = "GIF";
        imageInfo.dataType = ImageProcessingConstants.COLOR_8_BIT;
        imageInfo.scaleInfo = new ScaleInfo(width, height);

        return imageInfo;
    }
}
