package moi.gui;

import java.awt.Image;
import java.awt.event.ActionEvent;

import javax.swing.JLayeredPane;
import javax.swing.JOptionPane;

import moi.gui.dialogs.StackAnimationDialog;
import moi.gui.windows.ImageProcessingFrame;
import moi.gui.windows.SingleImageFrame;
import moi.gui.windows.StackFrame;
import moi.gui.windows.StackRGBImageFrame;
import moi.ip.ImageInfo;
import moi.ip.ImageProcessingUtilites;
import moi.variables.Globals;

/**
 * Dispatches the Stack menu by its action command text. The strings must match the menu commands
 * exactly, and an unmatched command does nothing.
 */
class StackMenuItemAction extends MenuItemAction {

  public StackMenuItemAction(String text) {
    super(text);
  }

  public void actionPerformed(ActionEvent ae) {
    String command = ae.getActionCommand();
    if (command.equals("Add Slice")) {
      addSlice();
    }
    else if (command.equals("Delete Slice")) {
      deleteSlice();
    }
    else if (command.equals("Convert Images to Stack")) {
      convertImagesToStack();
    }
    else if (command.equals("Convert Stack to Images")) {
      convertStackToImages();
    }
    else if (command.equals("Convert Stack to RGB")) {
      convertStackToRGBImage();
    }
    else if (command.equals("Convert RGB to Stack")) {
      convertRGBImageToStack();
    }
    else if (command.equals("Start Animation")) {
      startAnimation();
    }
    else if (command.equals("Stop Animation")) {
      stopAnimation();
    }
    else if (command.equals("Animations Options...")) {
      animationOptions();
    }
   }

  /**
   * The top image is added to the existing stack, or a new stack is created from it
   * if there is no stack yet.  Images can not be added if their width, height or bit
   * depth differ from those of the stack.
   */
  private void addSlice() {
    // No slices can be added while an RGB image built from a stack exists.
    if (WindowUtilites.getStackRGBImageFrame() != null) {
      return;
    }
    StackFrame stackFrame = WindowUtilites.getStackFrame();
    ImageProcessingFrame imageProcessingFrame = WindowUtilites.getTopImageProcessingFrame();
    // If a stack exists then we simply add the top image to the stack.
    if (stackFrame != null) {
      // If we get here we need to first check that the new image about to be added
      // can actually belong to the stack.
      if (stackFrame != imageProcessingFrame) {
        // When the stack itself is on top, nothing is added and no message is shown.
        ImageInfo imageInfoStack = stackFrame.getImageInfo();
        ImageInfo imageInfoNewImage = imageProcessingFrame.getImageInfo();
        if (imageInfoStack.imageWidth == imageInfoNewImage.imageWidth &&
            imageInfoStack.imageHeight == imageInfoNewImage.imageHeight &&
            imageInfoStack.bitDepth == imageInfoNewImage.bitDepth) {
          stackFrame.addImage(imageProcessingFrame);
        }
        else {
          JOptionPane.showMessageDialog(Globals.applicationFrame,
          "All slices must have the same width, height and bit depth.");
        }
      }
    }
    // We need to create a stack from the top image.
    else {
      ImageProcessingFrame[] imageProcessingFrames = new ImageProcessingFrame[1];
      imageProcessingFrames[0] = imageProcessingFrame;
      DocumentAdministration.createStack(imageProcessingFrames);
    }
  }

  private void deleteSlice() {
    StackFrame stackFrame = WindowUtilites.getStackFrame();
    if (stackFrame != null) {
      stackFrame.deleteImage();
    }
  }

  /**
   * All open images are added to the existing stack, or a new stack is created from them
   * if there is no stack yet.  All images must have the same width, height and bit depth.
   */
  private void convertImagesToStack() {
    // Same guard as in addSlice: the stack is not changed while an RGB image exists.
    if (WindowUtilites.getStackRGBImageFrame() != null) {
      return;
    }
    ImageProcessingFrame[] imageProcessingFrames = WindowUtilites.getAllImageProcessingFrames();
    if (imageProcessingFrames != null) {
      StackFrame stackFrame = WindowUtilites.getStackFrame();
      if (stackFrame != null) {
        ImageInfo imageInfoStack = stackFrame.getImageInfo();
        int width  = imageInfoStack.imageWidth;
        int height = imageInfoStack.imageHeight;
        int depth  = imageInfoStack.bitDepth;
        // Every frame is checked before any is added, so a mismatch leaves the stack unchanged.
        for (int i = 0; i < imageProcessingFrames.length; i++) {
          if (width  != imageProcessingFrames[i].getImageInfo().imageWidth  ||
              height != imageProcessingFrames[i].getImageInfo().imageHeight ||
              depth  != imageProcessingFrames[i].getImageInfo().bitDepth) {
            JOptionPane.showMessageDialog(Globals.applicationFrame,
            "All slices must have the same width, height and bit depth.");
            return;
          }
        }
        for (int i = 0; i < imageProcessingFrames.length; i++) {
          // The list can include stack frames, and these are never added as slices.
          if (!(imageProcessingFrames[i] instanceof StackFrame)) {
            stackFrame.addImage(imageProcessingFrames[i]);
          }
        }
      }
      else if (imageProcessingFrames.length >= 1) {
        int width  = imageProcessingFrames[0].getImageInfo().imageWidth;
        int height = imageProcessingFrames[0].getImageInfo().imageHeight;
        int depth  = imageProcessingFrames[0].getImageInfo().bitDepth;
        // Frame 0 sets the reference size and depth. With three 512x512 16-bit images, frames 1
        // and 2 are compared against it.
        for (int i = 1; i < imageProcessingFrames.length; i++) {
          if (width  != imageProcessingFrames[i].getImageInfo().imageWidth  ||
              height != imageProcessingFrames[i].getImageInfo().imageHeight ||
              depth  != imageProcessingFrames[i].getImageInfo().bitDepth) {
            JOptionPane.showMessageDialog(Globals.applicationFrame,
            "All slices must have the same width, height and bit depth.");
            return;
          }
        }
        DocumentAdministration.createStack(imageProcessingFrames);
      }
    }
    else {
      JOptionPane.showMessageDialog(Globals.applicationFrame,
          "You must have at least one slice to put into the stack.");
    }
  }

  /**
   * The stack is closed and each of its slices is shown as a separate image.
   */
  private void convertStackToImages() {
    StackFrame stackFrame = WindowUtilites.getStackFrame();
    if (stackFrame == null) {
      return;
    }
    // The slices are fetched before the stack is closed so they can be put back on the desktop
    // afterwards.
    ImageProcessingFrame[] imageProcessingFrames = stackFrame.getImageProcessingFrames();
    Globals.desktopPane.getDesktopManager().closeFrame(stackFrame);
    // Frames are added in reverse and each is selected as it goes, so slice 0 is the last one
    // selected.
    for (int i = imageProcessingFrames.length-1; i >= 0; i--) {
      Globals.desktopPane.add(imageProcessingFrames[i], JLayeredPane.DEFAULT_LAYER);
      DocumentAdministration.selectFrame(imageProcessingFrames[i]);
    }
  }

  /**
   * If the stack can be converted, an RGB image is created from it and the stack is closed.
   */
  private void convertStackToRGBImage() {
    StackFrame stackFrame = WindowUtilites.getStackFrame();
    if (stackFrame != null) {
      // A null result means the stack cannot become an RGB image, and the stack stays open.
      ImageInfo[] imageInfo = ImageProcessingUtilites.canStackConvertStackToRGBImage(stackFrame);
      if (imageInfo != null) {
        // The three infos are passed in index order. The stack is closed only after the RGB frame
        // has been created.
        DocumentAdministration.createStackRGBImage(stackFrame, imageInfo[0], imageInfo[1], imageInfo[2]);
        Globals.desktopPane.getDesktopManager().closeFrame(stackFrame);
      }
    }
  }

  /**
   * The RGB image is split into a stack of its colour channels and the RGB image is closed.
   * FITS data loses its bit depth on the way, so such slices are renamed to GIF.
   */
  private static void convertRGBImageToStack() {
    StackRGBImageFrame stackRGBImageFrame = WindowUtilites.getStackRGBImageFrame();
    if (stackRGBImageFrame != null) {
      ImageInfo[] imageInfos = stackRGBImageFrame.getRGBImageInfos();
      ImageProcessingFrame[] imageProcessingFrames = new ImageProcessingFrame[imageInfos.length];
      // Case variants are listed because endsWith is case-sensitive. Mixed case such as .Fits is
      // not matched.
      String[] acceptableFilesNames = {".FITS", ".FTS", ".FIT", ".fits", ".fts", ".fit"};
      boolean lostDepth = false;
      // Only the first channel's file name decides whether depth was lost for all channels.
      if (imageInfos.length >= 1) {
        for (int i = 0; i < acceptableFilesNames.length; i++) {
          if (imageInfos[0].fileName.endsWith(acceptableFilesNames[i])) {
            lostDepth = true;
            break;
          }
        }
      }
      if (lostDepth) {
        JOptionPane.showMessageDialog(Globals.applicationFrame,
            "Please be aware the data now has a bit depth of 8!\n" +
            "Before converting images to RGB image,\n" +
            "original images had a larger bit depth.");
        for (int i = 0; i < imageInfos.length; i++) {
          // Everything after the last dot is replaced, so m31.fits becomes m31.GIF. Names without
          // a dot are left unchanged.
          int index = imageInfos[i].fileName.lastIndexOf(".");
          if (index != -1) {
            imageInfos[i].fileName = imageInfos[i].fileName.substring(0, index+1);
            imageInfos[i].fileName = imageInfos[i].fileName + "GIF";
          }
        }
      }
      for (int i = 0; i < imageInfos.length; i++) {
        ImageInfo imageInfo = imageInfos[i];
        Image image = ImageProcessingUtilites.buildImage(imageInfo);
        imageProcessingFrames[i] = new SingleImageFrame(image, imageInfo.filePath, imageInfo.fileName, imageInfo);
      }
      DocumentAdministration.createStack(imageProcessingFrames);
      // The RGB frame is closed only after the new stack has been built from its infos.
      Globals.desktopPane.getDesktopManager().closeFrame(stackRGBImageFrame);
    }
  }

  protected void startAnimation() {
    StackFrame stackFrame = WindowUtilites.getStackFrame();
    if (stackFrame != null) {
      stackFrame.startAnimation();
    }
  }

  protected void stopAnimation() {
    StackFrame stackFrame = WindowUtilites.getStackFrame();
    if (stackFrame != null) {
      stackFrame.stopAnimation();
    }
  }

  private void animationOptions() {
    StackFrame stackFrame = WindowUtilites.getStackFrame();
    if (stackFrame != null) {
      new StackAnimationDialog(stackFrame);
    }
  }

}
