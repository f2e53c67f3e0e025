/*
 * Supplies a fixed 32-entry fire palette that runs from dark blue through red and yellow to white,
 * which ColorInfo then stretches to 256 entries because 32 is below 256.
 */
package moi.ip.color;

public class FireColorInfo extends ColorInfo
{
   public FireColorInfo() { }

   public int getColors(byte[] reds, byte[] greens, byte[] blues)
   {
      /* Fire colormap */
      int[] r = new int[32];
      // Entries that are never assigned stay 0 because Java zero-fills new int arrays, so r[0],
      // r[1] and blue entries 16 to 26 are all zero.
      r[2] = 1;
      r[3] = 25;
      r[4] = 49;
      r[5] = 73;
      r[6] = 98;
      r[7] = 122;
      r[8] = 146;
      r[9] = 162;
      r[10] = 173;
      r[11] = 184;
      r[12] = 195;
      r[13] = 207;
      r[14] = 217;
      r[15] = 229;
      r[16] = 240;
      r[17] = 252;
      r[18] = 255;
      r[19] = 255;
      r[20] = 255;
      r[21] = 255;
      r[22] = 255;
      r[23] = 255;
      r[24] = 255;
      r[25] = 255;
      r[26] = 255;
      r[27] = 255;
      r[28] = 255;
      r[29] = 255;
      r[30] = 255;
      r[31] = 255;

      int[] g = new int[32];
      g[13] = 14;
      g[14] = 35;
      g[15] = 57;
      g[16] = 79;
      g[17] = 101;
      g[18] = 117;
      g[19] = 133;
      g[20] = 147;
      g[21] = 161;
      g[22] = 175;
      g[23] = 190;
      g[24] = 205;
      g[25] = 219;
      g[26] = 234;
      g[27] = 248;
      g[28] = 255;
      g[29] = 255;
      g[30] = 255;
      g[31] = 255;

      int[] b = new int[32];
      b[0] = 31; 
      b[1] = 61;
      b[2] = 96; 
      b[3] = 130;
      b[4] = 165;
      b[5] = 192;
      b[6] = 220;
      b[7] = 227;
      b[8] = 210;
      b[9] = 181;
      b[10] = 151;
      b[11] = 122;
      b[12] = 93;
      b[13] = 64;
      b[14] = 35;
      b[15] = 5;
      b[27] = 35;
      b[28] = 98;
      b[29] = 160;
      b[30] = 223;
      b[31] = 255;

      // Values up to 255 survive the byte cast as their low 8 bits, and ColorInfo reads them back
      // with & 0xff; the caller's arrays must hold at least 32 entries.
      for (int i=0; i<r.length; i++)
      {
          reds[i] = (byte) r[i];
          greens[i] = (byte) g[i];
          blues[i] = (byte) b[i];
      }
      // Returning 32 rather than 256 is what makes getColorModel interpolate.
      return r.length;
   }
}
