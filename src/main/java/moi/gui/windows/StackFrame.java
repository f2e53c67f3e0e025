/*
 * Shows several ImageProcessingFrames as one stack in a StackImageComponent, with an ROI tool
 * palette on top and a scroll bar plus readout at the bottom. The scroll bar's value is the index
 * of the shown image, and adding or deleting images resets its maximum to the image count minus
 * one. Most public methods cast imageComponent to StackImageComponent and delegate to it, so that
 * field must keep that type. Closing the frame stops the animation.
 */
package moi.gui.windows;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;

import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

import moi.controls.ToolPalette;
import moi.gui.ROIToolPaletteButtonClient;
import moi.gui.WindowUtilites;
import moi.variables.Globals;
import moi.variables.Resources;

public class StackFrame extends ImageProcessingFrame{
  
  private JScrollBar stackImageScroll;
  private StackImagePanelReadout stackImagePanelReadout;
  
  public StackFrame(ImageProcessingFrame [] imageProcessingFrames) {
    super("Stack");
    
    getContentPane().setLayout(new BorderLayout());
    ToolPalette ROIToolPalette = new ToolPalette(Resources.ROISelectionToolImages, new ROIToolPaletteButtonClient(this));
    getContentPane().add(ROIToolPalette, BorderLayout.NORTH);

    // note imageComponent is protected in ImageProcessingFrame
    imageComponent = new StackImageComponent(this, imageProcessingFrames);

    // The component must be set before this point, because the scroll bar below calls
    // getNumberOfImages and sizeAndPlace sizes the frame from the component's current image.
    JScrollPane scrollPane = new JScrollPane(imageComponent);
    getContentPane().add(scrollPane, BorderLayout.CENTER);

    //
    // create the control panel for the stack images
    //
    JPanel scrollAndDisplayPanel = new JPanel();
    scrollAndDisplayPanel.setLayout(new FlowLayout());
    // the scroll maximum is one less than the number of stack images
    stackImageScroll = new JScrollBar(JScrollBar.HORIZONTAL, 0, 0, 0 , getNumberOfImages() - 1);
    stackImageScroll.setPreferredSize(new Dimension(200,15));
    scrollAndDisplayPanel.add(stackImageScroll);
    // On each change of the bar's value, including one made through setScrollValue, the image at
    // that index is shown; the visible amount of 0 lets the value reach the maximum, so 5 images
    // give values 0..4.
    stackImageScroll.addAdjustmentListener(new AdjustmentListener(){
      public void adjustmentValueChanged(AdjustmentEvent e){
        setImageValue();
      }
    });

    // The readout gets this frame, and updateReadout repaints it.
    stackImagePanelReadout = new StackImagePanelReadout(this);
    scrollAndDisplayPanel.add(stackImagePanelReadout);
    getContentPane().add(scrollAndDisplayPanel, BorderLayout.SOUTH);

    // Runs after all widgets are added, placing the frame on the shared cascade and clipping its
    // size to the desktop.
    sizeAndPlace();

    // this listener is registered here rather than in ImageProcessingFrame
    addInternalFrameListener(new InternalFrameListener(){
      public void internalFrameActivated(InternalFrameEvent e) {
        //send event to WindowUtilites
        WindowUtilites.activateAdjustImageFrame();
      }
      
      public void internalFrameClosed(InternalFrameEvent e) {
        // free space
        System.gc();
      }
      
      // The closing is not cancelled here, so the frame still closes after the animation stops.
      public void internalFrameClosing(InternalFrameEvent e) {
        // stop the animation thread
        stopAnimation();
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
    });
  }

  public void startAnimation(){
    ((StackImageComponent)imageComponent).startAnimation();
  }

  public void stopAnimation(){
    ((StackImageComponent)imageComponent).stopAnimation();
  }
  
  public void updateReadout(){
    stackImagePanelReadout.repaint();
  }
  
  public int getFramesPerSecond(){
    return((StackImageComponent)imageComponent).getFramesPerSecond();
  }
  
  public void setFramesPerSecond(int framesPerSecond){
    ((StackImageComponent)imageComponent).setFramesPerSecond(framesPerSecond);
  }
  
  public int getNumberOfImages(){
    return((StackImageComponent)imageComponent).getNumberOfImages();
  }

  public boolean selectPreviousImage(){
    return((StackImageComponent)imageComponent).selectPreviousImage();
  }

  public boolean selectNextImage(){
    return((StackImageComponent)imageComponent).selectNextImage();
  }
  
  public int getCurrentImageIndex(){
    return ((StackImageComponent)imageComponent).getCurrentImageIndex();
  }
  
  public void selectFirstImage(){
    ((StackImageComponent)imageComponent).selectFirstImage();
  }
  
  public void saveState(){
    ((StackImageComponent)imageComponent).saveState();
  }
  
  public void restoreState(){
    ((StackImageComponent)imageComponent).restoreState();
  }

  /**
   * Raising the maximum afterwards makes the new image reachable with the scroll bar.
   */
  public void addImage(ImageProcessingFrame imageProcessingFrame){
    ((StackImageComponent)imageComponent).addImage(imageProcessingFrame);
    setMaximumScroll();
  }

  /**
   * A stack with a single image is closed through the desktop manager rather than left empty;
   * setMaximumScroll runs in both branches.
   */
  public void deleteImage(){
    // frame with only one image are colsed
    if(getNumberOfImages() == 1){                      
      Globals.desktopPane.getDesktopManager().closeFrame(this);
    }else{
      ((StackImageComponent)imageComponent).deleteImage();
    }
    
    setMaximumScroll();
  }
  
  public ImageProcessingFrame [] getImageProcessingFrames(){
    return ((StackImageComponent)imageComponent).getImageProcessingFrames();
  }
  
  /**
   * This must be careed out when a ROI is killed or crated
   */
  public void reBuildImages(){
    ((StackImageComponent)imageComponent).reBuildImages();
  }

  /**
   * The bar's value is passed on as the image index.
   */
  public void  setImageValue(){
    ((StackImageComponent)imageComponent).setImageValue(stackImageScroll.getValue());
  }

  /**
   * Example: 3 images give a maximum of 2.
   */
  public void setMaximumScroll(){
    stackImageScroll.setMaximum(getNumberOfImages() - 1);
  }

  /**
   * Setting the value fires the adjustment listener, so the shown image follows the bar.
   */
  public void setScrollValue(int value){
    stackImageScroll.setValue(value);
  }
}
