/*
 * Supplies a palette from an array of table entries, one entry per index, along with a colour-type
 * string that is only stored and returned.
 */
package moi.ip.color;

public class RGBColorInfo extends ColorInfo
{
   private RGBColorTableTableEntry[] colorLUT;
   private String colorType;

   public RGBColorInfo(RGBColorTableTableEntry[] colorLUT, String colorType)
   {
      this.colorLUT = colorLUT; this.colorType = colorType;
   }

   /**
    * colorLUT must not be longer than the arrays; the count returned is the arrays' length, so
    * when called from getColorModel it is 256 and no interpolation runs.
    */
   public int getColors(byte[] reds, byte[] greens, byte[] blues)
   {
      for(int i = 0; i < this.colorLUT.length; i++)
      {
          reds[i] = this.colorLUT[i].red;
          greens[i] = this.colorLUT[i].green;
          blues[i] = this.colorLUT[i].blue;
      }
      return reds.length;
   }

   public String getColorType()
   {
      return this.colorType;
   }
}
