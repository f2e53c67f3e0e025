package moi.io;

import java.awt.Image;
import java.io.DataInputStream;
import java.io.IOException;

import lib.GraphicsUtilities;

import moi.ip.ImageInfo;
import moi.ip.ImageProcessingUtilites;
import moi.ip.ImageStats;
import moi.ip.ScaleInfo;
import moi.ip.color.GrayColorInfo;
import moi.variables.ImageProcessingConstants;

/**
 * <p> This class does all the work of pulling out the
 * header data as well as the image data from a FITS image.
 */
public class ReadFITSImage {
		
	private ImageInfo imageInfo = new ImageInfo();
		
	private byte[] headerData;
	private DataInputStream dataInputStream;
	
	/**
	 * CTOR
	 * <p> Stores the stream to read from and marks the image format as FITS.
	 */
	public ReadFITSImage(DataInputStream dataInputStream) {
		
		this.dataInputStream = dataInputStream;
		imageInfo.format = "FITS";
		
	}
	
	/**
	 *
	 * <p> This method does the work of calculating where the data 
	 * starts and then it brings that data in.
	 */
	public Image getImage() throws IOException {
		
		int i;
		int min;
		int max;
		
		// Slope and intercept used when negative data has to be
		// rescaled into the range of the bit depth.
		
		double m;
		double b;
				
		int imageSize;
		
		//  Let's look at the header now!
		 readHeader();
		
		// What will this image object include?
		//  ------------------------------------------------
		//  a byte[] containing the header info of the FITS image.		
		//  a String indicating the format the data was originally in.
		//  an int indicating the image's bit depth
		//  an int showing the image's row count.
		//  an int showing the image's column count.
		//  a String showing our image object's data type (ex. 16-bit grayscale)
		//  an int[] which is our displayable image.
		
		imageInfo.fitsHeader = headerData;
		
		// Width and height come from readHeader, which must run first; e.g. 512 × 512 gives 262144
		// pixels.
		imageSize = imageInfo.imageWidth * imageInfo.imageHeight;
		
		// This will be the array for the display.
		imageInfo.data = new int[imageSize];

		// 64-bit and floating point depths fall into the 32-bit type because they are converted to
		// int below.
		if (imageInfo.bitDepth == 8) {
		    imageInfo.dataType = ImageProcessingConstants.GREYSCALE_8_BIT;
		} else if (imageInfo.bitDepth == 16) {
		    imageInfo.dataType = ImageProcessingConstants.GREYSCALE_16_BIT;
		} else {
		    imageInfo.dataType = ImageProcessingConstants.GREYSCALE_32_BIT;
		}
		     
//  ............................................
// Read the data into the display array.
//............................................
      if (imageInfo.bitDepth == 8) {
      		// Pixels are read big-endian in stored order, one int per pixel; a stream that ends
      		// early throws EOFException.
      		for (i=0;i < imageSize;i++) { 
      			imageInfo.data[i] = dataInputStream.readUnsignedByte();
      		}
      	} else if (imageInfo.bitDepth == 16) {
       		for (i=0;i<imageSize;i++) {
				// readShort sign-extends, so values range from -32768 to 32767; negatives are
				// moved up by the rescaling below.
				imageInfo.data[i] = dataInputStream.readShort();
      		}
      	} else if (imageInfo.bitDepth == 32) {
       		for (i=0;i<imageSize;i++) {
      			imageInfo.data[i] = dataInputStream.readInt();
      		}
      	} else if (imageInfo.bitDepth == 64) {
       		for (i=0;i<imageSize;i++) {
      			// The cast keeps only the low 32 bits of each 64-bit value.
      			imageInfo.data[i] = (int) dataInputStream.readLong();
      		}
      		// From here on the data counts as 32-bit for the stats, the display and any FITS
      		// writing.
      		imageInfo.bitDepth = 32;
      	} else if (imageInfo.bitDepth == -32) {
       		for (i=0;i<imageSize;i++) {
      			// Floats are truncated toward zero, and values outside the int range become
      			// Integer.MIN_VALUE or Integer.MAX_VALUE.
      			imageInfo.data[i] = (int) dataInputStream.readFloat();
      		}		
      		imageInfo.bitDepth = 32;
      	} else if (imageInfo.bitDepth == -64) {
       		for (i=0;i<imageSize;i++) {
      			imageInfo.data[i] = (int) dataInputStream.readDouble();
      		}
      		imageInfo.bitDepth = 32;
      	} else {
      		System.err.println("Not a valid bit depth for FITS file." );
      		// Callers get null rather than an exception for an unknown bit depth.
      		return null;
      	}
      	
      	// -----------------------------------------
      	// If we have a min value < 0, map the data so that it
      	// starts at 0: shift it if the range fits within our
      	// bit depth range, otherwise scale it down.
      	//------------------------------------------
       	
      	min = Integer.MAX_VALUE; max = Integer.MIN_VALUE;
      	// An empty image leaves min at Integer.MAX_VALUE, so no rescaling happens.
      	for (i=0;i<imageSize;i++) {
      		if (imageInfo.data[i] < min) min = imageInfo.data[i];
      		if (imageInfo.data[i] > max) max = imageInfo.data[i];
      	}
      	// Do we have to do anything?
      	if (min < 0) {
      		// Which limit should we use?
      		int maxValue = 255;
      		
      		if (imageInfo.bitDepth != 8) {
      		   // The largest signed value of the depth, e.g. 32767 for 16 bits; for 32 bits the
      		   // shift wraps and the result is 2147483647.
      		   maxValue = (1 << (imageInfo.bitDepth - 1)) - 1;
      		}
      	
// -------------------------------------------
// Does the data range match the maxValue?
// -------------------------------------------
      		if (((long) max-(long) min) > maxValue) {	
      		// No, we will have to scale or throw out points!
      			m = ((double) maxValue)/((long) max-(long) min);
      			// m squeezes the range onto 0..maxValue and b moves min to 0; e.g. 16-bit data
      			// from -32768 to 32767 maps -32768 to 0 and 32767 to 32767.
      			b = -m*min;
      			for (i=0;i<imageSize;i++) {
      				imageInfo.data[i] = (int) (m*imageInfo.data[i] + b);
      			}
      		}
      		else { // This works
      			for (i=0;i<imageSize;i++) {
      				// A pure shift, e.g. min -5 raises every value by 5 without changing the
      				// spacing.
      				imageInfo.data[i] = imageInfo.data[i] - min;
      			}
      		}
      	}
      	
//=====================================================================
// Fill in the rest of our ImageInfo object
//=====================================================================

   		ImageStats imageStats = new ImageStats(imageInfo.data, imageInfo.bitDepth);
   		
   		imageInfo.min = imageStats.getMin();
   		imageInfo.max = imageStats.getMax();
   		
   		imageInfo.isItLinear = true;
   		
   		imageInfo.colorInfo = new GrayColorInfo();
   		imageInfo.scaleInfo = new ScaleInfo(imageInfo.imageWidth, imageInfo.imageHeight);
   		  		
   		Image image = ImageProcessingUtilites.buildImage(imageInfo);
   		
        return image;
	}
    
	/**
	 * This method reads in the FITS image header.  It reads the information
	 * needed to correctly display the image into an ImageInfo object.  It
	 * includes information such as the image height, width, size and bit depth.
	 */
	public void readHeader() throws IOException {

		// Holds one header card at a time.
		byte[] rowBuffer = new byte[ImageProcessingConstants.FITS_HEADER_FIELD_SIZE];
		
		int headerSize = 0;
		
		boolean done = false;
		boolean foundEnd = false;
		
		// A "cheat" value just to make reading in the header info and the
		// data easier.  I will arbitrarily make the mark 20 header blocks
		// as the maximum header size.  Anything larger will not be read!
		int absurdLimit = 20;
		
//  ...................................................................		
// Read the header.
// 	It should start league with the word "SIMPLE".
// 	It should continue with the word "BITPIX  = " followed
// 	by the number of bits per pixel.
// 	It will continue with all sorts of data until it comes to
// 	the word "END"
//  ...................................................................
		dataInputStream.mark(ImageProcessingConstants.FITS_HEADER_BLOCK_SIZE * absurdLimit);
		
		// The loop goes on past END until the header fills whole blocks, so headerSize includes
		// the blank padding and the data follows it. The reset below relies on the header staying
		// within the mark limit.
		while (!done) {
			// A whole card, or an EOFException where the stream ends first
			dataInputStream.readFully(rowBuffer,0,ImageProcessingConstants.FITS_HEADER_FIELD_SIZE);
			// 69, 78 and 68 are the ASCII codes of 'E', 'N' and 'D'.
			if (rowBuffer[0] == 69 &&
				rowBuffer[1] == 78 &&
				rowBuffer[2] == 68) {
				foundEnd = true;
			}
			
			headerSize += ImageProcessingConstants.FITS_HEADER_FIELD_SIZE;
			if (foundEnd && (headerSize % ImageProcessingConstants.FITS_HEADER_BLOCK_SIZE) == 0) {
				done = true;
			}
		}
		
		headerData = new byte[headerSize];
		
		dataInputStream.reset();
		
		// The same bytes are read a second time, leaving the stream at the first data byte.
		dataInputStream.read(headerData,0,headerSize);
		
		// Create Strings for the bit depth, height and width
		String bitDepthString = new String(headerData,80,80);
		// Offsets 80, 240 and 320 are cards 1, 3 and 4; the values are taken by position, not by
		// keyword.
		String imageWidthString = new String(headerData, 240, 80);
		String imageHeightString = new String(headerData, 320, 80);	
		
		// Grab the actual value for those data areas along
		// with trimming away any extraneous information.
		bitDepthString = getDataFromLineOfHeader(bitDepthString);
		// Throws NumberFormatException if the field does not hold a plain integer.
		imageInfo.bitDepth = Integer.valueOf(bitDepthString).intValue();
		
		imageWidthString = getDataFromLineOfHeader(imageWidthString);
		imageInfo.imageWidth = Integer.valueOf(imageWidthString).intValue();
		
		imageHeightString = getDataFromLineOfHeader(imageHeightString);
		imageInfo.imageHeight = Integer.valueOf(imageHeightString).intValue();
		
		// Non-printable bytes become spaces only after the values are parsed, so the stored header
		// holds only printable text.
		for (int i=0; i<headerData.length; i++) {
			if (!GraphicsUtilities.isPrintable(headerData[i])) {
				headerData[i] = (byte) 32;
			}
		}
	}
	
	/**
	 * This method takes in a line of header data from the FITS image.  It then
	 * removes the field variable and the slash (/) and everything after it.
	 * Finally it trims off extraneous white space.
	 *
	 * @param lineBuffer The line of data from which we need to pull out a field.
	 * @return String A String which has only numbers in it.
	 */
	private String getDataFromLineOfHeader(String lineBuffer) {

		// Find slash "/"
		int mark = lineBuffer.indexOf('/');
		
		// If we found a slash, cut from the character after "="
		// to the char before the "/".  Otherwise just grab
		// everything after the "=".
		if (mark != -1) {
			// Index 9 is the column after "="; mark-1 also drops the column just before the slash.
			// E.g. "NAXIS1  =                  512 / ..." yields "512" after the trim.
			lineBuffer = lineBuffer.substring(9 , mark-1);
		} else {
			// The end index 79 leaves out the last column of the 80-character card.
			lineBuffer = lineBuffer.substring(9 , 79);
		}
		
		// Trim away any extra white space.
		lineBuffer = lineBuffer.trim();

	 	return lineBuffer;
	}

	public ImageInfo getImageInfo() {
		return imageInfo;
	}
}
