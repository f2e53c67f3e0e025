package moi.ip.color;

import java.util.Arrays;

public class BlueColorInfo extends ColorInfo
{
   public BlueColorInfo() { }

   public int getColors(byte[] reds, byte[] greens, byte[] blues)
   {
      /* black to full blue: the gray ramp in one channel only */
      int numColors = new GrayColorInfo().getColors(reds, greens, blues);
      Arrays.fill(reds, (byte) 0);
      Arrays.fill(greens, (byte) 0);
      return numColors;
   }
}
