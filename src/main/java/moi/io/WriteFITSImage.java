package moi.io;

import java.io.DataOutputStream;
import java.io.IOException;

import moi.gui.windows.ImageProcessingFrame;
import moi.ip.ImageInfo;
import moi.variables.ImageProcessingConstants;

/**
 * <p>This class will write out a FITS image to disk
 * based on an ImageProcessingFrame object.
 */
public class WriteFITSImage {
	
	private ImageProcessingFrame imageProcessingFrame;
	private DataOutputStream dataOutputStream;
	
	/**
	 * CTOR.
	 * 
	 * @param dataOutputStream The stream to which this method should write
	 * to disk.
	 * @param imageProcessingFrame The ImageProcessingFrame object which contains all the
	 * data and info to be written as a FITS image.
	 */
	public WriteFITSImage(DataOutputStream dataOutputStream,
						  ImageProcessingFrame imageProcessingFrame) {
		
		this.dataOutputStream = dataOutputStream;
		this.imageProcessingFrame = imageProcessingFrame;
	}
	
	/**
	 * This method is the main method of this class.  It writes the FITS
	 * header followed by the image data of the ImageProcessingFrame object.
	 */
	public void writeData() throws IOException {
		
		ImageInfo imageInfo = imageProcessingFrame.getImageInfo();
		
		// Need to change the size of the header in case we are writing out a
		// cropped version of the image.
		FITSHeader.changeSize(imageInfo.fitsHeader,
							  imageInfo.bitDepth,
							  imageInfo.imageWidth,
							  imageInfo.imageHeight);
		
		// The header array is written as is, so its length must already be whole blocks, as
		// readHeader leaves it.
		dataOutputStream.write(imageInfo.fitsHeader);
		
		int[] data = imageProcessingFrame.getData();
		
		for (int i=0;i<data.length;i++) {
			
			// The depth is 8, 16 or 32 here, since reading turns 64 and negative depths into 32;
			// writeByte and writeShort keep only the low 8 or 16 bits.
			if (imageInfo.bitDepth == 8) {
				dataOutputStream.writeByte(data[i]);
			} else if (imageInfo.bitDepth == 16) {
				dataOutputStream.writeShort(data[i]);
			} else {
				dataOutputStream.writeInt(data[i]);
			}
		}
		// Fill the last data record up to the FITS record size of 2880 bytes
		for (int i = data.length * (imageInfo.bitDepth / 8); i % ImageProcessingConstants.FITS_HEADER_BLOCK_SIZE != 0; i++) {
			// E.g. 100 × 100 16-bit pixels take 20000 bytes, so 160 zero bytes follow to reach
			// 20160 = 7 × 2880.
			dataOutputStream.writeByte(0);
		}
	}
}
