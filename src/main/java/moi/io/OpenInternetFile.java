package moi.io;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

import javax.swing.JOptionPane;

import moi.gui.DocumentAdministration;
import moi.variables.Globals;

public class OpenInternetFile {

	/**
	 * Constructor for OpenInternetFile.
	 */
	public OpenInternetFile() {
		super();
	}
	
	/**
	 * Opens urlString and hands the stream to a new image frame; any failure is printed and shown
	 * in a dialog rather than thrown.
	 */
	public void dialogDismissed(String urlString) {
		
		URL destURL;
		URLConnection urlConn;
		
		try {
			  // Construct a URL from the passed String
			  destURL = new URL(urlString);

			  // Connect to the URL
			  urlConn = destURL.openConnection();

			  // Set Up Output And Input
			  urlConn.setDoOutput(true);
			  urlConn.setDoInput(true);

			  // Get Rid Of Those Pesky Caches
			  urlConn.setUseCaches(false);

			  // Open a stream on the connection and hand it over for display
			  DataInputStream dataInputStream =
			     new DataInputStream(new BufferedInputStream(urlConn.getInputStream()));
			     
			// The stream is not closed here.
			DocumentAdministration.createSingleImageFrame(dataInputStream,urlString);
			
			return;
		  }
		  // Handle Any I/O Exceptions
		  catch (IOException ioe) {
			ioe.printStackTrace();
		    JOptionPane.showMessageDialog(Globals.applicationFrame,
		  		"IOException: " + ioe.getMessage());
		  }
	
		  catch(Exception e) {
		  	e.printStackTrace();
			
		    JOptionPane.showMessageDialog(Globals.applicationFrame,
		        "exception: " + e.getMessage());
		  }
	}
	
}
