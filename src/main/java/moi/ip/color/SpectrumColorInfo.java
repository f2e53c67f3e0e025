package moi.ip.color;

import java.awt.Color;

public class SpectrumColorInfo extends ColorInfo
{
   public SpectrumColorInfo() { }

   public int getColors(byte[] reds, byte[] greens, byte[] blues)
   {
      /* the hues from red through yellow, green, cyan and blue to magenta */
      for (int i=0; i<256; i++)
      {
          int rgb = Color.HSBtoRGB((i / 255f) * (5f / 6f), 1f, 1f);
          reds[i] = (byte) (rgb >> 16);
          greens[i] = (byte) (rgb >> 8);
          blues[i] = (byte) rgb;
      }
      return 256;
   }
}
