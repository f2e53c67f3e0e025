/*
 * Keeps one undo snapshot shared by all frames: saveData stores a clone of a frame's image data
 * and file name, replacing any earlier snapshot, and restoreData rebuilds the image from it once.
 */
package moi.gui;

import java.awt.Toolkit;

import moi.gui.windows.ImageProcessingFrame;
import moi.ip.ImageInfo;
import moi.ip.ImageProcessingUtilites;

public class UndoManager {

  private static ImageInfo imageInfo = null;
  private static String imageFileName;

  public static void saveData(ImageProcessingFrame imageProcessingFrame) {
    if (imageInfo != null) {
      imageInfo = null;
      System.gc();
    }
    try {
      ImageInfo originalImageInfo = imageProcessingFrame.getImageInfo();
      imageInfo = (ImageInfo)originalImageInfo.clone();
      imageFileName = imageProcessingFrame.getFileName();
    }
    catch (CloneNotSupportedException cnse) {
      Toolkit.getDefaultToolkit().beep();
      System.err.println("CloneNotSupportedException: " + cnse);
    }
  }

  public static void restoreData(ImageProcessingFrame imageProcessingFrame) {
    if (imageInfo != null) {
      // Frames are matched by file name only, so undo on a different frame does nothing and keeps
      // the snapshot.
      if (imageProcessingFrame.getFileName().equals(imageFileName)) {
        ImageProcessingUtilites.createImage(imageProcessingFrame, imageInfo);
        imageInfo = null;
      }
    }
  }
}
