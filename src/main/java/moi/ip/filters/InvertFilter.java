/*
 * Calls invert on the color information shared with the frame, then rebuilds the frame's image
 * from it; this class does not touch the pixel values in the image info.
 */
package moi.ip.filters;

import moi.gui.windows.ImageProcessingFrame;
import moi.ip.ImageInfo;
import moi.ip.ImageProcessingUtilites;

public class InvertFilter
{
    private ImageProcessingFrame imageProcessingFrame;
    private ImageInfo imageInfo;

    public InvertFilter(ImageProcessingFrame imageProcessingFrame)
    {
        this.imageProcessingFrame = imageProcessingFrame;
        imageInfo = imageProcessingFrame.getImageInfo();
    }

    public void filterImage()
    {
        imageInfo.colorInfo.invert();
        ImageProcessingUtilites.createImage(imageProcessingFrame, imageInfo);
    }

}
