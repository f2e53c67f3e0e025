package moi.ip.filters;

import moi.gui.windows.ImageProcessingFrame;
import moi.ip.ImageInfo;
import moi.ip.ImageProcessingUtilites;
import moi.ip.color.ColorInfo;

/**
 * Pixel data is not touched; only the color model changes, and filterImage just rebuilds the
 * image.
 */
public class ChangeColorModelFilter
{
    private ImageProcessingFrame imageProcessingFrame;
    private ImageInfo imageInfo;

    /**
     * Filter constructor.
     * 
     * @param imageProcessingFrame
     *            The current frame, used to create image at end of process
     * 
     * @param colorInfo
     *            Color model to change image to
     */
    public ChangeColorModelFilter(ImageProcessingFrame imageProcessingFrame, ColorInfo colorInfo)
    {
        this.imageProcessingFrame = imageProcessingFrame;
        imageInfo = imageProcessingFrame.getImageInfo();
        // The color model is assigned when the filter is constructed, not when filterImage runs.
        imageInfo.colorInfo = colorInfo;
    }

    /**
     * Filter method.
     */
    public void filterImage()
    {
        ImageProcessingUtilites.createImage(imageProcessingFrame, imageInfo);
    }
}
