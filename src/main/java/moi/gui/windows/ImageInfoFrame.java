package moi.gui.windows;

import java.awt.Dimension;
import java.awt.event.MouseEvent;

import javax.swing.JInternalFrame;

import lib.GraphicsUtilities;

/**
 * This class contains an instance of the ImageInfoPanel and performs basic
 * I/O routines for this window.
 */
public class ImageInfoFrame extends JInternalFrame
{

    ////
    // Variables
    public static final int CURSOR_ON_FRONT_MOST_WINDOW = 0;
    /**
     * These cursor states are passed to ImageInfoPanel.setCursorLocation, and each one selects a
     * different text in its paint.
     */
    public static final int CURSOR_ON_BACK_WINDOW = 1;
    public static final int CURSOR_NOT_ON_WINDOW = 2;

    public static final int FRAME_WIDTH = 270;
    public static final int FRAME_HEIGHT = 160;
    
    private ImageInfoPanel imageInfoPanel;
    
    ////
    // Constructor
    
    /**
     * Create the image information frame.
     */
    public ImageInfoFrame() 
    {
	// this call arguments:  adds the title, resizable, closable
        super("Image Info", false, true);
        
        if (System.getProperty("os.name").equals("Mac OS X"))
        {
            GraphicsUtilities.disableDoubleBuffering(this);
        }

	// set the size of the window.
	setSize(new Dimension(FRAME_WIDTH, FRAME_HEIGHT));

	// make the frame visible.
	setVisible(true);
        
	// create the imageInfoPanel object that runs the show and call the contentPane method to add to the window as a layer.
        imageInfoPanel = new ImageInfoPanel();
	// The panel is added after the frame is shown; the frame is not resizable.
	getContentPane().add(imageInfoPanel);
    }
    

    ////
    // Methods
    /**
     * this method processes mouse motion events that occur on this component.
     */
    public void processMouseMotionEvent(MouseEvent me)
    {
	    // call base class
        super.processMouseMotionEvent(me);
        // keep the frame from being moved above the top of the desktop.
        if (getY() < 0)
        {
            // Runs after the base class has moved the frame and snaps it back to y 0, so the title
            // bar stays reachable.
            reshape(getX(), 0, getWidth(), getHeight());
        }
    }
    
    
    /**
     * returns a pointer to the imageInfoPanel.
     */
    public ImageInfoPanel getImageInfoPanel()
    {
        return imageInfoPanel;
    }

} // end of ImageInfoFrame Class.
