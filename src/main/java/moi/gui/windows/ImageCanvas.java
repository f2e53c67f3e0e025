package moi.gui.windows;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JInternalFrame;

import lib.GraphicsUtilities;

import moi.gui.UndoManager;
import moi.ip.ImageInfo;
import moi.ip.ImageProcessingUtilites;
import moi.ip.roi.CircleROI;
import moi.ip.roi.PenROI;
import moi.ip.roi.RectangleROI;
import moi.ip.roi.TextROI;
import moi.variables.Globals;
import moi.variables.ImageProcessingConstants;

/**
 * Does the painting, mouse and key handling for ImageComponent, which forwards those calls and
 * supplies the Graphics drawn into.
 */
class ImageCanvas extends Canvas
{
////
// Variables
 
    private ImageProcessingFrame imageProcessingFrame;
    
    private Image image;
    
    private ImageInfo imageInfo;
    
    private Point lastMousePoint = new Point(0, 0);
    
////
// Constructor
    
    public ImageCanvas(ImageProcessingFrame imageProcessingFrame, Image image, ImageInfo imageInfo)
    {
        this.imageProcessingFrame = imageProcessingFrame;
        this.image = image;
        this.imageInfo = imageInfo;
    }
    
    

    ////
    // Methods
    
    /**
     * Changes the image.
     */
    public void changeImage(Image image)
    {
        this.image = image;
        // getWidth and getHeight return -1 while the image's size is not yet known.
        setSize (image.getWidth(this), image.getHeight(this));
        repaint();
    } 
    
    
    
    public void paint(Graphics g)
    {
        // Draws only the visible source rectangle, scaled by magnification, from the top-left. For
        // example, bounds 50 x 40 at (10, 20) with magnification 2 fill 100 x 80 from the source
        // area (10, 20) to (60, 60).
        Rectangle sourceRectangle = imageInfo.scaleInfo.getBounds();
        int magnification = imageInfo.scaleInfo.getMagnification();

        g.drawImage (image,
                        0, 
                        0, 
                        sourceRectangle.width * magnification,
                        sourceRectangle.height * magnification,
                        sourceRectangle.x,
                        sourceRectangle.y,
                        sourceRectangle.x + sourceRectangle.width,
                        sourceRectangle.y + sourceRectangle.height,
                        this);

	// if there is a region of interest draw it.
        if (imageInfo.roi != null)
            imageInfo.roi.draw(g);
    }
    
    
    
    public Dimension preferredSize()
    {
        return (new Dimension(image.getWidth(this), image.getHeight(this)));
    }

    
    
    /**
     * returns the data given an x and y index (used by the ImageProcessingFrame object.
     */
    public int getDataElement(int x, int y)
    { 
        // Data is row-major with the image width as the stride: width 100, x 5, y 2 reads index
        // 205. Non-FITS values are masked to their low 8 bits (0 to 255), while FITS values come
        // back unmasked. x and y must be image coordinates inside the image.
        int p;
        if (imageInfo.format.equals("FITS"))
        {
            p = imageInfo.data[y * image.getWidth(this) + x];
        }
        else
        {
            p = imageInfo.data[y * image.getWidth(this) + x];
            p &= 0xFF;
        }
        return p;
    }
    
    
    
    /**
     * returns the file name specifying the image (for example "mo.0000111.fit"). 
     */
    public String getFileName()
    {
        return imageInfo.fileName;
    }
    
    
    
    /**
     * sets the file name specifying the image (for example "mo.0000111.fit") 
     */
    public void setFileName(String fileName)
    {
        imageInfo.fileName = fileName;
    }
    
    
    
    /**
     * returns the file path for the image.
     */
    public String getFilePath()
    {
        return imageInfo.filePath;
    }
    
    
    
    /**
     * sets the file path for the image.
     */
    public void setFilePath(String filePath)
    {
        imageInfo.filePath = filePath;
    }
    
    
    
    /**
     * The actual image data.
     */
    public int[] getData()
    {
        return imageInfo.data;
    }
    
    
    /**
     * this method processes mouse motion events that occur on this component.
     */
    public void processMouseMotionEvent(MouseEvent e) 
    {
        int x = e.getX();
        int y = e.getY();

        // lock to the grid that is being displayed.
        Point point = imageInfo.scaleInfo.lockToGrid(x, y);
        // Coordinates are snapped to the displayed grid but stay in view coordinates.
        x = point.x;
        y = point.y;

        // The info panel's cursor state is set on every event, before the event type is checked.
        if (imageProcessingFrame.isSelected())
        {
            setCursorLocation(ImageInfoFrame.CURSOR_ON_FRONT_MOST_WINDOW);
        }
        else
        {
            setCursorLocation(ImageInfoFrame.CURSOR_ON_BACK_WINDOW);
        }

	// if this is a drag event with mouse down
	if (e.getID() == MouseEvent.MOUSE_DRAGGED)
        {
            // if mouse drag was outside image clamp the drag to the edge of the image.
            if (x < 0)
                x = 0;
            else if (x >= imageInfo.imageWidth)
                x = imageInfo.imageWidth - 1;
            
            if (y < 0)
                y = 0;
            else if (y >= imageInfo.imageHeight)
                y = imageInfo.imageHeight - 1;
            
            
            // imageInfo.roi must be non-null here. The clamped point is remembered so zoom and key
            // handling can refresh the info panel without a new mouse event.
            imageInfo.roi.mouseDrag(x, y);
            if (imageInfo.roi instanceof PenROI)
                ((PenROI)imageInfo.roi).penDown(x, y);
            imageProcessingFrame.repaint();
	    lastMousePoint.x = x;
	    lastMousePoint.y = y;
            updateImageInfo(x, y);
        }
        // else this is just a mouse motion event.
        else if (e.getID() == MouseEvent.MOUSE_MOVED)
        {
            // Outside the image only the cursor state changes; lastMousePoint keeps the last
            // in-image point.
            if (x < 0 || y < 0 || x >= imageInfo.imageWidth || y >= imageInfo.imageHeight)
                setCursorLocation(ImageInfoFrame.CURSOR_NOT_ON_WINDOW);
            else
            {
		lastMousePoint.x = x;
		lastMousePoint.y = y;
                updateImageInfo(x, y);
            }
        }
        else
            super.processMouseMotionEvent(e);
    }
    
    
    
    /**
     * this method processes mouse events that occur on this component.
     */
    public void processMouseEvent(MouseEvent e)
    {
        int x = e.getX();
        int y = e.getY();

        // lock to the grid that is being displayed.
        Point point = imageInfo.scaleInfo.lockToGrid(x, y);
        x = point.x;
        y = point.y;

        if (imageProcessingFrame.isSelected())
        {
            setCursorLocation(ImageInfoFrame.CURSOR_ON_FRONT_MOST_WINDOW);
        }
        else
        {
            setCursorLocation(ImageInfoFrame.CURSOR_ON_BACK_WINDOW);
        }


        if (e.getID() == MouseEvent.MOUSE_PRESSED)
        {
            // if roi is a string and mouse is down and the string is not empty and the cursor is outside of the string 
            // restamp the string into the image data.
            if (imageInfo.roi instanceof TextROI && 
                ((TextROI)imageInfo.roi).hasMouseBeenDown() && 
                !((TextROI)imageInfo.roi).isEmpty() &&
                !imageInfo.roi.isInBounds(x, y) &&
                imageProcessingFrame != null)
            {
                // Undo is saved before the text is stamped into the data. The return keeps this
                // press from also starting a new region.
                UndoManager.saveData(imageProcessingFrame);
                ImageProcessingUtilites.applyTextOrPenRoiToImage(imageProcessingFrame);
                imageProcessingFrame.setDirty(true);
                return;
            }    
        
	    // else perform a normal mouse down operation
            imageInfo.roi.mouseDown(x, y);
            updateImageInfo(x, y);
            if (imageInfo.roi instanceof PenROI)
                ((PenROI)imageInfo.roi).penDown(x, y);
            imageProcessingFrame.repaint();
        }
        else if (e.getID() == MouseEvent.MOUSE_ENTERED)
        {
            // Entering makes this image the one the info panel describes. This must come before
            // the front-most cursor state, which paints from that image info.
            Globals.desktopPane.setCursor(Globals.crossHairCursor);
            selectImageInfo(image, imageInfo);
            setCursorLocation(ImageInfoFrame.CURSOR_ON_FRONT_MOST_WINDOW);
        }
        else if (e.getID() == MouseEvent.MOUSE_EXITED)
        {
            Globals.desktopPane.setCursor(Globals.defaultCursor);
            setCursorLocation(ImageInfoFrame.CURSOR_NOT_ON_WINDOW);
        }
        else if (e.getID() == MouseEvent.MOUSE_RELEASED)
        {
            if (imageInfo.roi instanceof PenROI)
            {
                ((PenROI)imageInfo.roi).mouseUp();
                // Each pen stroke is written into the image on release, with its own undo point
                // saved first.
                UndoManager.saveData(imageProcessingFrame);
                ImageProcessingUtilites.applyTextOrPenRoiToImage(imageProcessingFrame);
                imageProcessingFrame.setDirty(true);
            }
            if (imageInfo.roi instanceof TextROI)
            {
                ((TextROI)imageInfo.roi).mouseUp();
            }
        }
        else 
        {
            super.processMouseEvent(e);
        }
    }
    
    
    
    /**
     * this method sends the image information to the ImageInfoFrame so that the ImageInfoPanel may be updated. 
     */
    public void updateImageInfo(int x, int y)
    {
        // x and y arrive in view coordinates. translate maps them to image coordinates before the
        // pixel is read, but the panel is still given the view coordinates, since it draws around
        // them.
        Point realLocation = imageInfo.scaleInfo.translate(x, y);
        int pixel = getDataElement(realLocation.x, realLocation.y);
        JInternalFrame[] internalFrames = Globals.desktopPane.getAllFrames();
        
        // Only the first ImageInfoFrame found gets the data; with none open, nothing happens.
        for (int i = 0; i < internalFrames.length; i++)
        {
            if (internalFrames[i] instanceof ImageInfoFrame)
            {
                ImageInfoFrame imageInfoFrame = (ImageInfoFrame)internalFrames[i];
                imageInfoFrame.getImageInfoPanel().setData(x, y, pixel);
                return;
            }
        }
    } 
    
    /**
     * this method sends the image information to the ImageInfoFrame with the location of the cursor in respect to the  
     * current image information window.
     */
    public void setCursorLocation(int cursorLocation)
    {
        JInternalFrame[] internalFrames = Globals.desktopPane.getAllFrames();
        
        for (int i = 0; i < internalFrames.length; i++)
        {
            if (internalFrames[i] instanceof ImageInfoFrame)
            {
                ImageInfoFrame imageInfoFrame = (ImageInfoFrame)internalFrames[i];
                imageInfoFrame.getImageInfoPanel().setCursorLocation(cursorLocation);
            }
        }
        
    } 
    
    
    
    /**
     * This method selects the passed in image, sends it's image informaion
     * to the ImageInfoFrame object, and allows the displays to be updated. 
     */
    public void selectImageInfo(Image image, ImageInfo imageInfo)
    {
        JInternalFrame[] internalFrames = Globals.desktopPane.getAllFrames();
        
        for (int i = 0; i < internalFrames.length; i++)
        {
            if (internalFrames[i] instanceof ImageInfoFrame)
            {
                ImageInfoFrame imageInfoFrame = (ImageInfoFrame)internalFrames[i];
                imageInfoFrame.getImageInfoPanel().selectImageInfo(image, imageInfo);
            }
        }
        
    }
    
    
    
    /**
     * Returns the current image.
     */
    public Image getImage()
    {
        return image;
    }
    
    
    
    /**
     * gets the image information and return it.
     */
    public ImageInfo getImageInfo()
    {
        return imageInfo;
    }
    
    
    
    /**
     * Sets the image information.
     */
    public void setImageInfo(ImageInfo imageInfo)
    {
        this.imageInfo = imageInfo;
    }
    
    
    
    /**
     * gets the image information for the current frame and "zooms" in or out the
     * passed in number of times.
     */
    public void zoom(int increment)
    {        
        // A step that would leave the range 1 to 7 is ignored whole: zoom 6 with increment 3 stays
        // 6 rather than stopping at 7.
        if (imageInfo.zoom + increment < 1)
            return;
        if (imageInfo.zoom + increment > 7)
            return;
        
        imageInfo.zoom += increment;
        
        // Reselect so the panel picks up the new zoom, then redraw its view at the last in-image
        // point, since no mouse event has occurred.
        selectImageInfo(image, imageInfo);
	int x = lastMousePoint.x;
	int y = lastMousePoint.y;
        updateImageInfo(x, y);
    }
    
    
    
    /**
     * splits the FITS header byte[] into 80 character records so the data is on
     * separate lines as in a text file, returns the data as a string.
     * 
     */
    public String getFormatedFITSHeader()
    {
        String lineSeperator = null;
        // Classic Mac OS gets "\n"; other systems use their own line separator.
        if (System.getProperty("os.name").equals("Mac OS"))
        {
            lineSeperator = "\n";
        }
        else
        {
            lineSeperator = System.getProperty("line.separator");
        }
        
        String outputString = "";
        // Decodes the header bytes with the platform default charset.
        String data = new String(imageInfo.fitsHeader);
	int index = 0;

        // Each pass takes one fixed-size FITS record, and the END record is included. A header
        // with no record starting with "END" runs past the end of the data, and substring throws.
        while (true)
        {
            String lineOfData = data.substring(index, index + ImageProcessingConstants.FITS_HEADER_FIELD_SIZE);
            index += ImageProcessingConstants.FITS_HEADER_FIELD_SIZE;
            outputString += lineOfData + lineSeperator;
	    if (lineOfData.startsWith("END"))
		break;
        }
        
        return outputString;
    }
    
    
    
    /**
     * gets the FITS header.
     */
    public byte[] getFITSHeader()
    {
        return imageInfo.fitsHeader;
    }
    
    
    /**
     * this method prints the current image.
     */
    public void print()
    {
        // The offscreen image has the unmagnified image size, so a magnified view is cropped to
        // it. Regions of interest are not drawn into the print.
        Image offscreenImage = GraphicsUtilities.createOffscreenImage(imageInfo.imageWidth, imageInfo.imageHeight);
        Rectangle sourceRectangle = imageInfo.scaleInfo.getBounds();
        int magnification = imageInfo.scaleInfo.getMagnification();
        Graphics graphics = offscreenImage.getGraphics();
        
        graphics.drawImage (image,
                        0, 
                        0, 
                        sourceRectangle.width * magnification,
                        sourceRectangle.height * magnification,
                        sourceRectangle.x,
                        sourceRectangle.y,
                        sourceRectangle.x + sourceRectangle.width,
                        sourceRectangle.y + sourceRectangle.height,
                        this);
        
        GraphicsUtilities.printImage(offscreenImage, "MicroObservatoryImage");
    }
    
    /**
     * this method processes the keys typed for regions of interest that need them.
     * 
     */
    public void keyTyped(char keyChar)
    {
	// if roi is text
        if (imageInfo.roi instanceof TextROI)
        {
	    // if regioin is selected ( created ) process the key type event
            if (imageInfo.roi.isAreaSelected())
            {
                ((TextROI)imageInfo.roi).keyTyped(keyChar);
                imageProcessingFrame.repaint();
            }
        }
	// if roi is circle
        else if (imageInfo.roi instanceof CircleROI)
        {
            ((CircleROI)imageInfo.roi).keyTyped(keyChar);
            imageProcessingFrame.repaint();
	    // A key may move or resize the region, so the panel is refreshed at the last mouse point.
	    int x = lastMousePoint.x;
	    int y = lastMousePoint.y;
	    updateImageInfo(x, y);
        }
	// if roi is a rectangle
        else if (imageInfo.roi instanceof RectangleROI)
        {
            ((RectangleROI)imageInfo.roi).keyTyped(keyChar);
            imageProcessingFrame.repaint();
	    int x = lastMousePoint.x;
	    int y = lastMousePoint.y;
	    updateImageInfo(x, y);
        }
    }

} // end of Class ImageCanvas.
