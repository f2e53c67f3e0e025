/*
 * Fills all three channel arrays with one ramp, index i getting value i, from black to white.
 */
package moi.ip.color;

public class GrayColorInfo extends ColorInfo
{
   public GrayColorInfo() { }

   public int getColors(byte[] reds, byte[] greens, byte[] blues)
   {
      /* black to white */
      for (int i=0; i<256; i++)
      {
          // Each array needs 256 entries; values above 127 wrap negative but keep their unsigned
          // bits.
          reds[i] = (byte) i;
          greens[i] = (byte) i;
          blues[i] = (byte) i;
      }
      return 256;
   }
}
