package moi.ip;

import java.awt.Canvas;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.image.ColorModel;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageObserver;
import java.awt.image.ImageProducer;
import java.awt.image.IndexColorModel;
import java.awt.image.MemoryImageSource;
import java.awt.image.PixelGrabber;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JOptionPane;

import lib.GraphicsUtilities;

import moi.gui.DocumentAdministration;
import moi.gui.dialogs.FontDialog;
import moi.gui.dialogs.PenDialog;
import moi.gui.windows.ImageProcessingFrame;
import moi.gui.windows.SingleImageFrame;
import moi.gui.windows.StackFrame;
import moi.io.FITSHeader;
import moi.ip.color.BlueColorInfo;
import moi.ip.color.GeneralColorInfo;
import moi.ip.color.GrayColorInfo;
import moi.ip.color.GreenColorInfo;
import moi.ip.color.RGBColorInfo;
import moi.ip.color.RedColorInfo;
import moi.ip.color.RoiColorInfo;
import moi.ip.roi.LineROI;
import moi.ip.roi.PenROI;
import moi.ip.roi.ROI;
import moi.ip.roi.TextROI;
import moi.variables.Globals;
import moi.variables.ImageProcessingConstants;

/**
 *<b>Comments:</b> This class contains a bunch of static methods that do useful
 *things related to the ImageProcessingFrame class.
 */
public class ImageProcessingUtilites {
  
  /**Applies a text or pen roi to the image plane of the given frame
   * and then resets the roi of that frame.*/
  public static void applyTextOrPenRoiToImage(ImageProcessingFrame imageProcessingFrame) {
    //Grab the image processing frame passed to this method
    ImageInfo imageInfo = imageProcessingFrame.getImageInfo();
    //Grab the proper foreground color
    Color roiColor = null;
    if (imageInfo.roi instanceof TextROI) {
      roiColor = FontDialog.getCurrentColor();
    }else if (imageInfo.roi instanceof PenROI) {
      roiColor = PenDialog.getCurrentColor();
    }
    //Apply the RoiColorInfo to the image
    imageInfo.colorInfo = new RoiColorInfo(imageInfo.colorInfo, roiColor, imageInfo.data);
    //Create an image with white as the background color
    Image offscreenImage = GraphicsUtilities.createOffscreenImage(imageInfo.imageWidth, imageInfo.imageHeight);
    Graphics g = offscreenImage.getGraphics();
    g.setColor(Color.white);
    g.fillRect(0,0,imageInfo.imageWidth,imageInfo.imageHeight);

    //Grab the direct pixels in white
    int[] directPixels = grabDirectPixels(offscreenImage, imageInfo.imageWidth, imageInfo.imageHeight);
    // The white fill is read back in the offscreen image's own pixel format so the comparison
    // below matches exactly; alpha is dropped on both sides.
    int directWhitePixel = directPixels[0] & 0xffffff;
    //Now set the foreground color to this color for the selected roi
    //Draw the roi into the temporary image
    g.setColor(roiColor);
    if (imageInfo.roi instanceof TextROI) {
      TextROI textROI = (TextROI)imageInfo.roi;
      textROI.drawText(g);
    }else if (imageInfo.roi instanceof PenROI) {
      imageInfo.roi.draw(g);
    }
    //Now grab the index color
    short roiColorIndex = ((RoiColorInfo)imageInfo.colorInfo).getColorIndex(roiColor);
    //Now grab the direct pixels of the offscreen image again
    directPixels = grabDirectPixels(offscreenImage, imageInfo.imageWidth, imageInfo.imageHeight);
    //Loop through all the colors in the offscreen image
    //Try to determine if the color equals the white color
    //If it does not, change the image color data to this
    //index value... Trust that no anti-aliasing has been done
    for (int i = 0; i < directPixels.length; i++) {
      int directPixel = directPixels[i] & 0xffffff;
      // Any pixel that is not pure white takes the roi color index, so a blended edge pixel is
      // painted fully rather than left as it was. The offscreen image is the same size as the
      // data, so index i addresses the same pixel in both.
      if (directPixel != directWhitePixel) {
        imageInfo.data[i] = roiColorIndex;
      }
    }
    //Build the image with the changes.
    createImage(imageProcessingFrame, imageInfo);
    //Reset the type of roi so that this isn't
    //called again when someone else uses the frame
    if (imageInfo.roi instanceof TextROI) {
      // A fresh, empty roi of the same kind keeps the drawn shape from being applied a second
      // time.
      imageInfo.roi = new TextROI();
    }else if (imageInfo.roi instanceof PenROI) {
      imageInfo.roi = new PenROI();
    }
  }//End of applyTextOrPenRoiToImage
  
  /**Create and display a frame with a ColorTable*/
  public static void createColorTableImage() {
    //Create linear image
    int width = 400;
    int height = 256;
    byte[] linearGreyData = new byte[width * height];
    for (int j=0; j < height; j++) {
      for (int i=0; i < width; i++) {
        linearGreyData[j*width+i] = (byte)((height - 1) - j);
      }//End of for loop
    }//End of for loop
    // Each row j holds 255 - j, so the ramp runs from 255 at the top to 0 at the bottom and shows
    // the whole gray table.
    Image linearImage = Toolkit.getDefaultToolkit().createImage(new MemoryImageSource(width, height, new GrayColorInfo().getColorModel(), linearGreyData, 0, width));
    //Create a frame with the linear image...
    DocumentAdministration.createSingleImageFrame(image2ImageInfo(linearImage), "ColorTable Image");
  }//End of createColorTableImage
  
  /**Generic method to convert an image to an ImageInfo.*/
  public static ImageInfo image2ImageInfo(Image image) {
    ImageInfo imageInfo = new ImageInfo();
    //Fill up image info information
    imageInfo.imageWidth = image.getWidth(new Canvas());
    imageInfo.imageHeight = image.getHeight(new Canvas());
    //Fill up the ScaleInfo
    imageInfo.scaleInfo = new ScaleInfo(imageInfo.imageWidth, imageInfo.imageHeight);
    //Grab indirect pixels
    int[] pixels = new int[imageInfo.imageWidth * imageInfo.imageHeight];
    try {
      PixelGrabber pg = new PixelGrabber(image, 0, 0, imageInfo.imageWidth, imageInfo.imageHeight, pixels, 0, imageInfo.imageWidth);
      //Wait for the pix to be fetched...
      try {
        if (pg.grabPixels() != true) {
          System.err.println("failed pg.grabPixels()");
          return null;
        }
      }catch (InterruptedException e) {
        System.err.println("interrupted waiting for pixels! e = " + e);
        return null;
      }
      if ((pg.status() & ImageObserver.ABORT) != 0) {
        Toolkit.getDefaultToolkit().beep();
        System.err.println("Error while fetching image pg.status() = "+pg.status());
        return null;
      }
      ColorModel cm = pg.getColorModel();
      
      //Switch based on ColorModel type
      if (cm instanceof IndexColorModel) {
        imageInfo.format = "GIF";
        imageInfo.bitDepth = 8;
        imageInfo.fitsHeader = null;
        imageInfo.min = 0;
        imageInfo.max = 255;
        imageInfo.isItLinear = true;
        imageInfo.dataType = ImageProcessingConstants.GREYSCALE_8_BIT;
        imageInfo.colorInfo = new GeneralColorInfo((IndexColorModel)cm);
        //Fill up data array
        imageInfo.data = new int[pixels.length];
        for (int i=0; i < pixels.length; i++) {
          // Only the low byte of each pixel is kept as the palette index.
          imageInfo.data[i] = pixels[i] & 0x000000ff;
        }
        return imageInfo;
      }else {
        // Images that are not indexed are reduced to a 256-color palette through MedianCut.
        imageInfo = directImageToImageInfo(image, imageInfo.imageWidth, imageInfo.imageHeight);
        return imageInfo;
      }
    }catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }//End of image2ImageInfo

  /**This method converts an RGB image's three slices into a single RGB
   * image and puts this in an ImageProcessingFrame.*/
  public static void stackRGB2Image(ImageProcessingFrame imageProcessingFrame, String title) {
    //get the image info
    ImageInfo imageInfo = imageProcessingFrame.getImageInfo();
    //clone the image info so we don't mess other image planes up.
    ImageInfo outputImageInfo = null;
    try {
      outputImageInfo = (ImageInfo)imageInfo.clone();
    }catch (CloneNotSupportedException e) {
      System.out.println("Failed to clone ImageInfo in stackRGB2Image.");
    }//end of try-catch
    //Create a frame using the generic Document Administration method
    SingleImageFrame outputImageFrame = DocumentAdministration.createSingleImageFrame(outputImageInfo, title);
    //Set the image type
    outputImageInfo.dataType = ImageProcessingConstants.COLOR_8_BIT;
    //Set the correct bit depth(done when cloning)
    //Now create the image...
    createImage(outputImageFrame, outputImageInfo);
    //Toggle the dirty flag...
    outputImageFrame.setDirty(false);
  }//End of stackRGB2Image
  
  /**Crops the ImageProcessingFrame*/
  public static void cropImage(ImageProcessingFrame imageProcessingFrame) {
    //Grab the imageInfo
    ImageInfo imageInfo = imageProcessingFrame.getImageInfo();
    //Create a holder ImageInfo instance
    ImageInfo outputImageInfo = null;
    try {
      outputImageInfo = (ImageInfo)imageInfo.clone();
    }catch (CloneNotSupportedException e) {
      //Do nothing
    }
    //Grab the imagedata of the selected area
    int[] pixels = getROIData(imageInfo, imageInfo.roi);
    //This is the selected area
    Rectangle bounds = imageInfo.roi.getScaledSelectionBounds();
    //Change the output image dimensions
    outputImageInfo.imageWidth = bounds.width;
    outputImageInfo.imageHeight = bounds.height;
    //Set the roi
    outputImageInfo.roi = new LineROI();
    //Set the scaleInfo to match
    outputImageInfo.scaleInfo = new ScaleInfo(outputImageInfo.imageWidth, outputImageInfo.imageHeight);
    //Set the data array = null
    outputImageInfo.data = null;
    //Garbage Collect
    System.gc();
    //now set it to the selected pixels only
    outputImageInfo.data = pixels;
    //Now if this is a FITS file, then rewrite the FITS header to fit the dimensions
    if (outputImageInfo.format.equals("FITS")) {
      //Fix the header instance
      FITSHeader.changeSize(outputImageInfo.fitsHeader, outputImageInfo.bitDepth, outputImageInfo.imageWidth, outputImageInfo.imageHeight);
    }//End of if(FITS)
    //If the data type is Stack(RGB) then make it Color
    if (outputImageInfo.dataType == ImageProcessingConstants.STACK_RGB) {
      outputImageInfo.dataType = ImageProcessingConstants.COLOR_8_BIT;
    }
    //Now create a new SingleImageFrame... This will also add it to the list of Frames...
    SingleImageFrame outputImageFrame = DocumentAdministration.createSingleImageFrame(outputImageInfo, "Untitled");
    createImage(outputImageFrame, outputImageInfo);
  }//End of cropImage
  
  /**Crops all of the slices in a StackFrame*/
  public static void cropStackImages(StackFrame stackFrame) {
    //Grab the ImageInfo of the current image in the StackFrame
    ImageInfo displayedImageInfo = stackFrame.getImageInfo();
    //Grab the selected ROI from this image
    ROI displayedROI = displayedImageInfo.roi;
    //Grab all the ImageProcessingFrames from this frame
    ImageProcessingFrame[] imageProcessingFrames = stackFrame.getImageProcessingFrames();
    //Make sure it is not null!
    if (imageProcessingFrames != null) {
      //loop through and crop this slice...
      for (int j=0; j < imageProcessingFrames.length; j++) {
        //Grab the frame
        ImageProcessingFrame imageProcessingFrame = imageProcessingFrames[j];
        ImageInfo imageInfo = imageProcessingFrame.getImageInfo();
        //Create a holder ImageInfo instance
        ImageInfo outputImageInfo = null;
        try {
          outputImageInfo = (ImageInfo)imageInfo.clone();
        }catch (CloneNotSupportedException e) {
          //Do nothing
        }
        //Grab the imagedata of the selected area
        int[] pixels = getROIData(imageInfo, displayedROI);
        //This is the selected area
        Rectangle bounds = displayedROI.getScaledSelectionBounds();
        //Change the output image dimensions
        outputImageInfo.imageWidth = bounds.width;
        outputImageInfo.imageHeight = bounds.height;
        //Set the roi
        outputImageInfo.roi = new LineROI();
        //Set the scaleInfo to match
        outputImageInfo.scaleInfo = new ScaleInfo(outputImageInfo.imageWidth, outputImageInfo.imageHeight);
        //Set the data array = null
        outputImageInfo.data = null;
        //Garbage Collect
        System.gc();
        //now set it to the selected pixels only
        outputImageInfo.data = pixels;
        //Now if this is a FITS file, then rewrite the FITS header to fit the dimensions
        if (outputImageInfo.format.equals("FITS")) {
          //Fix the header instance
          FITSHeader.changeSize(outputImageInfo.fitsHeader, outputImageInfo.bitDepth, outputImageInfo.imageWidth, outputImageInfo.imageHeight);
        }//End of if(FITS)
        //Add it to the frame
        createImage(imageProcessingFrame, outputImageInfo);
      }//End of for loop
    }//End of if(null)
    //Close the original StackFrame
    DocumentAdministration.closeFrame(stackFrame);
    //Now make a new frame with the new imageProcessingFrames
    DocumentAdministration.createStack(imageProcessingFrames);
  }//End of cropStackImages
  
  /**Grabs the data of the current ROI*/
  public static int[] getROIData(ImageInfo imageInfo, ROI roi) {
    Rectangle bounds = roi.getScaledSelectionBounds();
    //Fill up the array with the correct new sizes
    int[] pixels = new int[bounds.width * bounds.height];
    //Count the pixels put in the array
    int pixelCount = 0;
    //Loop through all the pixels in the selected area...
    for (int j=bounds.y; j < bounds.y + bounds.height; j++) {
      for (int i=bounds.x; i < bounds.x + bounds.width; i++) {
        //Copy these values to the output array
        pixels[pixelCount] = imageInfo.data[j*imageInfo.imageWidth+i];
        //Increment the count
        pixelCount++;
      }//End of for loop
    }//End of for loop
    return pixels;
  }//End of getROIData
  
  /**Adds, subtracts, multiplies or divides the values of two ImageProcessingFrames.*/
  public static void imageCalculator(String operationString, ImageProcessingFrame imageProcessingFrame1, ImageProcessingFrame imageProcessingFrame2, boolean creatNewWindow) {
    //Grab image info instances
    ImageInfo imageInfo1 = imageProcessingFrame1.getImageInfo();
    ImageInfo imageInfo2 = imageProcessingFrame2.getImageInfo();
    //Setup an output ImageInfo instance
    ImageInfo outputImageInfo = null;
    //If creatNewWindow == true then create a new ImageInfo from
    //the cloned ImageInfo of the first ImageProcessingFrame
    //else do it on the Frame already selected
    if (creatNewWindow == true) {
      //Clone the image info of this ImageProcessingFrame
      try {
        outputImageInfo = (ImageInfo)imageInfo1.clone();
      }catch (CloneNotSupportedException e) {
        //Do nothing
      }
    }else {
      outputImageInfo = imageInfo1;
    }
    //Grab the maximum display value using the bit depth
    int maxValue = 255;
    if (imageInfo1.bitDepth == 8) {
      //do nothing
    }else {
      // Shift binds looser than minus, so this is 1 << (bitDepth - 1), less one; a bit depth of 16
      // gives a ceiling of 32767.
      maxValue = (1 << imageInfo1.bitDepth - 1) - 1;
    }
    //Loop through all the pixels...
    //Set up a long for testing overflow and underflow
    long testValue = 0;
    //Find the index of the operation
    int operationCode = 0;
    // The operation code is the index of the matching string, so the ADD, SUBTRACT, MULTIPLY and
    // DIVIDE constants must equal their positions in MATH_OPERATION_STRINGS. An unmatched string
    // leaves code 0, and on duplicate strings the last match wins.
    for (int i=0; i < ImageProcessingConstants.MATH_OPERATION_STRINGS.length; i++) {
      if (ImageProcessingConstants.MATH_OPERATION_STRINGS[i].equals(operationString)) {
        operationCode = i;
      }
    }//End of for loop I
    //The results go to their own array, so a divide by zero leaves the first image as it was
    int[] results = new int[imageInfo1.data.length];
    // The second image is indexed with the first image's length, so both data arrays must be at
    // least that long.
    for (int i=0; i < imageInfo1.data.length; i++) {
      switch (operationCode) {
        case ImageProcessingConstants.ADD:
          testValue = imageInfo1.data[i] + imageInfo2.data[i];
          break;
        case ImageProcessingConstants.SUBTRACT:
          testValue = imageInfo1.data[i] - imageInfo2.data[i];
          break;
        case ImageProcessingConstants.MULTIPLY:
          // Widening to long before multiplying keeps the product from wrapping; 70000 * 70000
          // would wrap as int but fits in long, and is then clamped to maxValue.
          testValue = (long)imageInfo1.data[i] * imageInfo2.data[i];
          break;
        case ImageProcessingConstants.DIVIDE:
          if (imageInfo2.data[i]!= 0) {
            testValue = imageInfo1.data[i] / imageInfo2.data[i];
          }else {
            JOptionPane.showMessageDialog(Globals.applicationFrame, "Divide by zero error.");
            // Returning here leaves both the image and the frame unchanged.
            return;
          }//End of if(zero)
          break;
      }//End of switch
      
      //Test for underflow
      if (testValue < 0) {
        testValue = 0;
      }else {
        //test for overflow
        if (testValue > maxValue) {
          testValue = maxValue;
        }//End of if(overflow)
      }//End of if else(underflow)
      //Put value in
      results[i] = (int)testValue;
    }//End of for loop
    outputImageInfo.data = results;
    //If creatNewWindow == true then create a new ImageProcessingFrame
    //else use the first frame
    SingleImageFrame outputImageFrame = null;
    
    if (creatNewWindow == true) {
      //Create a new ImageProcessingFrame
      outputImageFrame = DocumentAdministration.createSingleImageFrame(outputImageInfo, "Untitled");
    }else {
      // When no new window is asked for, the first frame must be a SingleImageFrame for this cast.
      outputImageFrame = (SingleImageFrame)imageProcessingFrame1;
    }//End of if else (creatNewWindow)
    //Create image
    createImage(outputImageFrame, outputImageInfo);
    //Toggle dirty flag
    outputImageFrame.setDirty(true);
  }//End of imageCalculator
  
  /**Mathematical operations.*/
  public static void math(int operationCode, int value, ImageProcessingFrame imageProcessingFrame, boolean creatNewWindow) {
    //Grab image info instances
    ImageInfo imageInfo = imageProcessingFrame.getImageInfo();
    //Setup an output ImageInfo instance
    ImageInfo outputImageInfo = null;
    //If creatNewWindow == true then create a new ImageInfo from
    //the cloned ImageInfo of the first ImageProcessingFrame
    //else do it on the Frame already selected
    if (creatNewWindow == true) {
      //Clone the image info of this ImageProcessingFrame
      try {
        outputImageInfo = (ImageInfo)imageInfo.clone();
      }catch (CloneNotSupportedException e) {
        //Do nothing
      }
    }else {
      outputImageInfo = imageInfo;
    }
    //Grab the maximum display value using the bit depth
    int maxValue = 255;
    if (outputImageInfo.bitDepth == 8) {
      //do nothing
    }else {
      maxValue = (1 << outputImageInfo.bitDepth - 1) - 1;
    }
    //Loop through all the pixels...
    //Set up a long for testing overflow and underflow
    long testValue = 0;
    for (int i=0; i < imageInfo.data.length; i++) {
      switch (operationCode) {
        case ImageProcessingConstants.ADD:
          testValue = imageInfo.data[i] + value;
          break;
        case ImageProcessingConstants.SUBTRACT:
          testValue = imageInfo.data[i] - value;
          break;
        case ImageProcessingConstants.MULTIPLY:
          testValue = (long)imageInfo.data[i] * value;
          break;
        case ImageProcessingConstants.DIVIDE:
          // Integer division truncates toward zero.
          testValue = imageInfo.data[i] / value;
      }//End of switch
      //Test for underflow
      if (testValue < 0) {
        testValue = 0;
      }else {
        //test for overflow
        if (testValue > maxValue) {
          testValue = maxValue;
        }//End of if(overflow)
      }//End of if else(underflow)
      //Put value in
      outputImageInfo.data[i] = (int)testValue;
    }//End of for loop
    //If creatNewWindow == true then create a new ImageProcessingFrame
    //else use the given frame
    SingleImageFrame outputImageFrame = null;
    if (creatNewWindow == true) {
      //Create a new ImageProcessingFrame
      outputImageFrame = DocumentAdministration.createSingleImageFrame(outputImageInfo, "Untitled");
    }else {
      outputImageFrame = (SingleImageFrame)imageProcessingFrame;
    }//End of if else (creatNewWindow)
    //Create image
    createImage(outputImageFrame, outputImageInfo);
    //Toggle dirty flag
    outputImageFrame.setDirty(true);
  }//End of math
  
  /**This method converts a FITS file into a linear GIF file */
  public static ImageInfo fitsS2GIF(ImageInfo imageInfo) {
    //Grab the correct image data
    byte[] bytesInImage = getImageInfoPixels(imageInfo);
    imageInfo.min = 0;
    imageInfo.max = 255;
    imageInfo.format = "GIF";
    imageInfo.bitDepth = 8;
    imageInfo.dataType = ImageProcessingConstants.GREYSCALE_8_BIT;
    imageInfo.isItLinear = true;
    //Erase fitsHeader
    imageInfo.fitsHeader = null;
    //Finnally! Assign the data correctly
    //bytesInImage(0-255)->imageInfo.data(0-255)
    for (int i=0; i < imageInfo.data.length; i++) {
      // Masking turns the signed byte back into 0-255; (byte)200 is -56 and comes back as 200.
      imageInfo.data[i] = bytesInImage[i] & 0x000000ff;
    }
    return imageInfo;
  }//End of fitsS2GIF
  
  /**Makes sure that there are three matching red, green and blue slices */
  public static ImageInfo[] canStackConvertStackToRGBImage(StackFrame stackFrame) {
    //Make sure there are 3 slices in the window if not return null
    if (stackFrame.getNumberOfImages() != 3) {
      JOptionPane.showMessageDialog(Globals.applicationFrame, "You need one red, one green and one blue slice to make an RGB image!\nUse the Color Tables menu item to do this.");
      return null;
    }//end of if(size)
    //Red,Green,Blue image variables
    ImageInfo redImageInfo = null;
    ImageInfo greenImageInfo = null;
    ImageInfo blueImageInfo = null;
    //Make sure we can by putting the frame in the state that it was.
    stackFrame.saveState();
    //Grab the RED, GREEN and BLUE slice from this image!
    //Select first image
    stackFrame.selectFirstImage();
    // Every slice is visited, starting with the first; if two slices have the same color, the
    // later one wins.
    do {
      if (stackFrame.getImageInfo().colorInfo instanceof RedColorInfo) {
        redImageInfo = stackFrame.getImageInfo();
      }
      if (stackFrame.getImageInfo().colorInfo instanceof GreenColorInfo) {
        greenImageInfo = stackFrame.getImageInfo();
      }
      if (stackFrame.getImageInfo().colorInfo instanceof BlueColorInfo) {
        blueImageInfo = stackFrame.getImageInfo();
      }
      //Now the current color info could also be a RGBColorInfo so
      //Test for this as an alternative
      if (stackFrame.getImageInfo().colorInfo instanceof RGBColorInfo) {
        RGBColorInfo gifColorInfo = (RGBColorInfo)stackFrame.getImageInfo().colorInfo;
        if (gifColorInfo.getColorType().equals("RED")) {
          redImageInfo = stackFrame.getImageInfo();
        }
        if (gifColorInfo.getColorType().equals("GREEN")) {
          greenImageInfo = stackFrame.getImageInfo();
        }
        if (gifColorInfo.getColorType().equals("BLUE")) {
          blueImageInfo = stackFrame.getImageInfo();
        }
      }
      //Get next slice
    }while (stackFrame.selectNextImage());
    //Restore state of imageWindow
    stackFrame.restoreState();
    //Make sure all the image slices were found and make RGB!
    if (redImageInfo != null) {
      if (greenImageInfo != null) {
        if (blueImageInfo != null) {
          //Check width
          if (redImageInfo.imageWidth == greenImageInfo.imageWidth && greenImageInfo.imageWidth == blueImageInfo.imageWidth) {
            if (redImageInfo.imageHeight == greenImageInfo.imageHeight && greenImageInfo.imageHeight == blueImageInfo.imageHeight) {
              if (redImageInfo.bitDepth == greenImageInfo.bitDepth && greenImageInfo.bitDepth == blueImageInfo.bitDepth) {
                ImageInfo[] imageInfoRGB = {
                  redImageInfo, greenImageInfo, blueImageInfo
                };
                return imageInfoRGB;
              }else {
                JOptionPane.showMessageDialog(Globals.applicationFrame, "All slices must have the same bit depth!");
                return null;
              }
            }else {
              JOptionPane.showMessageDialog(Globals.applicationFrame, "All slices must have the same height!");
              return null;
            }
          }else {
            JOptionPane.showMessageDialog(Globals.applicationFrame, "All slices must have the same width!");
            return null;
          }
        }
      }
    }
    //Else this is not and RGB image
    JOptionPane.showMessageDialog(Globals.applicationFrame, "You need one red, one green and one blue slice to make an RGB image!\nUse the Color Tables menu item to do this.");
    return null;
  }//End of canStackConvertStackToRGBImage
  
  /**This method converts a 24-bit stack image (3 slices)
   *into a 8-bit color RGB Image.*/
  public static ImageInfo convertStackToRGBImage(ImageInfo redImageInfo, ImageInfo greenImageInfo, ImageInfo blueImageInfo) {
    Image redImage = buildImage(redImageInfo);
    Image greenImage = buildImage(greenImageInfo);
    Image blueImage = buildImage(blueImageInfo);
    //Grab the direct pixels of each image
    int[] redImageData = grabDirectPixels(redImage, redImageInfo.imageWidth, redImageInfo.imageHeight);
    int[] greenImageData = grabDirectPixels(greenImage, greenImageInfo.imageWidth, greenImageInfo.imageHeight);
    int[] blueImageData = grabDirectPixels(blueImage, blueImageInfo.imageWidth, blueImageInfo.imageHeight);
    //Combine these into one image with an int array the size of the images, bitwise or the values at each index and
    //place them in the new array, then after that, put the newly generated array into new MedianCut(array,w,h); and out pops an ImageInfo
    int[] imageData = new int[redImageInfo.imageWidth * redImageInfo.imageHeight];
    for (int i=0; i < imageData.length; i++) {
      // OR-ing assumes each slice image carries only its own channel in its own byte of the packed
      // RGB value. The alpha is then cleared so MedianCut sees 24-bit color only.
      imageData[i] = redImageData[i] | greenImageData[i] | blueImageData[i];
      imageData[i] = imageData[i] & 0x00ffffff;
    }//End of for loop
    //Now call the MedianCut code
    MedianCut medianCut = new MedianCut(imageData, redImageInfo.imageWidth, redImageInfo.imageHeight);
    // Reduces the combined colors to a palette of at most 256 entries.
    ImageInfo imageInfo = medianCut.convertToImageInfo(256);
    return imageInfo;
  }//End of convertStackToRGBImage
  
  /**Shifts the pixels of the given image along X and Y
   */
  public static void shiftImage(ImageProcessingFrame imageProcessingFrame, int offsetX, int offsetY) {
    //Get the image info
    ImageInfo imageInfo = imageProcessingFrame.getImageInfo();
    //Now we need to get another array in order to do this shift
    int[] data = new int[imageInfo.data.length];
    //Copy all the old data into here
    System.arraycopy(imageInfo.data, 0, data, 0, data.length);
    //Grab the ImageStats object
    ImageStats imageStats = new ImageStats(imageInfo.data, imageInfo.bitDepth);
    //Reset every value to the mode of this image.
    for (int j=0; j < imageInfo.imageHeight; j++) {
      for (int i=0; i < imageInfo.imageWidth; i++) {
        // Every pixel starts at the image's mode, so areas the shift uncovers take the most common
        // value instead of keeping old data.
        imageInfo.data[j*imageInfo.imageWidth+i] = imageStats.getMode();
      }//End of offset for loop
    }//End of offset for loop
    
    //Shifted image dimensions
    //If offset > 0 then subtract offset from image width
    int width = imageInfo.imageWidth;
    // Shrinking the loop by a positive offset keeps destinations inside the right and bottom
    // edges; with width 100 and offsetX 10, i runs 0..89 and x runs 10..99.
    if (offsetX > 0) {
      width = width - offsetX;
    }//End of if(offsetX > 0)
    int height = imageInfo.imageHeight;
    if (offsetY > 0) {
      height = height - offsetY;
    }//End of if(offsetY > 0)
    //Loop through all the offset values
    for (int j=0; j < height; j++) {
      for (int i=0; i < width; i++) {
        int x = i + offsetX;
        int y = (j + offsetY) * imageInfo.imageWidth;
        //Check if it is outside of the bounds of the image
        if (x >= 0 && y >= 0) {
          imageInfo.data[x+y] = data[j*imageInfo.imageWidth+i];
        }//End of if bounds check
      }//End of inner for loop
    }//End of outer for loop
    //Now create the output image
    createImage(imageProcessingFrame, imageInfo);
    //Garbage Collect
    data = null;
    System.gc();
  }//End of shiftImage
  
  
  /**This is a useful method that dumps the bitmapping of image to the system, no
   * need to actually redraw this thing.
   */
  public static void dumpBitmap(int[] pixels, int width, int height) {
    String outputString = "";
    for (int i=0; i < pixels.length; i++) {
      // Each value prints as a signed byte, so 200 shows as -56; a newline follows every width
      // values.
      byte byteValue = (byte)(pixels[i] & 0x000000ff);
      outputString = outputString + byteValue + ", ";
      if ((i + 1) % width == 0) {
        outputString = outputString + "\n";
      }//End if(width)
    }//End of for loop
    System.out.println(outputString);
    //Garbage Collect
    pixels = null;
    System.gc();
  }//End of dumpBitmap
  
  /**This is a useful method that dumps the bitmapping of image to the system, no
   * need to actually redraw this thing.
   */
  public static void dumpBitmap(Image image) {
    int width = image.getWidth(new Canvas());
    int height = image.getHeight(new Canvas());
    int[] pixels = grabIndirectPixels(image, width, height);
    String outputString = "";
    for (int i=0; i < pixels.length; i++) {
      byte byteValue = (byte)(pixels[i] & 0x000000ff);
      outputString = outputString + byteValue + ", ";
      if ((i + 1) % width == 0) {
        outputString = outputString + "\n";
      }//End if(width)
    }//End of for loop
    System.out.println(outputString);
    //Garbage Collect
    pixels = null;
    System.gc();
  }//End of dumpBitmap
  
  /**Makes the images transparent*/
  public static void makeImagesTransparent(ImageProcessingFrame[] imageProcessingFrames) {
    for (int i=0; i < imageProcessingFrames.length; i++) {
      ImageInfo imageInfo = imageProcessingFrames[i].getImageInfo();
      // Each frame's image is rebuilt so the new transparency shows.
      imageInfo.colorInfo.setTransparent(true);
      createImage(imageProcessingFrames[i], imageInfo);
    }//End of for loop
  }//End of makeImagesTransparent
  
  /**Makes the images opaque*/
  public static void makeImagesOpaque(ImageProcessingFrame[] imageProcessingFrames) {
    for (int i=0; i < imageProcessingFrames.length; i++) {
      ImageInfo imageInfo = imageProcessingFrames[i].getImageInfo();
      imageInfo.colorInfo.setTransparent(false);
      createImage(imageProcessingFrames[i], imageInfo);
    }//End of for loop
  }//End of makeImagesOpaque
  
  /**This method creates the image from the current image info class instance
   * and then places it in the imageProcessingFrame*/
  public static void createImage(ImageProcessingFrame imageProcessingFrame, ImageInfo imageInfo) {
    //Set the ImageInfo instance
    imageProcessingFrame.setImageInfo(imageInfo);
    //Build the image
    Image image = buildImage(imageInfo);
    //Tell the frame that this image has to be changed
    imageProcessingFrame.changeImage(image);
    //Select the only image info class as this...
    imageProcessingFrame.selectImageInfo(image, imageProcessingFrame.getImageInfo());
  }//End of createImage
  
  
  /**This method builds the image from the scaled pixel values using the
   * color model of the ImageInfo, inverting it if needed*/
  public static Image buildImage(ImageInfo imageInfo) {
    //Grab the correct image data
    byte[] bytesInImage = getImageInfoPixels(imageInfo);
    //Now build the image and return it
    MemoryImageSource memoryImageSource = new MemoryImageSource(imageInfo.imageWidth, imageInfo.imageHeight, imageInfo.colorInfo.getColorModel(), bytesInImage, 0, imageInfo.imageWidth);
    Image image =  Toolkit.getDefaultToolkit().createImage(memoryImageSource);
    //Check if image has to be inverted...
    if (imageInfo.colorInfo.isItInverted()) {
      //Set the filter
      InvertFilter invertFilter = new InvertFilter();
      //Insert this image into the invertFilter and instantiate it as a new image
      ImageProducer ip = new FilteredImageSource(image.getSource(), invertFilter);
      //Set the new inverted image
      image = Toolkit.getDefaultToolkit().createImage(ip);
    }//End of if(inverted)
    return image;
  }//End of buildImage
  
  /**This method creates an array of pixels that an image can be created from...
   * It scales the data between min and max to 0-255 and returns a byte[] of pixel data!*/
  public static byte[] getImageInfoPixels(ImageInfo imageInfo) {
    //Create an integer array to store data in
    int imageSize = imageInfo.imageWidth*imageInfo.imageHeight;
    int[] imageData = new int[imageSize];
    //Switch based on the integer bit depth
    if (imageInfo.bitDepth == 8 || imageInfo.bitDepth == 16) {
      //create a lookup table
      int[] pixelLookup = null;
      //Now determine the bit depth...
      if (imageInfo.bitDepth == 8) {
        // One table entry per possible value, 256 for 8-bit and 65536 for 16-bit data; each value
        // is scaled once instead of once per pixel.
        pixelLookup = new int[0x00000100];
      }else {
        pixelLookup = new int[0x00010000];
      }
      //Now see if we can increase speed using a lookup table
      if (imageInfo.isItLinear) {
        //Use scale of 255 levels
        double scale = 255.0/(imageInfo.max-imageInfo.min);
        for (int i = 0; i < pixelLookup.length; i++) {
          if (i < imageInfo.min) {
            pixelLookup[i] = 0;
          }else if (i > imageInfo.max) {
            pixelLookup[i] = 255;
          }else {
            pixelLookup[i] = (int)((i-imageInfo.min)*scale);
          }
        }
      }else {
        //Use a logarithmic scale of 255 levels
        double scale = 255.0/Math.log(imageInfo.max-imageInfo.min);
        for (int i = 0; i < pixelLookup.length; i++) {
          if (i < imageInfo.min) {
            pixelLookup[i] = 0;
          }else if (i > imageInfo.max) {
            pixelLookup[i] = 255;
          }else {
            // log(0) is negative infinity, so the value equal to min is set to 0 directly.
            if (i == imageInfo.min) {
              pixelLookup[i] = 0;
            }else {
              pixelLookup[i] = (int)(Math.log(i-imageInfo.min)*scale);
            }
          }//End of If else (bounds check)
        }//End of for loop (pixel lookup build)
      }//End of if else (isItLinear)
      
      //Map the 8-bit and 16-bit values through the lookup table
      for (int i=0; i < imageSize; i++) {
        imageData[i] = imageInfo.data[i];
        if (imageInfo.bitDepth == 8) {
          // Masking keeps 8-bit values inside the 256-entry table. 16-bit values are not masked,
          // so they must already lie in 0..65535.
          imageData[i] = imageData[i] & 0x000000ff;
        }
        imageData[i] = pixelLookup[imageData[i]];
      }//End of for loop
      //Garbage Collect
      pixelLookup = null;
    }else {
      //Take care of all other bit depths
      //check if it is linear
      if (imageInfo.isItLinear) {
        //Use scale of 255 levels
        double scale = 255.0/(imageInfo.max-imageInfo.min);
        for (int i=0; i < imageSize; i++) {
          imageData[i] = imageInfo.data[i];
          if (imageData[i] < imageInfo.min) {
            imageData[i] = 0;
          }else if (imageData[i] > imageInfo.max) {
            imageData[i] = 255;
          }else {
            imageData[i] = (int)((imageData[i]-imageInfo.min)*scale);
          }
        }//End of for loop
      }else {
        //Use a logarithmic scale of 255 levels
        double scale = 255.0/Math.log(imageInfo.max-imageInfo.min);
        for (int i=0; i < imageSize; i++) {
          imageData[i] = imageInfo.data[i];
          if (imageData[i] < imageInfo.min) {
            imageData[i] = 0;
          }else if (imageData[i] > imageInfo.max) {
            imageData[i] = 255;
          }else {
            if (imageData[i] == imageInfo.min) {
              imageData[i] = 0;
            }else {
              imageData[i] = (int)(Math.log(imageData[i]-imageInfo.min) * scale);
            }
          }//End of If else (bounds check)
        }//End of for loop
      }//End of if else (isItLinear)
    }//End of if else (bit depth)
    
    //Now create a byte array representing these
    byte[] finalImageData = new byte[imageSize];
    //load the data in...
    for (int i=0; i < imageSize; i++) {
      // Every scaled value is at most 255, so keeping the low byte loses nothing; bytes above 127
      // become negative here and are read back as unsigned by the color model.
      finalImageData[i] = (byte)(imageData[i]&0x000000ff);
    }
    //Garbage Collect
    imageData = null;
    System.gc();
    return finalImageData;
  }//End of getImageInfoPixels
  
  /**Generic grab image pixels method to return an int array.*/
  public static int[] grabIndirectPixels(Image image, int w, int h) {
    return grabIndirectPixels(image, w, h, 0, 0);
  }//End of grabIndirectPixels
  
  /**Generic grab image pixels method to return an int array.*/
  public static int[] grabIndirectPixels(Image image, int w, int h, int x, int y) {
    int[] pixels = new int[w * h];
    try {
      // The x and y offsets choose where the grabbed w by h area starts; null is returned on
      // failure or abort.
      PixelGrabber pg = new PixelGrabber(image, x, y, w, h, pixels, 0, w);
      //Wait for the pix to be fetched...
      try {
        if (pg.grabPixels() != true) {
          System.err.println("failed pg.grabPixels()");
          return null;
        }
      }catch (InterruptedException e) {
        System.err.println("interrupted waiting for pixels! e = " + e);
        return null;
      }
      if ((pg.status() & ImageObserver.ABORT) != 0) {
        Toolkit.getDefaultToolkit().beep();
        System.err.println("Error while fetching image pg.status() = "+pg.status());
        return null;
      }
      return pixels;
    }catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }//End of grabIndirect
  /**This method grabs the direct pixels from an image and returns
   * them, or null if grabbing fails.*/
  public static int[] grabDirectPixels(Image image, int w, int h) {
    int[] pixels = new int[w * h];
    try {
      PixelGrabber pg = new PixelGrabber(image, 0, 0, w, h, pixels, 0, w);
      //Wait for the pix to be fetched...
      try {
        if (pg.grabPixels() != true) {
          System.err.println("failed pg.grabPixels()");
          return null;
        }
      }catch (InterruptedException e) {
        System.err.println("interrupted waiting for pixels! e = " + e);
        return null;
      }
      if ((pg.status() & ImageObserver.ABORT) != 0) {
        Toolkit.getDefaultToolkit().beep();
        System.err.println("Error while fetching image pg.status() = "+pg.status());
        return null;
      }
      return pixels;
    }catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }//End of grabDirectPixels
  
  /**This method converts direct image to ImageInfo
   * using the MedianCut class*/
  public static ImageInfo directImageToImageInfo(Image image, int w, int h) {
    //Grab the pixels in the image
    int[] pixels = grabDirectPixels(image, w, h);
    //Only set each value of the image the values used in
    //the MedianCut algorithom
    for (int i=0; i < pixels.length; i++) {
      pixels[i] = pixels[i] & 0x00ffffff;
    }//End of for loop
    //Now call the MedianCut algorithm to create a suitable image for
    //conversion to an ImageInfo class
    MedianCut medianCut = new MedianCut(pixels, w, h);
    ImageInfo imageInfo = medianCut.convertToImageInfo(256);
    return imageInfo;
  }//End of directImageToImageInfo
  
  
  /**This method finds the colors in an image given a direct set of pixels,
   * or returns null if there are more than 256*/
  public static Color[] getColorsInDirectPixels(int[] pixels) {
    //Strip the alpha from each pixel
    for (int i=0; i < pixels.length; i++) {
      // The caller's array is changed in place: alpha is stripped from each pixel.
      pixels[i] = pixels[i] & 0x00ffffff;
    }//end of for loop
    //Make a Hashtable to hold the number of instances each color appears in
    Hashtable colorTable = new Hashtable(256);
    //Objects
    Object key = null;
    //Create variables to hold max and min
    int min = Integer.MAX_VALUE;
    int max = 0;
    //Loop through all the image elements
    for (int i=0,value=0; i < pixels.length; i++) {
      if (colorTable.containsKey(new Integer(pixels[i])) == true) {
        //Increment the number of pixels count at colorTable.get(newInteger(pixels[i])).
        Integer number = (Integer)colorTable.get(new Integer(pixels[i]));
        value = number.intValue();
        value++;
        //Put it back in
        colorTable.put(new Integer(pixels[i]), new Integer(value));
      }else {
        //Add the pixel to the table with a value of 1
        colorTable.put(new Integer(pixels[i]), new Integer(1));
      }//End of if(containsKey(pixels[i]))
      if (pixels[i] > max) {
        max = pixels[i];
      }
      if (pixels[i] < min) {
        min = pixels[i];
      }
    }//End of for loop
    
    //Now grab those colors used in the image and put them in an array...
    int totalColors = colorTable.size();
    // More than 256 distinct colors gives null; an empty array gives a zero-length result.
    if (totalColors > 256) {
      return null;
    }//End of if(totalColors);
    //Create a color[] array;
    Color[] colorsInImage = new Color[totalColors];
    //Count the colors this many times
    int count = 0;
    // Hashtable enumeration order is not defined, so the colors come back in no fixed order.
    Enumeration e = colorTable.keys();
    while (e.hasMoreElements()) {
      key = e.nextElement();
      Integer number = (Integer)key;
      if (number != null) {
        //Create a new Color...
        colorsInImage[count] = new Color(number.intValue());
        count++;
      }//End if(color !=null)
    }//End of while loop
    //Garbage collect
    colorTable = null;
    System.gc();
    return colorsInImage;
  }//End of getColorsInDirectPixels
  
}//End of class ImageProcessingUtilites
