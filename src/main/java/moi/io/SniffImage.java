package moi.io;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Image type sniffer.
 *
 * <p>This class will read in some of the file and <i>sniff</i> out
 * what type of image it is.
 */
public class SniffImage {
	
	// Final integers that we will use.  Just easier to remember.
	public static final int FITS_IMAGE = 0;
	public static final int GIF_IMAGE = 1;
	public static final int UNKNOWN_IMAGE = 2;
	
	// How much data we will use to determine what the image type is.
	private final int BUFFER_SIZE = 40;
	
	// What sort of data we expect in the first BUFFER_SIZE characters of
	// a FITS image.
	private final String FITS_HEADER_INFO = "SIMPLE  =                    T";
	
	// What sort of data we expect in the first BUFFER_SIZE characters of
	// a GIF image.
	private final String GIF_HEADER_INFO = "GIF";
	
	private DataInputStream dataInputStream;
	
	/**
	 * CTOR.
	 */
	public SniffImage(DataInputStream dataInputStream) {

		// Set up the DataInputStream
		this.dataInputStream = dataInputStream;
	}
	
	/**
	 * This is the method from SniffImage which will try and determine the image
	 * type.
	 *
	 * @return imageType An integer which will either be equal to FITS_IMAGE,
	 * GIF_IMAGE or UNKNOWN_IMAGE as defined in this class.
	 */
	public int getImageType() {
		
		// mark and reset leave the stream at its start for whichever reader is chosen.
		try {
			// Mark where we are on the datainputstream so we can reset it
			// back to this spot.
			dataInputStream.mark(BUFFER_SIZE);
			
			// Read just enough info to determine what type of image this really is.
			byte[] buffer = new byte[BUFFER_SIZE];
			// A single read may return fewer than 40 bytes; unfilled positions stay 0 and simply
			// fail the comparisons.
			dataInputStream.read(buffer ,0 , BUFFER_SIZE);

			// Bring us back to the spot which we marked a little while ago.
			dataInputStream.reset();
			
			// Make the buffer into a string.
			String data = new String(buffer);
			
			// Start the comparisons.
			if (data.startsWith(FITS_HEADER_INFO)) {
				// Only the fixed-format form with T right-aligned at column 30 matches; other
				// spacing gives UNKNOWN_IMAGE.
				return FITS_IMAGE;
			} else if (!data.startsWith(GIF_HEADER_INFO)){
				return UNKNOWN_IMAGE;
			} else {
				return GIF_IMAGE;
			}
		} catch (IOException e) {
			// Any read or reset failure reports UNKNOWN_IMAGE instead of throwing.
			return UNKNOWN_IMAGE;
		}
	}
}
