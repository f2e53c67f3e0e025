package moi.gui.windows;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.MouseEvent;

import javax.swing.JInternalFrame;

import lib.GraphicsUtilities;

import moi.ip.ImageInfo;
import moi.variables.Globals;

/**
 * Base frame for one image document. Subclasses must assign imageComponent before calling
 * sizeAndPlace or any accessor here, because all of them read it.
 */
public class ImageProcessingFrame extends JInternalFrame{
  private static final int X_OFFSET = 20;
  private static final int Y_OFFSET = 20;
  /**
   * Shared by every frame, so each newly placed frame cascades from the one placed before it.
   */
  private static int openFrameCount = 0;
  private boolean dirty; //has been changed since last saved
	
	protected ImageComponent imageComponent;
        
  /**
   * The maximizable flag is true only when os.name starts with "Mac OS". The frame becomes visible
   * here, before the subclass has added its contents.
   */
  public ImageProcessingFrame(String title){
    // create a window with minaturize, mazimize, close and resizeable control
    super(title, true, true, System.getProperty("os.name").startsWith("Mac OS"), true);
    
    //fix problem with component during resizing under Mac OS X; this disables double buffering for everything in the frame
    if(System.getProperty("os.name").equals("Mac OS X")){
      GraphicsUtilities.disableDoubleBuffering(this);
    }

    setVisible(true);
    dirty = false;
  }
  
  /**
   * Called when mouse is dragged
   * @param me The MouseEvent
   */
  public void processMouseMotionEvent(MouseEvent me){
    super.processMouseMotionEvent(me);
    
    // This is not the best solution. It's the simplest. It is to constrain the frame
    //   so that it cannot be moved in way that the title bar goes off the top of the 
    //   desktop and out of reach.
    if (getY() < 0){
      // Pin the top edge at 0 and keep x and the size, so the title bar stays reachable.
      reshape(getX(), 0, getWidth(), getHeight());
    }
  }
  
  public void sizeAndPlace(){
    // Set the new location for the window and increment openFrameCount by 1
    if (openFrameCount > 4){ //reset openFrameCount after upper right corner
      // The count is used only as 0 to 4, giving offsets of 0 to 80 pixels. The sixth frame starts
      // again at the origin.
      openFrameCount = 0;
    }
    
    int x = X_OFFSET * openFrameCount;
    int y = Y_OFFSET * openFrameCount;
    setLocation(x, y);
    
    // Adjust the width and height of the window to fit the image and compensate
    //   for the other widgets so the entire image is displayed
    Image image = getImage();
    // extra height for the widgets around the image
    int extraHeight = 72;

    // set width and height of frame
    int width = image.getWidth(this);
    // Width and height come from the image.
    int height = image.getHeight(this) + extraHeight;
        
    //during start up the size of the desk top pane is zero
    if(Globals.desktopPane.getWidth() != 0){
      // resize width test
      if (x + width > Globals.desktopPane.getWidth()){
        // Clip the frame so it ends at the desktop edge. For example, x = 40, a 700 pixel image
        // and a 600 pixel desktop give width 560.
        width = Globals.desktopPane.getWidth() - x;
      }
      // resize height test
      if (y + height > Globals.desktopPane.getHeight()){
        height = Globals.desktopPane.getHeight() - y;
      }
    }
    
    setSize(new Dimension(width,height));
    // Incremented after placing, so the next frame lands 20 pixels further down and right.
    ++openFrameCount;
  }
  
  public String getFileName(){
    return imageComponent.getFileName();
  }
  
  public void setFileName(String fileName){
    imageComponent.setFileName(fileName);
    setTitle(fileName);
  }
  
  /**
   * Revalidate and repaint so a changed title is shown at once.
   */
  public void setTitle(String title){
    super.setTitle(title);
    
    revalidate();
    repaint();
  }
  
  public String getFilePath(){
    return imageComponent.getFilePath();
  }
  
  public void setFilePath(String filePath){
    imageComponent.setFilePath(filePath);
  }
  
  public boolean getDirty(){
    return dirty;
  }
  
  public void setDirty(boolean dirty){
    this.dirty = dirty;
  }
  
  public int [] getData(){
    return imageComponent.getData();
  }
  
  /**
   * Change the image without changing Imageinfo.
   * @param image The image to be drawn on the imagCanvas
   */
  public void changeImage(Image image){
    imageComponent.changeImage(image);
  }
  
  public Image getImage(){
    return imageComponent.getImage();
  }
  
  public ImageInfo getImageInfo(){
    return imageComponent.getImageInfo();
  }
  
  /**
   * Change the image info.
   * @param imageInfo The new image info
   */
  public void setImageInfo(ImageInfo imageInfo){
    imageComponent.setImageInfo(imageInfo);
  }
  
  public void zoom(int increment){
    imageComponent.zoom(increment);
  }
  
  public String getFormatedFITSHeader(){
    return imageComponent.getFormatedFITSHeader();
  }
  
  public byte [] getFITSHeader(){
    return imageComponent.getFITSHeader();
  }
  
  public void print(){
    imageComponent.print();
  }
  
  public void selectImageInfo(Image image, ImageInfo imageInfo){
    imageComponent.selectImageInfo(image, imageInfo);
  }
  
  public ImageCanvas getImageCanvas(){
    return imageComponent.getImageCanvas();
  }
  
  public ImageComponent getImageComponent(){
    return  imageComponent;
  }
}
