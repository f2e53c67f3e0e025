package lib;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.URL;
import java.net.URLConnection;

//-----------------------------------------------------------------------------
public class URLUtilities {
	  	  
	//-----------------------------------------------------------------------------
	/**
	 * Does a GET call with a URL and gets the result
	 */
	//---------------------------------------------------------------------------
	public static String URLGet(String urlString) throws Exception {	
		// An empty body skips the write, so no body or content headers are sent.
		return URLPost(urlString,"");
	}
	
	//-----------------------------------------------------------------------------
	/**
	 * Posts the string to the URL and gets the result
	 */
	//---------------------------------------------------------------------------
	public static String URLPost(String urlString,String stringToPost) throws Exception {
		URLConnection urlConn = null;

		// Create the url to connect to
		java.net.URL destURL = new URL(urlString);
		String request = stringToPost;
		urlConn = destURL.openConnection();
		urlConn.setDoOutput(true);
		urlConn.setDoInput(true);
		urlConn.setUseCaches(false);
		if(stringToPost.compareTo("") != 0) {
			urlConn.setRequestProperty("Content-type", "application/octet-stream");		
			// writeBytes writes the low byte of each char, so the length in chars matches the
			// bytes sent. Characters above 0xFF lose their high byte.
			urlConn.setRequestProperty("Content-length", "" + request.length());
			DataOutputStream outStream = new DataOutputStream(urlConn.getOutputStream());
			outStream.writeBytes(request);
			outStream.close();
		}
		
		// Open the stream for reading the response
		DataInputStream inStream = new DataInputStream(urlConn.getInputStream());
				
		// Start reading in the response
		byte[] buffer = new byte[8192];
		int count = 0;
		String returnMessage = "";
		while ((count = inStream.read(buffer)) >= 0) { 
			// Each chunk is decoded on its own with the platform charset. A multi-byte character
			// split across two reads can come out garbled.
			returnMessage += new String(buffer, 0, count);
		}
				
		// Close the stream
		inStream.close();
		
		return returnMessage;
	}	
}
//-- end URLUtilities ----------------------------------------------------------
