/*
 * Builds an 8-bit, 256-entry IndexColorModel from a palette that each subclass supplies through
 * getColors, stretching shorter palettes to 256 entries by linear interpolation and giving every
 * entry the same alpha. The built model is kept in indexColorModel, which getBestIndex reads and
 * builds on first use. The inverted flag is only stored, toggled and reported by toString.
 */
package moi.ip.color;

import java.awt.Color;
import java.awt.image.ColorModel;
import java.awt.image.IndexColorModel;

public abstract class ColorInfo
{
   /**
    * Alpha given to every entry when transparent is set; 0x80 is 128 of 255, so each colour is
    * about half opaque.
    */
   public static final byte TRANSPARENT_LEVEL = (byte) 0x80;
   public static final byte OPAQUE_LEVEL = (byte) 0xff;

   public IndexColorModel indexColorModel;

   private boolean invert = false;
   private boolean transparent = false;

   public ColorInfo()
   {
   }

   public void invert()
   {
      if (this.invert == true)
         this.invert = false;
      else
         this.invert = true;
   }

   public boolean isItInverted()
   {
      return this.invert;
   }

   public void setTransparent(boolean transparent)
   {
      this.transparent = transparent;
   }

   public boolean isItTransparent()
   {
      return this.transparent;
   }

   public ColorModel getColorModel()
   {
      int bitDepth = 8;
      int maxColors = 256;
      byte[] rLUT = new byte[maxColors];
      byte[] gLUT = new byte[maxColors];
      byte[] bLUT = new byte[maxColors];
      byte[] aLUT = new byte[maxColors];
      // The subclass fills the front of each array and returns how many entries it wrote; the
      // entries after that stay zero unless interpolate fills them.
      int numColors = this.getColors(rLUT, gLUT, bLUT);

      if (numColors < 256)
         this.interpolate(rLUT, gLUT, bLUT, numColors);

      for(int i = 0; i < maxColors; i++)
      {
          if (this.transparent)
            aLUT[i] = TRANSPARENT_LEVEL;
          else
            aLUT[i] = OPAQUE_LEVEL;
      }

      indexColorModel = new IndexColorModel(bitDepth, maxColors, rLUT, gLUT, bLUT, aLUT);

      return indexColorModel;
   }

   public abstract int getColors(byte[] reds, byte[] greens, byte[] blues);

   public String toString()
   {
      return (new Boolean(this.invert)).toString();
   }

   public void interpolate(byte[] reds, byte[] greens, byte[] blues, int nColors) // WHEN NCOLORS < 256
   {
      // The copies are needed because the loop below overwrites the same arrays it reads from.
      byte[] r = new byte[nColors];
      byte[] g = new byte[nColors];
      byte[] b = new byte[nColors];
      System.arraycopy(reds, 0, r, 0, nColors);
      System.arraycopy(greens, 0, g, 0, nColors);
      System.arraycopy(blues, 0, b, 0, nColors);
      // scale maps each of the 256 output slots back into the source palette; with nColors 32 it
      // is 0.125, so slot 10 gives i1 1, fraction 0.25 and a value of 0.75 of entry 1 plus 0.25 of
      // entry 2.
      double scale = (double) nColors / 256.0;
      int i1, i2;
      double fraction;

      for (int i=0; i<256; i++)
      {
          i1 = (int) (i*scale);
          i2 = i1 + 1;
          // Past the last source entry there is nothing to blend toward, so that entry is reused;
          // slot 255 with 32 colours gives i1 31 and keeps colour 31.
          if (i2 == nColors)
              i2 = nColors - 1;
          fraction = i * scale - i1;
          reds[i] = (byte) ((1.0 - fraction) * (r[i1] & 0xff) + fraction * (r[i2] & 0xff));
          greens[i] = (byte) ((1.0 - fraction) * (g[i1] & 0xff) + fraction * (g[i2] & 0xff));
          blues[i] = (byte) ((1.0 - fraction) * (b[i1] & 0xff) + fraction * (b[i2] & 0xff));
      }
   }

   /**
    * Builds the model if needed, then returns the entry nearest to c by squared RGB distance; ties
    * keep the earliest index and an exact match ends the scan.
    */
   public int getBestIndex(Color c)
   {
      if (indexColorModel == null)
          getColorModel();
      int mapSize = indexColorModel.getMapSize();
      byte[] r = new byte[mapSize];
      byte[] g = new byte[mapSize];
      byte[] b = new byte[mapSize];
      indexColorModel.getReds(r);
      indexColorModel.getGreens(g);
      indexColorModel.getBlues(b);
      int minDistance = Integer.MAX_VALUE;
      int minIndex = 0;
      int distance;
      int r1 = c.getRed(), g1 = c.getGreen(), b1 = c.getBlue();
      int r2, g2, b2;
      for (int i=0; i<mapSize; i++)
      {
          r2 = r[i]&0xff; g2 = g[i]&0xff; b2 = b[i]&0xff;
          distance = (r2-r1)*(r2-r1) + (g2-g1)*(g2-g1) + (b2-b1)*(b2-b1);
          if (distance<minDistance)
          {
              minDistance = distance;
              minIndex = i;
          }
          if (minDistance==0.0)
              break;
      }
      return minIndex;
   }
}
