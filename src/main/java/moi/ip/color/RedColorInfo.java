package moi.ip.color;

import java.util.Arrays;

public class RedColorInfo extends ColorInfo
{
   public RedColorInfo() { }

   public int getColors(byte[] reds, byte[] greens, byte[] blues)
   {
      /* black to full red: the gray ramp in one channel only */
      int numColors = new GrayColorInfo().getColors(reds, greens, blues);
      Arrays.fill(greens, (byte) 0);
      Arrays.fill(blues, (byte) 0);
      return numColors;
   }
}
