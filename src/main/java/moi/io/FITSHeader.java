/*
 * Rewrites the bit-depth, width and height cards of a FITS header that is already held in a byte
 * array, so the header matches the data written after it. changeSize formats each card as key,
 * right-aligned value and a short comment, then pads it to the card size. insertField then copies
 * each card byte by byte over the old one at its fixed offset.
 */
package moi.io;

import lib.Format;

import moi.variables.ImageProcessingConstants;

public class FITSHeader {
	
	// Header cards are 80 bytes each: BITPIX is card 1, NAXIS1 card 3
	// and NAXIS2 card 4.
	public static void changeSize(byte[] fitsHeader,
								  int bitDepth,
								  int width,
								  int height) {
		
		String formatedBitDepthString = "BITPIX  = " +
										Format.padLeftWithSpaces(20,
																 Integer.toString(bitDepth)) +
										" / " + Integer.toString(bitDepth) +
										" Bits per pixel";
		
		// Padding to the card size lets the new card cover the old one in full, so no trailing
		// text from a longer old card is left behind.
		formatedBitDepthString = Format.padRightWithSpaces(ImageProcessingConstants.FITS_HEADER_FIELD_SIZE,formatedBitDepthString);

		insertField(fitsHeader,formatedBitDepthString,80);
		
		String formatedWidthString = "NAXIS1  = " +
									 Format.padLeftWithSpaces(20,Integer.toString(width)) +
									 " / Width of table row in bytes";
		
		formatedWidthString = Format.padRightWithSpaces(ImageProcessingConstants.FITS_HEADER_FIELD_SIZE,formatedWidthString);
		
		insertField(fitsHeader,formatedWidthString,240);
		
		String formatedHeightString = "NAXIS2  = " +
									  Format.padLeftWithSpaces(20,Integer.toString(height))+
									  " / Number of rows in table";
		
		formatedHeightString = Format.padRightWithSpaces(ImageProcessingConstants.FITS_HEADER_FIELD_SIZE,formatedHeightString);
		
		insertField(fitsHeader,formatedHeightString,320);
		
	}
	
	/**
	 * The header array must hold at least fieldOffset plus the string length bytes, or an
	 * ArrayIndexOutOfBoundsException is thrown.
	 */
	private static void insertField(byte[] fitsHeader,
									String formatedData,
									int fieldOffset) {
		
		for (int i=0;i<formatedData.length();i++) {
			if (i<formatedData.length()) {
				// The cast keeps only the low eight bits of each char, which is exact for the
				// ASCII characters these cards contain.
				fitsHeader[fieldOffset+i] = (byte) formatedData.charAt(i);
			}
			else {
				fitsHeader[fieldOffset+i] = 32;
			}
		}
	}
	
}
