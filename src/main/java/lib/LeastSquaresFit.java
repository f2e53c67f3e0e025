package lib;

//-----------------------------------------------------------------------------
public class LeastSquaresFit {

	/**
	 * slope and yIntercept are fixed at construction. The sums are kept only for toString.
	 */
	private double slope;
	private double yIntercept;

	private double xSum = 0;
	private double xSquaredSum = 0;
	private double ySum = 0;
	private double xTimesYSum = 0;
	private double n = 0;

	//-----------------------------------------------------------------------
	/**
	 * Contructor
	 */
	//-----
	public LeastSquaresFit(int[] x, int[] y){
		// Determine the length of the array that is passed in
		n = x.length;
		// Create the sums of the x and y points, squared sums and multiplies
		// sums of each point
		for(int i = 0; i < n; i ++){
			// n comes from x alone, so y must hold at least as many entries or the loop throws.
			xSum = xSum + x[i];
			// The cast makes the product a double. An int product such as 50000*50000 would
			// overflow.
			xSquaredSum = xSquaredSum + ((double) x[i] * x[i]);
			ySum = ySum + y[i];
			xTimesYSum = xTimesYSum + ((double) x[i] * y[i]);
		}
		
		// Determine the slope of the liniear least square fit
		slope = xSum * ySum - (n * xTimesYSum);
		// Numerator and denominator both carry the opposite sign of the usual form, which cancels
		// out. For x={0,1,2} and y={1,3,5}, the sums are 3, 5, 9 and 13 with n=3, so the slope is
		// (27-39)/(9-15) = 2. When all x are equal (a single point included), both terms are 0 and
		// the slope is NaN rather than an exception. Empty input also gives NaN.
		slope = slope / ((xSum * xSum) - (n * xSquaredSum));

		// Determine the y intercept of the liniear least square fit
		yIntercept = ySum * xSquaredSum - 
		             xSum * xTimesYSum;
		// With the same example, (9*5 - 3*13)/(3*5 - 9) = 6/6 = 1, so the line is y = 2x + 1.
		yIntercept = yIntercept / ((n * xSquaredSum) - (xSum * xSum));
	}//-- end Constructor -------------------------------------------------------			
	
	//-----------------------------------------------------------------------
	/**
	 * Contructor
	 */
	//-----
	public LeastSquaresFit(double[] x, double[] y){
		// Determine the length of the array that is passed in
		n = x.length;
		// Create the sums of the x and y points, squared sums and multiplies
		// sums of each point
		for(int i = 0; i < n; i ++){
			// These are the same sums and formulas as the int constructor, with no cast needed.
			xSum = xSum + x[i];
			xSquaredSum = xSquaredSum + (x[i] * x[i]);
			ySum = ySum + y[i];
			xTimesYSum = xTimesYSum + (x[i] * y[i]);
		}
		
		// Determine the slope of the liniear least square fit
		slope = xSum * ySum - (n * xTimesYSum);
		slope = slope / ((xSum * xSum) - (n * xSquaredSum));

		// Determine the y intercept of the liniear least square fit
		yIntercept = ySum * xSquaredSum - 
		             xSum * xTimesYSum;
		yIntercept = yIntercept / ((n * xSquaredSum) - (xSum * xSum));
	}//-- end Constructor -------------------------------------------------------				

	//---------------------------------------------------------------------------
	//-----
	public double getSlope(){
		return slope;
	} //-- end getSlope() --------------------------------------------------------

	//---------------------------------------------------------------------------
	//-----
	public double getYIntercept(){
		return yIntercept;
	} //-- end getYIntercept() ----------------------------------------------------

	//---------------------------------------------------------------------------
	//-----
	public String toString(){
		String theString = "";
		
		theString = theString + "slope = " + slope + "\n";
		theString = theString + "yIntercept = " + yIntercept + "\n";
		theString = theString + "xSum = " + xSum + "\n";
		theString = theString + "xSquaredSum = " + xSquaredSum + "\n";
		theString = theString + "ySum = " + ySum + "\n";
		theString = theString + "xTimesYSum = " + xTimesYSum + "\n";
		theString = theString + "n = " + n + "\n";
		
		return theString;
	} //-- end toString() ----------------------------------------------------
		
} //-- end LeastSquaresFit -------------------------------------------------------
