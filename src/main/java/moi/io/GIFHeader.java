package moi.io;

import moi.ip.color.RGBColorTableTableEntry;

public class GIFHeader {
	
	/**
	 * 781 = 13 bytes of signature, version and screen descriptor plus 256 three-byte colour table
	 * entries.
	 */
	public static final int SIZE = 781;
	
	public byte[] signature = new byte[3];
	public byte[] version = new byte[3];
	
	//Logical Screen Descriptor.
	public short screenWidth;
	public short screenHeight;
	public byte packedField;
	public byte colorIndex;
	public byte aspectRatio;
	
	/** The global color table.
	 *  Maximum 256 entries - not all must be filled.
	 */
	 public RGBColorTableTableEntry[] mGlobalColorTable =
		RGBColorTableTableEntry.createArray( 256 );
	
}
