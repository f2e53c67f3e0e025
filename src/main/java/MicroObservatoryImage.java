import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.StringTokenizer;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import lib.GraphicsUtilities;

import moi.gui.DocumentAdministration;
import moi.gui.MenuManager;
import moi.gui.MicroObsDesktopManager;
import moi.gui.MicroObsDesktopPane;
import moi.gui.WindowUtilites;
import moi.gui.windows.SplashWindow;
import moi.variables.Globals;
import moi.variables.Resources;

//-----------------------------------------------------------------------------
public class MicroObservatoryImage extends JFrame {
	
	//--------------------------------------------------------------------------------------
	/**
	 * Constructor
	 */
	//--------
	public MicroObservatoryImage() {
		// Globals.applicationFrame is set before the menus are built because buildMenus is handed
		// that global. Without it, buildMenus would get whatever the global held before this frame
		// existed. Globals.desktopPane is likewise assigned before showImageInfoFrame runs.
		super("MicroObservatory Image");
	
		// Initialize the content pane to use a BorderLayout
		getContentPane().setLayout(new BorderLayout());		
		
		// Initialize the frame in the application globals
		Globals.applicationFrame = this;	
		
		// Build the menu
		MenuManager.buildMenus(Globals.applicationFrame);		
		
		// Initialize the desktoppane in the globals
		Globals.desktopPane = new MicroObsDesktopPane();
		Globals.desktopPane.setDesktopManager(new MicroObsDesktopManager());
		
		// Add the desktop pane to the frame
		getContentPane().add(Globals.desktopPane, BorderLayout.CENTER);
		
		// Display the image information frame
		WindowUtilites.showImageInfoFrame();
		
	} //-- end Constructor ------------------------------------------------------------------		

	//--------------------------------------------------------------------------------------
	/**
	 * This is the starting function for the application.
	 */
	//-----
	public static void main(final String[] args) {
		// Schedule a job for the swing thread to create GUI
		SwingUtilities.invokeLater(new Runnable() {
			// Swing components must be created on the event dispatch thread. All GUI setup runs
			// there, including the configuration check and its dialog.
			public void run() {createAndShowGUI();}
		});
	} //-- end main() -------------------------------------------------------------------
	
	//--------------------------------------------------------------------------------------
	/**
	 * Create the GUI and GUI component to support it.
	 */
	//-----
	private static void createAndShowGUI() {
		// Load the image that represent the buttons.
		GraphicsUtilities.loadImage(Resources.lineUnSelectedToolImage);
		// The splash image is among those loaded here, before the SplashWindow at the end of this
		// method is given it.
		GraphicsUtilities.loadImage(Resources.rectangleUnSelectedToolImage);
		GraphicsUtilities.loadImage(Resources.circleUnSelectedToolImage);
		GraphicsUtilities.loadImage(Resources.textUnSelectedToolImage);
		GraphicsUtilities.loadImage(Resources.penUnSelectedToolImage);
		GraphicsUtilities.loadImage(Resources.lineSelectedToolImage);
		GraphicsUtilities.loadImage(Resources.rectangleSelectedToolImage);
		GraphicsUtilities.loadImage(Resources.circleSelectedToolImage);
		GraphicsUtilities.loadImage(Resources.textSelectedToolImage);
		GraphicsUtilities.loadImage(Resources.penSelectedToolImage);
		GraphicsUtilities.loadImage(Resources.splashScreenImage);
		GraphicsUtilities.loadImage(Resources.aboutImage);
		
		// Set the look and feel to the default operating platform look and feel
		try {
			// The Apple properties share this try, so they are never set if setting the look and
			// feel throws. They have to be set before the frame and its menu bar are built below,
			// which is why this step runs ahead of the constructor.
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
			System.setProperty("apple.laf.useScreenMenuBar", "true");
			System.setProperty("apple.awt.textantialiasing", "false");
		} catch (Exception e) {
			System.err.println("Error loading Look And Feel: "+e);
		}
		
		// Parse the java version numbers from the system
		String javaVersionString = System.getProperty("java.version");
		// The version is packed as major*100 + minor*10 + the first digit of the third part, then
		// divided by 100. For example, "1.4.2_05" gives 1*100 + 4*10 + 2 = 142, so 1.42.
		// "1.8.0_292" gives 1.80, and "17.0.2" gives 1702, so 17.02. Missing parts count as zero,
		// so "11" gives 11.0. A token that is not a plain number makes new Double throw before any
		// check runs.
		StringTokenizer st = new StringTokenizer(javaVersionString, ".");
		String version100= st.nextToken();
		String version10 = st.hasMoreTokens() ? st.nextToken() : "0";
		String version1 = st.hasMoreTokens() ? st.nextToken().substring(0,1) : "0";
		Globals.javaVersion = new Double(version100).doubleValue() * new Double(100.0).doubleValue() + 
                      new Double(version10).doubleValue() * new Double(10.0).doubleValue() + 
                      new Double(version1).doubleValue();
		Globals.javaVersion /= 100.0;	
		
		// Make sure the computer has the correct configuration .
		if(!checkComputerConfiguration())
			System.exit(1);
		
		// Create and set up the window.
		JFrame frame = new MicroObservatoryImage();
		
		// Add a window listener to the frame and handle window closing events
		WindowListener windowListener = new WindowAdapter() {
			// Closing is routed to DocumentAdministration.quit. The default close operation is
			// left unchanged, so JFrame still hides the frame after this runs.
			public void windowClosing(WindowEvent e) {
				DocumentAdministration.quit();
			}
		};
		// Add the window listener to the frame
		frame.addWindowListener(windowListener);
		
		// Size the frame
		frame.pack();
		
		// Calulate the size of the desktop from the desktop constants
		// in case the screen is really small, this is a satefy mechanism
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// Both screen dimensions must exceed the initial desktop size. If either is too small, the
		// frame takes the full screen in both directions.
		if (screenSize.width > Globals.initDesktopWidth && screenSize.height > Globals.initDesktopHeight){
			frame.setSize(new Dimension(Globals.initDesktopWidth, Globals.initDesktopHeight));
		}else{
			frame.setSize(new Dimension(screenSize.width, screenSize.height));
		}
		
		// Put up the splash screen
		new SplashWindow(frame, new Frame(), Resources.splashScreenImage, 12000);
	} //-- end createAndShowGUI() -------------------------------------------------------
	
	//--------------------------------------------------------------------------------------
	/**
	 * Check the operating system and java version to makesure that is apropriate to run
	 * the program on.
	 */
	//-----
	public static boolean checkComputerConfiguration() {
		// Check to see if the operation system is Macintosh
		if(System.getProperty("os.name").equals("Mac OS X")) {
			// If the version of java is not 1.41 or above
			// dont run, exit the program with error code 1
			if(Globals.javaVersion < 1.41) {
				// The dialog has a null parent because the main frame does not exist yet when
				// createAndShowGUI calls this check. A false result makes the caller exit with
				// status 1. Both branches apply the same 1.41 minimum whatever the OS name.
				JOptionPane.showMessageDialog(null, "Java 1.41 or above required to run MicroObservatory Image");
				return false;
			}
		}else {
			// If the version of java is not 1.41 or above
			// dont run, exit the program with error code 1
			if(Globals.javaVersion < 1.41) {
				JOptionPane.showMessageDialog(null, "Java 1.41 or above required to run MicroObservatory Image");
				return false;
			}
		}
		return true;
	} //-- end checkComputerConfiguration() ---------------------------------------------
	
} //-- end MicroObservatoryImage ------------------------------------------------------
