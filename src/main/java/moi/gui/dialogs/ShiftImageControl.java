/*
 * Shows a 640 by 480 panel where one foreground image is drawn over an optional background image,
 * and mouse drags or arrow deltas move the foreground. Each image has its own offset, stored in
 * the x and y of its rectangle. getAmountToShift reports all offsets. On every paint the control
 * draws both images into an offscreen buffer and copies it to the screen. It also crops a square
 * around the cursor from each image into zoom images, then calls shiftImageDialog.updateZoom so
 * the dialog can read them through the getters.
 */
package moi.gui.dialogs;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.image.CropImageFilter;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageProducer;

import javax.swing.JPanel;

import lib.GraphicsUtilities;

class ShiftImageControl extends JPanel {
    
    /**
     * These fixed sizes set the preferred panel size and the offscreen buffer size, and they are
     * the bounds for zoom cropping.
     */
    private static final int PANEL_WIDTH = 640;
    private static final int PANEL_HEIGHT = 480;

    /**
     * Grab point: the cursor position minus the foreground offset, recorded on press so a drag
     * keeps the same spot under the cursor.
     */
    private Point mouseDownPoint = new Point(0, 0);
    private Point currentMouseLocation = new Point(0, 0);
    private int zoomValue;
    private int imageToShiftIndex;
    private int backgroundImageIndex;
    /**
     * One rectangle per image, index-aligned with images. Its x and y are the image's shift
     * offset, and its width and height are the drawing size.
     */
    private Rectangle[] imageRectangles;
    private Image[] images;
    private Image offscreenImage = null;
    private Image backgroundZoomImage = null;
    private Image shiftedZoomImage = null;
    private ShiftImageDialog shiftImageDialog;

    public ShiftImageControl(ShiftImageDialog shiftImageDialog, int initialImageToShiftIndex,
                             Image[] images) {
        // Enabling these masks makes AWT deliver mouse events to the overridden process methods
        // even though no listeners are registered.
        enableEvents(AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK);
        setPreferredSize(new Dimension(PANEL_WIDTH, PANEL_HEIGHT));

        this.shiftImageDialog = shiftImageDialog;
        imageToShiftIndex = initialImageToShiftIndex;
        
        this.images = new Image[images.length];
        imageRectangles = new Rectangle[images.length];
        for (int i = 0; i < images.length; i++) {
            this.images[i] = images[i];
            imageRectangles[i] = new Rectangle(0, 0, images[i].getWidth(this), images[i].getHeight(this));
        }

        // An index of -1 means no background image. Both drawing and background cropping are
        // skipped in that case.
        backgroundImageIndex = -1;
        zoomValue = 2;
    }


    /**
     * Each image keeps its own offset, so switching the foreground does not reset any offsets.
     */
    public void setForegroundImage(int foregroundImageIndex) {
        imageToShiftIndex = foregroundImageIndex;
        repaint();
    }


    public void setBackgroundImage(int backgroundImageIndex) {
        this.backgroundImageIndex = backgroundImageIndex;
        repaint();
    }
    

    public void paint(Graphics g) {
        System.gc();

        // The offscreen buffer is created once and then reused, and every paint first fills it
        // with white.
        if (offscreenImage == null) {
            offscreenImage = GraphicsUtilities.createOffscreenImage(PANEL_WIDTH, PANEL_HEIGHT);
        }
        Graphics offscreenImageGraphics = offscreenImage.getGraphics();
        offscreenImageGraphics.setColor(Color.white);
        offscreenImageGraphics.fillRect(0, 0, size().width - 1, size().height - 1);

        // The cursor position is converted into image coordinates by subtracting the image's
        // offset, so the crop follows the image as it moves.
        if (backgroundImageIndex != -1) {
            backgroundZoomImage = getImageAroundCursor(images[backgroundImageIndex],
                                                       currentMouseLocation.x - imageRectangles[backgroundImageIndex].x,
                                                       currentMouseLocation.y - imageRectangles[backgroundImageIndex].y);
        }
        else {
            backgroundZoomImage = null;
        }

        shiftedZoomImage = getImageAroundCursor(images[imageToShiftIndex],
                                                currentMouseLocation.x - imageRectangles[imageToShiftIndex].x,
                                                currentMouseLocation.y - imageRectangles[imageToShiftIndex].y);
        
        // The background is drawn first so that the shifted image paints over it.
        if (backgroundImageIndex != -1) { 
            offscreenImageGraphics.drawImage(images[backgroundImageIndex],
                                             imageRectangles[backgroundImageIndex].x,
                                             imageRectangles[backgroundImageIndex].y,
                                             imageRectangles[backgroundImageIndex].width,
                                             imageRectangles[backgroundImageIndex].height,
                                             this);
        }         
        offscreenImageGraphics.drawImage(images[imageToShiftIndex],
                                         imageRectangles[imageToShiftIndex].x,
                                         imageRectangles[imageToShiftIndex].y,
                                         imageRectangles[imageToShiftIndex].width,
                                         imageRectangles[imageToShiftIndex].height,
                                         this);

        offscreenImageGraphics.dispose();
        g.drawImage(offscreenImage,
                    0, 0,
                    PANEL_WIDTH, PANEL_HEIGHT,
                    Color.white, this);

        // Runs after the zoom images are updated, so the dialog reads crops that match this paint.
        shiftImageDialog.updateZoom();
    }
    
    public void processMouseMotionEvent(MouseEvent e) {
        int x = e.getX();
        int y = e.getY();
        // Focus goes to the dialog on every mouse event, so keyboard input reaches the dialog
        // rather than this panel.
        shiftImageDialog.requestFocus();
        
        if (e.getID() == MouseEvent.MOUSE_MOVED) {
            currentMouseLocation.move(x, y);
            repaint();
        }
        else if (e.getID() == MouseEvent.MOUSE_DRAGGED) {
            currentMouseLocation.move(x, y);
            // The new offset is the cursor minus the grab point. For example, offset (10,5) and a
            // press at (100,100) give a grab point of (90,95), and a drag to (110,100) gives
            // offset (20,5).
            imageRectangles[imageToShiftIndex].x = x - mouseDownPoint.x;
            imageRectangles[imageToShiftIndex].y = y - mouseDownPoint.y;
            repaint();
        }
        else {
            super.processMouseMotionEvent(e);
        }        
    }
    
    public void processMouseEvent(MouseEvent e) {
        int x = e.getX();
        int y = e.getY();
        shiftImageDialog.requestFocus();
        
        if (e.getID() == MouseEvent.MOUSE_PRESSED) {
            // Both branches store the cursor minus the current offset, because at offset (0,0)
            // that is just the cursor.
            if ((imageRectangles[imageToShiftIndex].x == 0) &&
                (imageRectangles[imageToShiftIndex].y == 0)) {
                mouseDownPoint.move(x, y);
            }
            else {
                mouseDownPoint.move(x - imageRectangles[imageToShiftIndex].x,
                                    y - imageRectangles[imageToShiftIndex].y);
            }
            repaint();
        }
        else if (e.getID() == MouseEvent.MOUSE_RELEASED) {
            repaint();
        }
        else if ((e.getID() == MouseEvent.MOUSE_ENTERED) ||
                 (e.getID() == MouseEvent.MOUSE_EXITED)) {
            // Entering and exiting the panel are ignored
        }
        else {
            super.processMouseEvent(e);
        }        
    }
    
    private Image getImageAroundCursor(Image image, int x, int y) {
        // The crop is a square 2*halfSide wide. Zoom 2 gives halfSide 25 and a 50 by 50 crop, and
        // zoom 3 gives 16 (truncated from 16.67) and a 32 by 32 crop.
        int halfSide = (int) (50.0 / zoomValue);

        // The bounds checks use the panel size, not the image size. With zoom 2, an x of 20 or 630
        // returns null and leaves no zoom image for this paint.
        if ((x < halfSide) || (x > PANEL_WIDTH - halfSide)) {
            return null;
        }
        
        if ((y < halfSide) || (y > PANEL_HEIGHT - halfSide)) {
            return null;
        }
        
        int w = halfSide * 2;
        int h = halfSide * 2;
        
        try {
            CropImageFilter cropImageFilter = null;
            ImageProducer ip = null;
            Image newImage = null;

            // The crop rectangle is centered on (x,y) in the image's own pixel coordinates.
            cropImageFilter = new CropImageFilter(x - halfSide, y - halfSide, w, h);

            if (cropImageFilter != null) {
                ip = new FilteredImageSource(image.getSource(), cropImageFilter);
            }
            else {
                System.err.println("Failed  new FilteredImageSource(image.getSource(), cropImageFilter)");
            }             
            if (ip != null) {
                newImage = getToolkit().createImage(ip);
            }
            else {
                System.err.println("Failed getToolkit().createImage(ip)");
            }
            return newImage;
        }
        catch (Exception e) {
            System.err.println("getImageAroundCursor Exception " + e);
            return null;
        }            
    }


    public void setZoom(int zoomValue) {
        this.zoomValue = zoomValue;
        repaint();
    }

    public int getZoom() {
        return zoomValue;
    }
    
    /**
     * Adds the deltas to the current foreground's offset only. Negative values move it left or up.
     */
    public void shiftImageWithDirectionalKeys(int deltaX, int deltaY) {
        if (deltaX != 0) {
            imageRectangles[imageToShiftIndex].x += deltaX;
        }
        if (deltaY != 0) {
            imageRectangles[imageToShiftIndex].y += deltaY;
        }
        repaint();
    }

    /**
     * Returns new Point objects, one per image in index order, so callers cannot change the stored
     * offsets. Images that were never moved report (0,0).
     */
    public Point[] getAmountToShift() {
        Point[] amountToShiftPoints = new Point[imageRectangles.length];
        for (int i = 0; i < amountToShiftPoints.length; i++) {
            amountToShiftPoints[i] = new Point(imageRectangles[i].x, imageRectangles[i].y);
        }
        return amountToShiftPoints;
    }

    public Image getBackgroundZoomImage() {
        return backgroundZoomImage;
    }

    public Image getShiftedZoomImage() {
        return shiftedZoomImage;
    }

    public int getFullWidth() {
        return PANEL_WIDTH;
    }

    public int getFullHeight() {
        return PANEL_HEIGHT;
    }
}
