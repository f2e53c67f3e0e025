package moi.ip;

import java.awt.image.RGBImageFilter;

/**
 * Inverts the red, green and blue of every pixel and keeps its alpha.
 */
public class InvertFilter extends RGBImageFilter
{
    public InvertFilter()
    {
        canFilterIndexColorModel = true;
    }

    public int filterRGB(int x, int y, int rgb)
    {
        return (rgb & 0xFF000000) | (~rgb & 0x00FFFFFF);
    }
}
