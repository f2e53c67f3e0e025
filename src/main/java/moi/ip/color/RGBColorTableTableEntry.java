/*
 * Holds one palette colour as three signed bytes, with equality on all three channels and a hex
 * string of the unsigned packed value.
 */
package moi.ip.color;

public class RGBColorTableTableEntry
{
   public byte red;
   public byte green;
   public byte blue;

   public RGBColorTableTableEntry()
   {
   }

   public RGBColorTableTableEntry(
      byte red,
      byte green,
      byte blue)
   {
      this.red = red;
      this.green = green;
      this.blue = blue;
   }

   public boolean equals(
      Object object)
   {
      RGBColorTableTableEntry testObject = (RGBColorTableTableEntry) object;

      if ((testObject.red == this.red) &&
          (testObject.green == this.green) &&
          (testObject.blue == this.blue) )
          return true;
      else
          return false;
   }

   public int hashCode()
   {
      return this.red << 16 | this.green << 8 | this.blue;
   }

   public String toString()
   {
      // Masking with 0xff stops negative bytes from spreading sign bits; red 0xff, green 0 and
      // blue 0x10 print as ff0010.
      return Integer.toHexString((this.red & 0xff) << 16 | (this.green & 0xff) << 8 | (this.blue & 0xff));
   }

   /**
    * Every slot gets a zero-filled entry, so callers can set its fields without null checks.
    */
   public static RGBColorTableTableEntry[] createArray(int max)
   {
      RGBColorTableTableEntry[] data = new RGBColorTableTableEntry[max];
      for(int i = 0; i < data.length; i++)
          data[i] = new RGBColorTableTableEntry();
      return data;
   }
}
