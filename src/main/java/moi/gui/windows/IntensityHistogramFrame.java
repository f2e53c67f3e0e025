package moi.gui.windows;

import java.awt.Dimension;
import java.awt.event.MouseEvent;

import javax.swing.JInternalFrame;

import lib.GraphicsUtilities;

/**
 * Frame showing the intensity histogram of an image.
 * NOTE: The histogram is quantized to 256 values
 */
public class IntensityHistogramFrame extends JInternalFrame{

  public static final int FRAME_WIDTH = 350;
  public static final int FRAME_HEIGHT = 295;
  private String imageFileName;
  private IntensityHistogramPanel intensityHistogramPanel;

  public IntensityHistogramFrame(ImageProcessingFrame imageProcessingFrame){
      // Not resizable but closable. The title uses the file name as it is at construction.
      super("Intensity Histogram of " + imageProcessingFrame.getFileName(), false, true);
      
      // fix problem with component during resizing under Mac OS X; this disables double buffering for everything in the frame
      if(System.getProperty("os.name").equals("Mac OS X")) {
        GraphicsUtilities.disableDoubleBuffering(this);
      }

      setSize(new Dimension(FRAME_WIDTH, FRAME_HEIGHT));
      // pack() below resizes the frame to its contents' preferred size, which replaces this size.
      setVisible(true);
      // Captured once, so a later rename of the image frame does not change it.
      imageFileName = imageProcessingFrame.getFileName();

      intensityHistogramPanel = new IntensityHistogramPanel(imageProcessingFrame);
      getContentPane().add(intensityHistogramPanel);
      pack();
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

  public String getImageFileName() {
    return imageFileName;
  }
  
  public void print(){
    intensityHistogramPanel.print();
  }
}
