/*
 * Numeric codes for the arithmetic operations, with their display names, image type labels and
 * FITS header sizes.
 */
package moi.variables;

public class ImageProcessingConstants{

	public static final int ADD = 0;
	public static final int SUBTRACT = 1;
	public static final int MULTIPLY = 2;
	public static final int DIVIDE = 3;

	/**
	 * Indexed by the codes above, so the order must stay ADD, SUBTRACT, MULTIPLY, DIVIDE.
	 */
	public static final String[] MATH_OPERATION_STRINGS = { "Add", "Subtract", "Multiply", "Divide" }; 

	public static final String GREYSCALE_8_BIT = "8-bit grayscale";
	public static final String GREYSCALE_16_BIT = "16-bit grayscale";
	public static final String GREYSCALE_32_BIT = "32-bit grayscale";
	public static final String COLOR_8_BIT = "8-bit color";

	public static final String STACK_RGB = "Stack(RGB)";

  /**
   * Under the FITS standard, a header is padded to 2880-byte blocks, and each block holds 36
   * records of 80 characters.
   */
  public static final int FITS_HEADER_BLOCK_SIZE = 2880;
  public static final int FITS_HEADER_FIELD_SIZE = 80;

	public ImageProcessingConstants(){
	}
}
