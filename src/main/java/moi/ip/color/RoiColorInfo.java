/*
 * Builds a 256-entry palette from another ColorInfo and makes room in it for one new colour. If
 * the colour is already present nothing else changes; otherwise the index used by the fewest
 * pixels is chosen, its pixels in the given array are redirected to the nearest matching index,
 * and that slot is overwritten with the new colour. getColorIndex then finds where a colour ended
 * up.
 */
package moi.ip.color;

import java.awt.Color;

public class RoiColorInfo extends ColorInfo
{
    byte[] redLUT = null, greenLUT = null, blueLUT = null;

   public RoiColorInfo(ColorInfo oldColorInfo, Color newColor, int[] pixels)
   {
      int maxColors = 256;
      this.redLUT = new byte[maxColors];
      this.greenLUT = new byte[maxColors];
      this.blueLUT = new byte[maxColors];

      int numColors = oldColorInfo.getColors(this.redLUT, this.greenLUT, this.blueLUT);

      // Fills the palette to 256 entries the same way getColorModel does, so index lookups cover
      // the whole 8-bit range.
      if (numColors < 256)
         this.interpolate(this.redLUT, this.greenLUT, this.blueLUT, numColors);

      for (int i = 0; i < this.redLUT.length; i++)
      {
         Color testForNewColor = new Color(this.redLUT[i]&0xff, this.greenLUT[i]&0xff, this.blueLUT[i]&0xff);

         if (newColor.equals(testForNewColor))
            return;
      }

      // find the color to be replaced.
      int[] colorCount = new int[maxColors];
      for(int i = 0; i < colorCount.length; i++)
         colorCount[i] = 0;
      // Only the low 8 bits of each pixel are counted, so values outside 0 to 255 wrap into the
      // histogram.
      for (int i = 0; i < pixels.length; i++)
         colorCount[pixels[i]&0xff]++;
      int leastUsedColorIndexCount = Integer.MAX_VALUE;
      int leastUsedColorIndex = 0;
      // The strict less-than keeps the earliest index among equal counts; with no pixels every
      // count is 0 and index 0 is chosen.
      for (int i = 0; i < colorCount.length; i++)
         if (colorCount[i] < leastUsedColorIndexCount)
         {
            leastUsedColorIndexCount = colorCount[i];
            leastUsedColorIndex = i;
         }

      // be sure that all the pixels of leastUsedColorIndex are going to be an other color.
      Color leastUsedColor = new Color(this.redLUT[leastUsedColorIndex]&0xff,
                                       this.greenLUT[leastUsedColorIndex]&0xff,
                                       this.blueLUT[leastUsedColorIndex]&0xff);
      // getBestIndex builds and keeps indexColorModel from this palette before the new colour is
      // written into it.
      int bestApproximationOfLeaseUsedColorIndex = getBestIndex(leastUsedColor);
      for (int i = 0; i < pixels.length; i++)
         if (leastUsedColorIndex == pixels[i])
            pixels[i] = bestApproximationOfLeaseUsedColorIndex;

      this.redLUT[leastUsedColorIndex] =  (byte) newColor.getRed();
      this.greenLUT[leastUsedColorIndex] = (byte) newColor.getGreen();
      this.blueLUT[leastUsedColorIndex] = (byte) newColor.getBlue();
   }

   public int getColors(byte[] reds, byte[] greens, byte[] blues)
   {
      for (int i = 0; i < this.redLUT.length; i++)
      {
         reds[i] = this.redLUT[i];
         greens[i] = this.greenLUT[i];
         blues[i] = this.blueLUT[i];

      }
      return redLUT.length;
   }

   /**
    * Both sides are signed bytes, so channel values above 127 still match; returns the first
    * matching index, or -1 if none matches.
    */
   public short getColorIndex(Color color)
   {
      // get the index for the selected color
      byte red = (byte) color.getRed();
      byte green = (byte) color.getGreen();
      byte blue = (byte) color.getBlue();

      for(int i=0;i<redLUT.length;i++)
         if ( (red == redLUT[i]) && (green == greenLUT[i]) && (blue == blueLUT[i]) )
            return (short) i;

      return -1;
   }
}
