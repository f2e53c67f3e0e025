/*
 * Takes its palette from a wrapped IndexColorModel, copying its red, green and blue tables into
 * the caller's arrays and reporting the arrays' length as the count.
 */
package moi.ip.color;

import java.awt.image.IndexColorModel;

public class GeneralColorInfo extends ColorInfo
{
    private IndexColorModel icm;
    
    public GeneralColorInfo(IndexColorModel icm)
    {
        this.icm = icm;
    }
    
   public int getColors(byte[] reds, byte[] greens, byte[] blues)
   {
       icm.getReds(reds);
       icm.getGreens(greens);
       icm.getBlues(blues);
       return blues.length;
   }
}
