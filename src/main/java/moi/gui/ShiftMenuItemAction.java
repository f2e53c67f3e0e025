package moi.gui;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

import moi.gui.dialogs.ShiftImageDialog;
import moi.gui.windows.ImageProcessingFrame;
import moi.gui.windows.StackFrame;
import moi.variables.Globals;

class ShiftMenuItemAction extends MenuItemAction {

  public ShiftMenuItemAction(String text) {
    super(text);
  }

  public void actionPerformed(ActionEvent ae) {
    ImageProcessingFrame[] imageProcessingFrames = null;
    ImageProcessingFrame topImageProcessingFrame = WindowUtilites.getTopImageProcessingFrame();
    // If a stack is highlighted then we need all the image processing frames which make up that stack
    if (topImageProcessingFrame instanceof StackFrame) {
      imageProcessingFrames = ((StackFrame)topImageProcessingFrame).getImageProcessingFrames();
    }
    // Otherwise we need all current image processing frames
    else {
      imageProcessingFrames = WindowUtilites.getAllImageProcessingFrames();
    }
    // A null list shows no message, unlike a list with fewer than two frames.
    if (imageProcessingFrames != null) {
      // This operation needs at least two images to be useful
      if (imageProcessingFrames.length >= 2) {
        // The dialog class deals with everything, once the dialog is closed the
        // affected stacks are told that the data in the document may have changed.
        new ShiftImageDialog(imageProcessingFrames);
        // If this was a stack then we need to rebuild the images
        if (topImageProcessingFrame instanceof StackFrame) {
          ((StackFrame)topImageProcessingFrame).reBuildImages();
        }
        // If there is a stack then we need to rebuild its images
        StackFrame stackFrame = WindowUtilites.getStackFrame();
        // This runs after the stack-only rebuild above, so the stack is refreshed even when an
        // ordinary image was on top.
        if (stackFrame != null) {
          stackFrame.reBuildImages();
        }
      }
      else {
        // Reached with zero or one frame. The shift dialog is never opened in that case.
        JOptionPane.showMessageDialog(Globals.applicationFrame,
            "You need at least 2 images to shift an image relative to another image.");
      }
    }
  }

}
