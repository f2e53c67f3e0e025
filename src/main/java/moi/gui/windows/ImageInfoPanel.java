package moi.gui.windows;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;

import javax.swing.JPanel;

import lib.GraphicsUtilities;

import moi.ip.ImageInfo;

/**
 * This class contains all information for the image information frame and displays
 * the image area in which the cursor is located, the zoom factor,
 * pixel value, and other information.
 * 
 */
class ImageInfoPanel extends JPanel
{

    ////
    // Varibles    
    private static final int ZOOM_WIDTH = 100;
    private static final int ZOOM_HEIGHT = 100;

    private ImageInfo imageInfo = null;

    private int xData;
    private int yData;
    private int pixelData;
    private Image copyOfCurrentImage;
    private Image copyOfCurrentImageOffscreen = null;
    private Image offscreenImage = null;
    private String shortCutKeyString;
    /**
     * The panel starts on the help text. imageInfo stays null until selectImageInfo, and the
     * front-most branch of paint needs it.
     */
    private int cursorLocation = ImageInfoFrame.CURSOR_NOT_ON_WINDOW;
    private Image zoomOffscreenImage;
    private Graphics zoomOffscreenImageGraphics;
    
    ////
    // Constructors
    /**
     * Creates the imageInfoPanel.
     * 
     */
    public ImageInfoPanel() 
    {
        setBackground(Color.white);
        
        if (System.getProperty("os.name").equals("Mac OS"))
            shortCutKeyString = "Command/Meta Key with";
        else if (System.getProperty("os.name").equals("Mac OS X"))
            shortCutKeyString = "Command Key with";
        else
            shortCutKeyString = "Control Key with";

	// this offscreen image is what will be drawn per pixel so that the image info panel
	// can be very responsive to moving the mouse and the display area around.
        zoomOffscreenImage = GraphicsUtilities.createOffscreenImage(ZOOM_WIDTH, ZOOM_HEIGHT);
	// cash the graphics object for speed gain.
        zoomOffscreenImageGraphics = zoomOffscreenImage.getGraphics();
    }
    


    ////
    // Methods



    /**
     * paints the ImageInfoPanel.
     */
    public void paint(Graphics g)
    { 
        // if there is no offscreen image then create a new one to the size of this window.
        if (offscreenImage == null)
            offscreenImage = GraphicsUtilities.createOffscreenImage(getSize().width, getSize().height);

        // The buffer is sized once, on first paint, and later size changes are not followed; this
        // holds because the frame is not resizable.
        Graphics offscreenImageGraphics = offscreenImage.getGraphics();
        // clear the offscreen image as it may have been painted.
        offscreenImageGraphics.clearRect(0, 0, getSize().width, getSize().height);

	// Font setup
        Font font = new Font("Monaco", Font.PLAIN, 9);
        offscreenImageGraphics.setFont(font);
        FontMetrics fm = Toolkit.getDefaultToolkit().getFontMetrics(font);
        int lineHeight = fm.getHeight() + 3;
        int y = lineHeight / 2 + fm.getAscent()/2;

        if (cursorLocation == ImageInfoFrame.CURSOR_ON_BACK_WINDOW)
        {
            offscreenImageGraphics.drawString("Click on this window to get", 3,  y * 4);
            offscreenImageGraphics.drawString("Image Information and Magnification.", 3, y * 5);
        }
        else if (cursorLocation == ImageInfoFrame.CURSOR_ON_FRONT_MOST_WINDOW)
        {
            offscreenImageGraphics.drawString("Data: " + imageInfo.dataType, 3, y * 4);
            offscreenImageGraphics.drawString("Size: " + imageInfo.imageWidth + " x " + imageInfo.imageHeight, 3, y * 5);
            offscreenImageGraphics.drawString("Window Mag.: " + imageInfo.scaleInfo.getMagnification() + "X", 3, y * 6);
            offscreenImageGraphics.drawString("Image Info Mag.: " + imageInfo.zoom + "X", 3, y * 7);
            // xData and yData are view coordinates; they are translated to image coordinates for
            // display.
            Point realLocation = imageInfo.scaleInfo.translate(xData, yData);
            offscreenImageGraphics.drawString("X: " + realLocation.x + " " + "Y: " + realLocation.y, 3, y * 8);
            offscreenImageGraphics.drawString("Pixel Value: " + pixelData, 3, y * 9);
	    // draw the image data around the cursor that has been cashed.
            offscreenImageGraphics.drawImage(zoomOffscreenImage, ZOOM_WIDTH + 50, 5, ZOOM_WIDTH, ZOOM_HEIGHT, Color.white, this);
            
            offscreenImageGraphics.setColor(Color.red);
            
            int halfSide = (ZOOM_WIDTH / 2) * 1;
            int magnification = imageInfo.scaleInfo.getMagnification();
	    // find out how many pixels are drawn using the zoom factor and the window magnification.
            int pixelsShown = 0;
            // Counts the image pixels across the zoom view. Magnification 1 and zoom 4 give (50 /
            // 4) * 2 = 24 pixels, a scale of 100 / 24 ≈ 4.17 and a centre offset of 2.
            if (magnification > 1)
                pixelsShown = (halfSide / magnification) * 2;
            else
                pixelsShown = (halfSide / imageInfo.zoom) * 2;
            
            double scale = (double) ZOOM_WIDTH / pixelsShown;

            int halfCrossHairLength = 2;
            int horizontalOffset = 5;
            // verticalOffset is the zoom view's x origin (150) and horizontalOffset its y origin
            // (5), matching where zoomOffscreenImage is drawn above.
            int verticalOffset = ZOOM_WIDTH + 50;
            int centerOffset = (int) (scale * 0.5d);
            // Draws a small red cross, 2 pixels each side, shifted half a zoomed pixel so it sits
            // inside the cursor's pixel.
            offscreenImageGraphics.drawLine(verticalOffset + halfSide + centerOffset, horizontalOffset + halfSide + centerOffset - halfCrossHairLength, verticalOffset + halfSide + centerOffset, horizontalOffset + halfSide + centerOffset + halfCrossHairLength);
            offscreenImageGraphics.drawLine(verticalOffset + halfSide + centerOffset - halfCrossHairLength,horizontalOffset + halfSide + centerOffset, verticalOffset + halfSide + centerOffset + halfCrossHairLength, horizontalOffset + centerOffset + halfSide);
        }
        else
        {
            offscreenImageGraphics.drawString("Place cursor over image for", 3,  y * 1);
            offscreenImageGraphics.drawString("Image Information and Magnification.", 3, y * 2);
            offscreenImageGraphics.drawString("Use " + shortCutKeyString + " Up and Down", 3, y * 3);
            offscreenImageGraphics.drawString("Arrows to Zoom in and out of Image.", 3, y * 4);
        }
        offscreenImageGraphics.dispose();
        
	// draw the offscreen image
        g.drawImage(offscreenImage, 0, 0, getSize().width, getSize().height, Color.white, this);
    }
    


    /**
     * this method is called from the ImageComponent or ImageCanvas and senses the passed in
     * image and image information as the frontmost in order to display and update that
     * information properly.
     */
    public void selectImageInfo(Image image, ImageInfo imageInfo) 
    {
        // The image is copied once per selection, and setData redraws into this copy each time.
        this.copyOfCurrentImage = image;
        this.imageInfo = imageInfo;
	// copy the current image very fast.
        copyOfCurrentImageOffscreen = GraphicsUtilities.copyImagetToOffscreenImage(copyOfCurrentImage);
        repaint();
    }
    


    /**
     * this method is called from the ImageCanvas and it takes the passed in pixel information
     * and paints it up nice and pretty like.
     */
    public void setData(int x, int y, int pixel)
    {
        xData = x;
        yData = y;
        pixelData = pixel;

        // Before any selection, only the numbers are stored.
        if (copyOfCurrentImage != null)
        {
	    // draw the image the way it would look if redrawn since we are
	    // only interested in drawing the region of the image around the cursor bigdly and not the whole thing.
            Graphics g = copyOfCurrentImageOffscreen.getGraphics();
            // Reproduces the window's magnified view, regions of interest included, so the zoom
            // shows what the window shows around view coordinates.
            Rectangle sourceRectangle = imageInfo.scaleInfo.getBounds();
            int magnification = imageInfo.scaleInfo.getMagnification();

            g.drawImage (copyOfCurrentImage,
                            0, 
                            0, 
                            sourceRectangle.width * magnification,
                            sourceRectangle.height * magnification,
                            sourceRectangle.x,
                            sourceRectangle.y,
                            sourceRectangle.x + sourceRectangle.width,
                            sourceRectangle.y + sourceRectangle.height,
                            this);

	    // draw the regions of interest on this offscreen image.
            if (imageInfo.roi != null)
                imageInfo.roi.draw(g);
            g.dispose();

	    // pass the big pixel image into the getImageAround cursor method for further processing.
            getImageAroundCursor(copyOfCurrentImageOffscreen, xData, yData);
        }
        
        repaint();
    }


    
        /**
     * this method is called from the ImageCanvas and it passes in where the cursor is with respect to the current
     * image window.
     */
    public void setCursorLocation(int cursorLocation)
    {
        this.cursorLocation = cursorLocation;
        repaint();
    }
    
    
    
    /**
     * this method is called from the ImageCanvas and it passes in the offscrreen image of the "front" most image window.
     * This method then passes this image into a zoomed offscreen image so that the image can be displayed by the 
     * image info window.
     */
    private void getImageAroundCursor(Image image, int x, int y)
    {
        // The source square's side is 100 / zoom, truncated. Zoom 3 gives halfSide 16, a 32-pixel
        // square and a scale of 3.125.
        int halfSide = (int)((ZOOM_WIDTH / 2.0) / imageInfo.zoom);
        int imageWidth = imageInfo.imageWidth;
        int imageHeight = imageInfo.imageHeight;
        
        int w = halfSide * 2;
        int h = halfSide * 2;
        
        double xScale = (double) ZOOM_WIDTH / w;
        double yScale = (double) ZOOM_HEIGHT / h;
        
        
        // the following is used to display a region around the cursor.
        int sourceLeft = x - halfSide;
        int sourceTop = y - halfSide;
        int sourceRight = sourceLeft + w;
        int sourceBottom = sourceTop + h;
        
        int destLeft = 0;
        int destTop = 0;
        int destRight = destLeft + ZOOM_WIDTH;
        int destBottom = destTop + ZOOM_HEIGHT;
        
        // make adjustments for when the cursor is at the edges of the image.
        if (sourceLeft < 0)
        {
            // A clipped source edge moves the destination edge by the same amount times the scale,
            // keeping the zoom uniform. x 5 with halfSide 16 gives sourceLeft 0 and destLeft 34.
            int diff = -sourceLeft;
            sourceLeft += diff;
            destLeft = (int)(destLeft + diff * xScale);
        }
        if (sourceTop < 0)
        {
            int diff = -sourceTop;
            sourceTop += diff;
            destTop = (int)(destTop + diff * yScale);
        }
        if (sourceRight >= imageWidth)
        {
            // diff is negative here. Width 100 and sourceRight 110 give diff -11, sourceRight 99
            // and destRight 65.
            int diff = imageWidth - 1 - sourceRight;            
            sourceRight += diff;
            destRight = (int)(destRight + diff * xScale);
        }
        if (sourceBottom >= imageHeight)
        {
            int diff = imageHeight - 1 - sourceBottom;
            sourceBottom += diff;
            destBottom = (int)(destBottom + diff * yScale);
        }
         
	// clear the off screen image 
        zoomOffscreenImageGraphics.clearRect(0, 0, ZOOM_WIDTH, ZOOM_HEIGHT);
        // write the offscreen image
        zoomOffscreenImageGraphics.drawImage(image, destLeft, destTop, destRight, destBottom, sourceLeft, sourceTop, sourceRight, sourceBottom, this);
    }
} // end of ImageInfoPanel Class.
