package moi.gui.windows;

import java.awt.AWTEvent;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;

import lib.GraphicsUtilities;

import moi.ip.ImageInfo;

/**
 * this class controlls the painting, double buffering,
 * and other updates to the image.
 * 
 */
public class ImageComponent extends JComponent
{

    ////
    // Variables
    protected ImageCanvas imageCanvas;

    ////
    // Constructors

    /**
     * Create an image component.
     * 
     */
    public ImageComponent()
    {
	// disable double buffering on Mac OS X.
        if (System.getProperty("os.name").equals("Mac OS X"))
        {
            // This constructor leaves imageCanvas null and enables no events, so the delegating
            // methods need the other constructor.
            GraphicsUtilities.disableDoubleBuffering(this);
        }
    }

    /**
     * Creates an image component from the actual image passed in and
     * and the objects containing the image data, a description of the
     * format of the data, and extra information about the image.
     * 
     */
    public ImageComponent(ImageProcessingFrame imageProcessingFrame, Image image, ImageInfo imageInfo)
    {
        // Enabling these masks makes AWT call processMouseEvent and processMouseMotionEvent even
        // though no mouse listener is registered.
        enableEvents(AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK);

	// same code as contructor above.
        if (System.getProperty("os.name").equals("Mac OS X"))
        {
            GraphicsUtilities.disableDoubleBuffering(this);
        }

	// Canvas class controlls painting , moving , and updating the image.
        imageCanvas = new ImageCanvas(imageProcessingFrame, image, imageInfo);

	// add key listner so we get region of intrest key handling.
        // if characters are typed in the frame then get the characters from the KeyListner and
        // process using the ImageCanvas keyTyped method.
        addKeyListener(new KeyListener()
        {
            // Only typed characters are forwarded. Presses and releases, arrow keys included, are
            // ignored here.
            public void keyPressed(KeyEvent e){}
            public void keyReleased(KeyEvent e){}
            public void keyTyped(KeyEvent e)
            {
                imageCanvas.keyTyped(e.getKeyChar());
            }
        });
    }

    ////
    // Methods
    
    /**
     * This method paints the image on the JComponent.
     * 
     */
    public void paint(Graphics g)
    {
        // Overriding paint replaces Swing's paint chain, so no border or child painting happens;
        // the canvas draws straight into this component's Graphics.
        imageCanvas.paint(g);
    }
    
    
    /**
     * returns a Dimension to indicate the preferred size of a component.
     */
    public Dimension preferredSize()
    {
        // The size is that of the whole image, not of the magnified view.
        return imageCanvas.preferredSize();
    }
    
    
    /**
     * process MouseMotionEvent objects if they are enabled through the enable
     * events method.
     */
    public void processMouseMotionEvent(MouseEvent e)
    {
        // Taking focus on every mouse event lets typed keys reach the key listener, since key
        // events go to the focus owner.
        requestFocus();
        imageCanvas.processMouseMotionEvent(e);
    }
    
    
    /**
     * process MouseEvents if enabled.
     */
    public void processMouseEvent(MouseEvent e)
    {
        requestFocus();
        imageCanvas.processMouseEvent(e);
    }
    
    
    /**
     * returns the file name specifying the image (for example "mo.0000111.fit"). 
     */
    public String getFileName()
    {
        return imageCanvas.getFileName();
    }
    
    
    /**
     * sets the file name specifying the image (for example "mo.0000111.fit") 
     */
    public void setFileName(String fileName)
    {
        imageCanvas.setFileName(fileName);
    }
    
    
    /**
     * returns the file path for the image.
     */
    public String getFilePath()
    {
        return imageCanvas.getFilePath();
    }
    
    
    /**
     * sets the file path for the image.
     */
    public void setFilePath(String filePath)
    {
        imageCanvas.setFilePath(filePath);
    }
    
    
    /**
     * The actual image data.
     */
    public int[] getData()
    {
        return imageCanvas.getData();
    }
    
    
    /**
     * Change the current image to the passed in image.
     */
    public void changeImage(Image image)
    {
        imageCanvas.changeImage(image);
        // The canvas is drawn through this component's paint, so this component must repaint as
        // well.
        repaint();
    } 
    
    
    /**
     * Returns the current image.
     */
    public Image getImage()
    {
        return imageCanvas.getImage();
    }
    
    
    /**
     * gets the image information and return it.
     */
    public ImageInfo getImageInfo()
    {
        return imageCanvas.getImageInfo();
    }
    
    
    /**
     * Sets the image information.
     */
    public void setImageInfo(ImageInfo imageInfo)
    {
        imageCanvas.setImageInfo(imageInfo);
    }
    
    
    /**
     * gets the image information for the current frame and "zooms" in or out the
     * passed in number of times.
     */
    public void zoom(int increment)
    {
        imageCanvas.zoom(increment);
    }
    
    
    /**
     * splits the FITS header byte[] into 80 character records so the data is on
     * separate lines as in a text file, returns the data as a string.
     * 
     */
    public String getFormatedFITSHeader()
    {
        return imageCanvas.getFormatedFITSHeader();
    }
    
    
    /**
     * gets the FITS header.
     */
    public byte[] getFITSHeader()
    {
        return imageCanvas.getFITSHeader();
    }
    
    
    /**
     * this method prints the current image.
     */
    public void print()
    {
        imageCanvas.print();
    }
    
    
    /**
     * This method selects the passed in image, sends it's image informaion
     * to the ImageInfoFrame object, and allows the displays to be updated. 
     */
    public void selectImageInfo(Image image, ImageInfo imageInfo)
    {
        imageCanvas.selectImageInfo(image, imageInfo);
    } 
    
    
    /**
     * Returns the ImageCanvas.
     */
    public ImageCanvas getImageCanvas()
    {
        return imageCanvas;
    }

} // end of moi.gui.windows.ImageComponent class.
