package moi.ip.color;

import java.util.Arrays;

public class GreenColorInfo extends ColorInfo
{
   public GreenColorInfo() { }

   public int getColors(byte[] reds, byte[] greens, byte[] blues)
   {
      /* black to full green: the gray ramp in one channel only */
      int numColors = new GrayColorInfo().getColors(reds, greens, blues);
      Arrays.fill(reds, (byte) 0);
      Arrays.fill(blues, (byte) 0);
      return numColors;
   }
}
