package moi.ip;

import moi.ip.color.ColorInfo;
import moi.ip.roi.LineROI;
import moi.ip.roi.PenROI;
import moi.ip.roi.ROI;
import moi.ip.roi.TextROI;

/**
 * Holds the pixel data of an image together with everything needed to
 * display it: size, bit depth, display range, colour table, view and selection.
 */
public class ImageInfo implements Cloneable
{
    public int[] data;
    public int imageWidth;
    public int imageHeight;
    public int bitDepth;
    public int min;
    public int max;
    public boolean isItLinear;
    public String format;
    public String dataType;
    public byte[] fitsHeader;
    public String fileName;
    public String filePath;
    public ColorInfo colorInfo;
    public ScaleInfo scaleInfo;
    // a new window's palette starts with the line tool selected
    public ROI roi = new LineROI();
    // Image Info magnification
    public int zoom = 1;

    public ImageInfo()
    {
    }

    /**
     * The copy has its own pixel data, FITS header and view, so that the
     * original stays as it was.
     */
    public Object clone() throws CloneNotSupportedException
    {
        ImageInfo imageInfo = (ImageInfo) super.clone();

        if (data != null)
            imageInfo.data = (int[]) data.clone();
        if (fitsHeader != null)
            imageInfo.fitsHeader = (byte[]) fitsHeader.clone();
        imageInfo.scaleInfo = new ScaleInfo(imageWidth, imageHeight);
        // the copy gets its own empty text or pen roi, as applyTextOrPenRoiToImage leaves it
        if (roi instanceof TextROI)
            imageInfo.roi = new TextROI();
        else if (roi instanceof PenROI)
            imageInfo.roi = new PenROI();

        return imageInfo;
    }
}
