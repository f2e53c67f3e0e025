package moi.gui.windows;

import java.awt.BorderLayout;
import java.awt.Image;

import javax.swing.JScrollPane;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

import lib.CancelException;

import moi.controls.ToolPalette;
import moi.gui.DocumentAdministration;
import moi.gui.ROIToolPaletteButtonClient;
import moi.gui.WindowUtilites;
import moi.ip.ImageInfo;
import moi.variables.Resources;

/**
 * SingleImageFrame is an image frame that contains additional state data and a tool palette
 */
public class SingleImageFrame extends ImageProcessingFrame
implements InternalFrameListener{
  /**
   * The ImageInfo passed in is changed: its filePath and fileName are set.
   */
  public SingleImageFrame(Image image, String filePath, String fileName,
                          ImageInfo imageInfo) {
    super(fileName);

    // the frame's own listener disposes it unless the closing is cancelled
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    
    //place the file path and image data into the image info class
    imageInfo.filePath = filePath;
    imageInfo.fileName = fileName;

    getContentPane().setLayout(new BorderLayout());
    ToolPalette ROIToolPalette = new ToolPalette(Resources.ROISelectionToolImages, new ROIToolPaletteButtonClient(this));
    getContentPane().add(ROIToolPalette, BorderLayout.NORTH);
    
    // note imageComponent is protected in ImageProcessingFrame
    imageComponent = new ImageComponent(this, image, imageInfo);
    
    JScrollPane scrollPane = new JScrollPane(imageComponent);
    getContentPane().add(scrollPane, BorderLayout.CENTER);
    
    sizeAndPlace();
    
    // this listener is registered here rather than in ImageProcessingFrame
    addInternalFrameListener(this);
  }

  public void internalFrameActivated(InternalFrameEvent e) {
    //send event to WindowUtilites
    WindowUtilites.activateAdjustImageFrame();
  }

  /**
   * Runs after dispose, once the frame is gone.
   */
  public void internalFrameClosed(InternalFrameEvent e) {
    // free space
    System.gc();
  }

  /**
   * closeDocument may throw CancelException. dispose is reached only when it does not, and
   * DO_NOTHING_ON_CLOSE keeps the frame open otherwise.
   */
  public void internalFrameClosing(InternalFrameEvent e) {
    try{
      DocumentAdministration.closeDocument(this, false);
      dispose();
    }catch(CancelException ce){
      // canceled: the window stays open
    }
  }

  // The following methods are used to satisfy the InternalFrameListener
  //   interface, but are not used.
  public void internalFrameDeactivated(InternalFrameEvent e) {
  }
  public void internalFrameDeiconified(InternalFrameEvent e) {
  }
  public void internalFrameIconified(InternalFrameEvent e) {
  }
  public void internalFrameOpened(InternalFrameEvent e) {
  }
}
