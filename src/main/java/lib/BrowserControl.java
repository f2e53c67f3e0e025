package lib;

import java.io.IOException;

//-----------------------------------------------------------------------------
public class BrowserControl {

	//------------------------------------------------------------------------
	/**
	 * Opens the url in the system's browser. Returns true when the command
	 * that opens it ran and ended with 0.
	 */
	//-----
	public static boolean displayURL(String url) {
		String osName = System.getProperty("os.name");
		String[] command;
		if (osName.startsWith("Windows"))
			command = new String[] {"rundll32", "url.dll,FileProtocolHandler", url};
		else if (osName.startsWith("Mac OS"))
			command = new String[] {"open", url};
		else
			command = new String[] {"xdg-open", url};
		try {
			Process process = Runtime.getRuntime().exec(command);
			return process.waitFor() == 0;
		} catch (IOException ioe) {
			System.err.println("IOException..." + ioe.getMessage());
		} catch (InterruptedException ie) {
			System.err.println("InterruptedException..." + ie.getMessage());
		}
		return false;
	} //-- end displayURL() ------------------------------------------------------

} //-- end BrowserControl ------------------------------------------------------
