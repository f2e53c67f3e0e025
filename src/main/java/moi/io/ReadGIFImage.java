package moi.io;

import java.awt.Canvas;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.Hashtable;

import javax.imageio.ImageIO;

import moi.ip.ImageInfo;
import moi.ip.ImageProcessingUtilites;
import moi.ip.ScaleInfo;
import moi.ip.color.GrayColorInfo;
import moi.ip.color.RGBColorInfo;
import moi.ip.color.RGBColorTableTableEntry;
import moi.variables.ImageProcessingConstants;

/**
 * <p> This class contains the methods to read a gif file into an image that is
 * ready to be displayed on screen.
 *
 * The ImageIO.Read(...) methods were used to do much of the work in reading in a 
 * GIF image.  We then have to rebuild the image derived from that
 * read method so that we can build in the ability to show gray values of that image.
 */
public class ReadGIFImage {
	
	private GIFHeader gifHeader = new GIFHeader();
	private ImageInfo imageInfo = new ImageInfo();
	
	private DataInputStream dataInputStream;
	
	private String filePath;
	
	//***********************************************************************
	// CTOR
	//***********************************************************************
	public ReadGIFImage(DataInputStream dataInputStream, String filePath) {
		
		this.dataInputStream = dataInputStream;
		imageInfo.format = "GIF";
		
		this.filePath = filePath;
	}
	
	//***********************************************************************
	// This is the main method by which we actually pull in the GIF image.
	//***********************************************************************
	public Image getImage() throws IOException {

		// readHeader only fills gifHeader and resets the stream; the pixels come from ImageIO
		// reading filePath again.
		readHeader();		

		Image image = null;
		
		// -----------------------------------------------------------
		// Read the image through ImageIO, allowing only one read
		// at a time.
		// -----------------------------------------------------------
		if (filePath.startsWith("http")) {
		
			try {
				URL url = new URL(filePath);
				// Locking on ImageIO.class means only one of these reads runs at a time.
				synchronized (ImageIO.class) {
					image = ImageIO.read(url);
				}
			} catch (IOException ioe) {
				System.err.println("IOException..."+ioe.getMessage());
				ioe.printStackTrace();
			} catch (Exception e) {
				System.err.println("Exception: " + e.getMessage());
				e.printStackTrace();
			}
		} else {
			if (!filePath.startsWith("file://")) {
				// A plain path becomes a file: URI so that both branches can open it as a URL.
				filePath = new File(filePath).toURI().toString();
			}
			try {
				URL url = new URL(filePath);
				synchronized (ImageIO.class) {
					image = ImageIO.read(url);
				}
			} catch (IOException ioe) {
				System.err.println("IOException..." + ioe.getMessage());
				ioe.printStackTrace();
			} catch (Exception e) {
				System.err.println("Exception: " + e.getMessage());
				e.printStackTrace();
			}
		}
		
		if (image == null) {
			// ImageIO.read returns null when no reader fits, and the errors above are only
			// printed, so both cases end up here.
			throw new IOException("Unable to read the GIF image " + filePath);
		}
		
		// Create a canvas object so that we can use the methods in MediaTracker
		MediaTracker mediaTracker = new MediaTracker(new Canvas());
		
		// Add the image to the tracker
		mediaTracker.addImage(image,0);
		
		// Wait for all the images in the tracker to load.
		// Really, we only have one image to load.
		try {
			mediaTracker.waitForID(0);
		} catch (InterruptedException ie) {
			System.err.println("Failed mediaTracker.waitForID(0): " + ie.getMessage());
		}
		imageInfo.imageWidth = image.getWidth(new Canvas());
		imageInfo.imageHeight = image.getHeight(new Canvas());
		
		// GIF pixel indices are at most 8 bits.
		imageInfo.bitDepth = 8;
		
		// The pixels take their colours from the table the image was read
		// with, which is the image's local colour table where it has one.
		if (image instanceof BufferedImage && ((BufferedImage) image).getColorModel() instanceof IndexColorModel) {
			// The colour model replaces whatever the global table read in readHeader put into
			// these entries.
			IndexColorModel colorModel = (IndexColorModel) ((BufferedImage) image).getColorModel();
			for (int index = 0; index < colorModel.getMapSize(); index++) {
				gifHeader.mGlobalColorTable[index].red = (byte) colorModel.getRed(index);
				gifHeader.mGlobalColorTable[index].green = (byte) colorModel.getGreen(index);
				gifHeader.mGlobalColorTable[index].blue = (byte) colorModel.getBlue(index);
			}
		}
		
// =================================================================
// Is the image in gray scale? Since gif's are automatically only
// 8-bit in depth (ie. 256 possible colors) grayscale images should
// have an equal number of possible red, blue and green values
//==================================================================
		int grayscaleDataCount = 0;
		int redCount = 0;
		int blueCount = 0;
		int greenCount = 0;
		
		int i;
		// All 256 entries are counted, including unused ones, so a partly filled table is judged
		// by whatever those entries hold.
		for (i=0;i<gifHeader.mGlobalColorTable.length;i++) {
			if (	(gifHeader.mGlobalColorTable[i].red ==
					gifHeader.mGlobalColorTable[i].green) &&
					(gifHeader.mGlobalColorTable[i].green ==
					gifHeader.mGlobalColorTable[i].blue) ) {
					grayscaleDataCount++;
			}
			if (gifHeader.mGlobalColorTable[i].red != 0) {
				redCount++;
			}
			if (gifHeader.mGlobalColorTable[i].green != 0) {
				greenCount++;
			}
			if (gifHeader.mGlobalColorTable[i].blue != 0) {
				blueCount++;
			}
		}
		
// --------------------------------------------------------------------
// If the color table is not pure gray, keep the image's colors.
// --------------------------------------------------------------------
		if (grayscaleDataCount != gifHeader.mGlobalColorTable.length) {

			// A table with only one non-zero channel is treated as a gray ramp tinted in that
			// channel, e.g. entries (r, 0, 0) give "RED".
			if (redCount > 0 && greenCount == 0 && blueCount == 0) {
				imageInfo.colorInfo = new RGBColorInfo(gifHeader.mGlobalColorTable, "RED");
				imageInfo.dataType = ImageProcessingConstants.GREYSCALE_8_BIT;
			} else if (redCount == 0 && greenCount > 0 && blueCount == 0) {
				imageInfo.colorInfo = new RGBColorInfo(gifHeader.mGlobalColorTable, "GREEN");
				imageInfo.dataType = ImageProcessingConstants.GREYSCALE_8_BIT;
			} else if (redCount == 0 && greenCount == 0 && blueCount > 0) {
				imageInfo.colorInfo = new RGBColorInfo(gifHeader.mGlobalColorTable, "BLUE");
				imageInfo.dataType = ImageProcessingConstants.GREYSCALE_8_BIT;
			} else {
				imageInfo.colorInfo = new RGBColorInfo(gifHeader.mGlobalColorTable, "RGB");
				imageInfo.dataType = ImageProcessingConstants.COLOR_8_BIT;
			}

			// --------------------------------------------------------------------
			// We are going to need a way of mapping values of the color table to
			// the data values in the image.  We will use a hashtable for this
			// sort of thing.
			// --------------------------------------------------------------------
			Hashtable inverseColorTable = new Hashtable(256);
			// Where two entries compare equal, the later index replaces the earlier one as the
			// value for that colour.
			for (i=0;i<gifHeader.mGlobalColorTable.length;i++) {
				inverseColorTable.put(gifHeader.mGlobalColorTable[i], new Byte((byte) i));
			}

			// --------------------------------------------------------------------
			// Our image is of a color model in which we cannot directly access the
			// values.  We will have to rebuild the image.  We will therefore get it
			// in a red, green, blue format.
			// --------------------------------------------------------------------
			int[] RGBData = ImageProcessingUtilites.grabDirectPixels(image,
																	 imageInfo.imageWidth,
																	 imageInfo.imageHeight);			

			// One entry is reused as the lookup key for every pixel, so no object is created per
			// pixel.
			RGBColorTableTableEntry colorTableEntry =
				new RGBColorTableTableEntry();
		
			imageInfo.data = new int[imageInfo.imageWidth * imageInfo.imageHeight];
				
			// Look up the color table index of each pixel.
			for (i=0;i<RGBData.length;i++) {
				// Red pixel data is in bits 16-23,
				colorTableEntry.red = (byte) ((RGBData[i]>>16)&0x000000FF);
	
				// Green in bits 8-15
				colorTableEntry.green = (byte) ((RGBData[i]>>8)&0x000000FF);
					
				// and blue in bits 0-7.
				colorTableEntry.blue = (byte) (RGBData[i]&0x000000FF);
	
				// See the note above about inverse color tables...
				Byte number = (Byte) inverseColorTable.get(colorTableEntry);
		
				// The index may come out negative here; it is masked to
				// eight bits further down.
				imageInfo.data[i] = number.byteValue();
			}
			// Dropping these references lets the large arrays be collected before buildImage
			// allocates more.
			RGBData = null;
			colorTableEntry = null;
			inverseColorTable = null;

		} else {
			// When every entry is gray, the pixel values are taken directly instead of being
			// looked up by colour.
			imageInfo.dataType = ImageProcessingConstants.GREYSCALE_8_BIT;
			imageInfo.colorInfo = new GrayColorInfo();
			
			imageInfo.data = ImageProcessingUtilites.grabIndirectPixels(image,
																		imageInfo.imageWidth,
															 			imageInfo.imageHeight);
		}
		
		// The mask turns signed bytes back into indices 0..255, e.g. index 200 stored as -56
		// becomes 200 again.
		for (i=0;i<imageInfo.data.length;i++) {
			// Grab the last eight bits from the value.
			imageInfo.data[i] = imageInfo.data[i] & 0x000000FF;
		}
		
		// GIF data always uses the full 8-bit range here instead of measured limits.
		imageInfo.min = 0;
		imageInfo.max = 255;
		imageInfo.isItLinear = true;

		imageInfo.scaleInfo = new ScaleInfo(imageInfo.imageWidth, imageInfo.imageHeight);
				
		Image finalImage = ImageProcessingUtilites.buildImage(imageInfo);
		
		// clean up since this is such a memory intensive operation...
		System.gc();
		
		return finalImage;
	}
	
	//***********************************************************************
	// Here we read the header information so that we can use that
	// information to confirm all aspects of the image been read
	// including the height, width, etc.
	//***********************************************************************
	public void readHeader() {
		
		// The mark will then equal the biggest possible value for the header.
		dataInputStream.mark(GIFHeader.SIZE);
		
		// Signature and version are read straight into byte arrays.
		try {
			// Errors are only printed, so a short stream leaves fields at zero and the reset below
			// still runs.
			dataInputStream.read(gifHeader.signature);
			dataInputStream.read(gifHeader.version);
		} catch (IOException ioe) {
			System.err.println("IOException..."+ioe.getMessage());
		}
		// GIF stores its multi-byte fields little-endian.
		gifHeader.screenWidth = readShortLittleEndian();
		gifHeader.screenHeight	= readShortLittleEndian();
		gifHeader.packedField	= readByteLittleEndian();
		gifHeader.colorIndex	= readByteLittleEndian();
		gifHeader.aspectRatio	= readByteLittleEndian();

		// Is it appropriate to read a color table?
		// (1000 0000) -- i.e. 0x80. Do we have the global color
		// table flag?
		if ((gifHeader.packedField & 0x80) != 0) {
			// Bottom three bits specify bits per pixel. Bits per pixel = N+1.
			// I will produce a size of 256 if all three bits are in.
			int tableSize = 1 << ((gifHeader.packedField & 7) + 1);
			
			// Read table.
			for (int i = 0; i < tableSize; i++) {
				// E.g. low bits 7 give 1 << 8 = 256 entries and low bits 0 give 2, so the table
				// never exceeds the 256-entry array.
				gifHeader.mGlobalColorTable[i].red = readByteLittleEndian();
				gifHeader.mGlobalColorTable[i].green = readByteLittleEndian();
				gifHeader.mGlobalColorTable[i].blue = readByteLittleEndian();
			}
		}
		
		try {
			// Returns the stream to where it was before readHeader.
			dataInputStream.reset();
		} catch (IOException ioe) {
			System.err.println("IOException..."+ioe.getMessage());
		}
	}
	
	//*********************************************************
	public ImageInfo getImageInfo() {
		return imageInfo;
	}
	
	//*******************************************************************
	// Here we fulfill the job of actually reading in the data.
	//	 This happens to be in "Little Endian" order.
	//*******************************************************************
	private short readShortLittleEndian()  {
		// If the read fails, the missing bytes count as 0.
		int lowByte = 0;
		int highByte = 0;
		
		try {
			lowByte = dataInputStream.readByte() & 0xFF;
			highByte = dataInputStream.readByte() & 0xFF;
		} catch (IOException ioe) {
			System.err.println("IOException..."+ioe.getMessage());
		}
		// E.g. bytes 0x40, 0x01 give 0x0140 = 320; widths above 32767 come out negative in the
		// short.
		return (short) ((highByte << 8) | lowByte);
	}

	private byte readByteLittleEndian() {
		byte	value	= 0;
		
		try {
			// The (byte) cast undoes the mask, so this returns the byte exactly as read.
			value = (byte) (dataInputStream.readByte() & 0xFF);
		} catch (IOException ioe) {
			System.err.println("IOException..."+ioe.getMessage());
		}
		return value;
	}
}
