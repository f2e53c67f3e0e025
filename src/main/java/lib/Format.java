package lib;

import java.math.BigDecimal;

//-----------------------------------------------------------------------------
public class Format {

	//-----------------------------------------------------------------------
	//-----
	public static String padRightWithSpaces(int pad,String data){
		// Set the string based on the length 
		if(data.length() < pad) {
			// Longer data is returned unchanged and never cut to pad. For example, pad 5 with "ab"
			// gives "ab   ".
			int difference = pad - data.length();
			for(int i = 0; i < difference; i++){
				data = data + " ";
			}//-- end for...i --//
		}
		return data;
	}//-- end padRightWithSpaces() -------------------------------------------
	
	//-----------------------------------------------------------------------
	//-----
	public static String padLeftWithSpaces(int pad,String data){
		// The padding to put in front of the data
		String theString = "";
		// Set the string based on the length 
		if(data.length() < pad) {
			// data is not changed inside the loop, so the bound stays fixed. Pad 5 with "42" gives
			// "   42".
			for(int i = 0; i < (pad - data.length()); i++){
				theString = theString + " ";
			}//-- end for...i --//
		}
		// Set data equal to the string
		data = theString + data;
		return data;
	}//-- end padLeftWithSpaces() -------------------------------------------		
	
	//-----------------------------------------------------------------------
	//-----
	public static String padLeftWithZeros(int pad,String data){
		// The padding to put in front of the data
		String theString = "";
		// Set the string based on the length 
		if(data.length() < pad) {
			// Zeros go before everything, including a sign. Pad 4 with "7" gives "0007", but "-7"
			// gives "00-7".
			for(int i = 0; i < (pad - data.length()); i++){
				theString = theString + "0";
			}//-- end for...i --//
		}
		// Set data equal to the string
		data = theString + data;
		return data;
	}//-- end padLeftWithZeros() -------------------------------------------			
	
	//-----------------------------------------------------------------------
	//-----
	public static String formatDouble(int leftNumberLength, 
	                                  int rightNumberLength, 
	                                  double number){
		// Get the double number as a string
		String data = new Double(number).toString();
		// Double writes numbers below 0.001 and from ten million up with an
		// exponent: write those out in full
		if(data.indexOf("E") >= 0) {
			// For example, 1.0E7 becomes "10000000" and then gets ".0", while 1.0E-4 becomes
			// "0.00010".
			data = new BigDecimal(data).toPlainString();
			if(data.indexOf(".") < 0)
				data = data + ".0";
		}
		// Find the end of the integer part
		int where = data.indexOf(".");
		// Seperate the incoming string followed by a decimal point
		// into its integer and floating point parts
		String leftPart = data.substring(0,where);
		
		// Make sure the left part is not greater than the length
		if(leftPart.length() > leftNumberLength)
			leftPart = leftPart.substring(0,leftNumberLength);
		// Pad the left part as requested
		leftPart = padLeftWithSpaces(leftNumberLength, leftPart);
		
		// Determine the right part from the origional string
		String rightPart = data.substring(where+1,data.length());
		// Make sure the right part is not greater than the length
		if(rightPart.length() > rightNumberLength)
			rightPart = rightPart.substring(0,rightNumberLength);
		// Build the final string
		String theString = leftPart+"."+rightPart;
		// Both parts are cut, not rounded, and the right part is never padded. (4,2,3.14159) gives
		// "   3.14", (2,3,12345.678) keeps the leading digits as "12.678", and (4,3,0.5) gives "
		// 0.5". A minus sign counts toward the left length. NaN and Infinity contain no point, so
		// the substring before it throws.
		return theString;
	}//-- end formatDouble() ---------------------------------------------------			
			
}//-- end Format -----------------------------------------------------------------------
