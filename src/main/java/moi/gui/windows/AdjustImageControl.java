/*
 * Draws a vertical threshold bar with two draggable triangular markers that set the min and max
 * values used to redisplay an image frame's image. A press selects a marker and drags move it
 * within fixed limits. Each paint turns each marker's y position into a value through Map and
 * stores it in controlMin and controlMax. On release those stored values are written into the
 * frame's ImageInfo and the image is rebuilt. The setters and the auto-adjust update instead reset
 * both markers to the bar ends with a new value range, and between the markers the bar shows a
 * linear or logarithmic gray ramp chosen by the frame's ImageInfo.
 */
package moi.gui.windows;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.awt.image.MemoryImageSource;

import javax.swing.JPanel;

import moi.ip.ImageInfo;
import moi.ip.ImageProcessingUtilites;
import moi.ip.color.GrayColorInfo;

class AdjustImageControl extends JPanel {
   /**
    * Values of selectedRect, telling which marker, if any, the current press grabbed.
    */
   private final int NEIGTHER_RECT = 0;
   private final int UPPER_RECT = 1;
   private final int LOWER_RECT = 2;

   private int controlWidth = 100;
   private int controlHeight = 150;

   private Rectangle scrollRect;

   private boolean mouseDown = false;

   /**
    * Current marker boxes, moved by dragging, whose top y is what Map translates; the orig copies
    * keep the starting positions, which serve both as drag limits and as reset positions.
    */
   private Rectangle upperIndicatorRectangle;
   private Rectangle lowerIndicatorRectangle;
   private Rectangle origUpperIndicatorRectangle;
   private Rectangle origLowerIndicatorRectangle;

   private int selectedRect;

   private int minThreshold;
   private int maxThreshold;

   private ImageProcessingFrame imageProcessingFrame;

   /**
    * Values computed on the last paint; the mouse release handler sends these, so they are only as
    * current as that paint.
    */
   private int controlMin;
   private int controlMax;

   /**
    * Built from the threshold range and the y of the lower and upper marker tops at the bar ends,
    * 125 and 15 with the default sizes.
    */
   private Map map;

   private Image linearImage;
   private Image logImage;

   public AdjustImageControl(ImageProcessingFrame imageProcessingFrame, int minThreshold, int maxThreshold) {
      // Enabled so processMouseEvent and processMouseMotionEvent receive events without any
      // listener being added.
      enableEvents(AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK);

      this.imageProcessingFrame = imageProcessingFrame;
      this.minThreshold = minThreshold;
      this.maxThreshold = maxThreshold;

      int indicatorWidth = 10;
      int indicatorHeight = 10;

      int w = 20;
      // With controlHeight 150 the bar runs from y 20 to 130; each marker is centered on one end,
      // so the upper box top is 15 and the lower one is 125.
      int h = controlHeight - 40;
      // Depends on the thresholds assigned above, so it must run after them.
      int x = caculateLeftInsetOfControl();
      int y = 20;

      scrollRect = new Rectangle(x, y, w, h);

      map = new Map(minThreshold, maxThreshold, (y + h - (int) (indicatorHeight * 0.5)), (y - (int) (indicatorHeight * 0.5)));

      upperIndicatorRectangle = new Rectangle((x + w), (y - (int) (0.5 * indicatorHeight)), indicatorWidth, indicatorHeight);
      origUpperIndicatorRectangle = new Rectangle(upperIndicatorRectangle);

      lowerIndicatorRectangle = new Rectangle((x + w), (y + h - (int) (0.5 * indicatorHeight)), indicatorWidth, indicatorHeight);
      origLowerIndicatorRectangle = new Rectangle(lowerIndicatorRectangle);

      selectedRect = NEIGTHER_RECT;

      int width = 10;
      int height = 256;

      byte linearGrayData[] = new byte[width * height];

      for (int j = 0; j < height; j++) {
         for (int i = 0; i < width; i++) {
            // Row j holds 255 - j, so the top row is 255 and the bottom row 0, with every pixel in
            // a row equal.
            linearGrayData[j * width + i] = (byte) (height - 1 - j);
         }
      }

      linearImage =
            Toolkit.getDefaultToolkit().createImage(
                  new MemoryImageSource(width, height, (new GrayColorInfo()).getColorModel(), linearGrayData, 0, width));

      byte logGrayData[] = new byte[width * height];

      // Scaled so log(255) maps to 255: the top row gets 255 and row 254, where log(1) is 0, gets
      // 0.
      double scale = 255.0 / Math.log(255);

      for (int j = 0; j < height; j++) {
         for (int i = 0; i < width; i++) {
            // The last row would be log(0), negative infinity, so it is set to 0 directly.
            if (j == height - 1) {
               logGrayData[j * width + i] = 0;
            } else {
               // Narrowing to byte keeps the low eight bits, so values above 127 wrap negative,
               // e.g. 255 becomes -1 (0xFF).
               logGrayData[j * width + i] = (byte) (Math.log(height - 1 - j) * scale);
            }
         }
      }

      logImage =
            Toolkit.getDefaultToolkit().createImage(
                  new MemoryImageSource(width, height, (new GrayColorInfo()).getColorModel(), logGrayData, 0, width));


   }

   /**
    * Rebinds the control to another frame and range and rebuilds the geometry as the constructor
    * does, dropping any selection; it neither repaints nor rebuilds the gray ramps, which do not
    * depend on the range.
    */
   public void activateAdjustImageControl(ImageProcessingFrame imageProcessingFrame, int minThreshold, int maxThreshold) {
      this.imageProcessingFrame = imageProcessingFrame;
      this.minThreshold = minThreshold;
      this.maxThreshold = maxThreshold;

      int indicatorWidth = 10;
      int indicatorHeight = 10;

      int w = 20;
      int h = controlHeight - 40;
      int y = 20;
      int x = caculateLeftInsetOfControl();


      scrollRect = new Rectangle(x, y, w, h);

      map = new Map(minThreshold, maxThreshold, (y + h - (int) (indicatorHeight * 0.5)), (y - (int) (indicatorHeight * 0.5)));

      upperIndicatorRectangle = new Rectangle((x + w), (y - (int) (0.5 * indicatorHeight)), indicatorWidth, indicatorHeight);
      origUpperIndicatorRectangle = new Rectangle(upperIndicatorRectangle);

      lowerIndicatorRectangle = new Rectangle((x + w), (y + h - (int) (0.5 * indicatorHeight)), indicatorWidth, indicatorHeight);
      origLowerIndicatorRectangle = new Rectangle(lowerIndicatorRectangle);

      selectedRect = NEIGTHER_RECT;
   }



   /**
    * Fixed size of 100 by 150 pixels, which the bar and marker geometry assume through
    * controlHeight.
    */
   public Dimension preferredSize() {
      return new Dimension(controlWidth, controlHeight);
   }

   /**
    * Resets both markers to the bar ends under the new range, so the ends read exactly
    * minThreshold and maxThreshold; unlike the setters it leaves the frame's image alone.
    */
   public void updateControlToMatchAutoAdjustedImage(int minThreshold, int maxThreshold) {
      this.minThreshold = minThreshold;
      this.maxThreshold = maxThreshold;

      map.updateProblemValues(minThreshold, maxThreshold);

      upperIndicatorRectangle = new Rectangle(origUpperIndicatorRectangle);
      lowerIndicatorRectangle = new Rectangle(origLowerIndicatorRectangle);

      repaint();

   }

   /**
    * Same reset as above, then writes the range into the frame's ImageInfo and rebuilds the image;
    * for a StackRGBImageFrame the ImageInfo returned by adjustRGBImage is used instead.
    */
   public void setMinThreshold(int minThreshold) {
      this.minThreshold = minThreshold;

      map.updateProblemValues(minThreshold, maxThreshold);

      upperIndicatorRectangle = new Rectangle(origUpperIndicatorRectangle);
      lowerIndicatorRectangle = new Rectangle(origLowerIndicatorRectangle);

      repaint();

      ImageInfo imageInfo = imageProcessingFrame.getImageInfo();
      imageInfo.min = minThreshold;
      imageInfo.max = maxThreshold;

      if (imageProcessingFrame instanceof StackRGBImageFrame) {
         imageInfo = ((StackRGBImageFrame) imageProcessingFrame).adjustRGBImage(imageInfo.min, imageInfo.max);
      }

      ImageProcessingUtilites.createImage(imageProcessingFrame, imageInfo);

   }

   /**
    * Mirror of setMinThreshold for the upper end, sending the stored minThreshold along with the
    * new maximum.
    */
   public void setMaxThreshold(int maxThreshold) {
      this.maxThreshold = maxThreshold;

      map.updateProblemValues(minThreshold, maxThreshold);

      upperIndicatorRectangle = new Rectangle(origUpperIndicatorRectangle);
      lowerIndicatorRectangle = new Rectangle(origLowerIndicatorRectangle);

      repaint();

      ImageInfo imageInfo = imageProcessingFrame.getImageInfo();
      imageInfo.min = minThreshold;
      imageInfo.max = maxThreshold;

      if (imageProcessingFrame instanceof StackRGBImageFrame) {
         imageInfo = ((StackRGBImageFrame) imageProcessingFrame).adjustRGBImage(imageInfo.min, imageInfo.max);
      }

      ImageProcessingUtilites.createImage(imageProcessingFrame, imageInfo);
   }

   public int getMinThreshold() {
      return minThreshold;
   }

   public int getMaxThreshold() {
      return maxThreshold;
   }

   public void paint(Graphics g) {
      g.setColor(Color.white);
      g.fillRect(0, 0, (size().width - 1), (size().height - 1));
      g.setColor(Color.black);
      g.drawRect(0, 0, (size().width - 1), (size().height - 1));

      int upperHorizontalPixelValue;

      if (selectedRect == UPPER_RECT) {
         upperHorizontalPixelValue = drawIndicator(g, upperIndicatorRectangle, true);
      } else {
         upperHorizontalPixelValue = drawIndicator(g, upperIndicatorRectangle, false);
      }

      // controlMax is refreshed only here, as a side effect of painting.
      controlMax = map.translate(upperIndicatorRectangle.y);

      drawIndicatorValue(g, "Max:", 10, upperIndicatorRectangle.y, controlMax);

      int lowerHorizontalPixelValue;

      if (selectedRect == LOWER_RECT) {
         lowerHorizontalPixelValue = drawIndicator(g, lowerIndicatorRectangle, true);
      } else {
         lowerHorizontalPixelValue = drawIndicator(g, lowerIndicatorRectangle, false);
      }

      // controlMin likewise comes from the lower marker's top y on each paint.
      controlMin = map.translate(lowerIndicatorRectangle.y);

      drawIndicatorValue(g, "Min:", 10, lowerIndicatorRectangle.y, controlMin);

      g.setColor(Color.white);

      // Above the upper tip the bar is white, between the tips the ramp is stretched to fit, and
      // below the lower tip it is black; with tips at 40 and 130 the 256 ramp rows are scaled into
      // 90 pixels.
      g.fillRect((scrollRect.x + 1), (scrollRect.y + 1), (scrollRect.width - 1), upperHorizontalPixelValue - scrollRect.y);

      // The ramp shape follows the frame's current ImageInfo, so it changes on the next paint
      // after that flag changes.
      if (imageProcessingFrame.getImageInfo().isItLinear) {
         g.drawImage(linearImage, (scrollRect.x + 1), upperHorizontalPixelValue, (scrollRect.width - 1), (lowerHorizontalPixelValue
               - upperHorizontalPixelValue), Color.white, this);
      } else {
         g.drawImage(logImage, (scrollRect.x + 1), upperHorizontalPixelValue, (scrollRect.width - 1), (lowerHorizontalPixelValue - upperHorizontalPixelValue),
               Color.white, this);
      }

      g.setColor(Color.black);
      g.fillRect((scrollRect.x + 1), lowerHorizontalPixelValue, (scrollRect.width - 1), scrollRect.height - (lowerHorizontalPixelValue - scrollRect.y));
      g.drawRect(scrollRect.x, scrollRect.y, scrollRect.width, scrollRect.height);
   }

   /**
    * Draws a left-pointing triangle from the box's left middle to its right corners, filled when
    * selected, and returns the tip's y, rectangle.y + height / 2, which is 20 for the upper box at
    * y 15.
    */
   public int drawIndicator(Graphics g, Rectangle rectangle, boolean selected) {
      int nPoints = 3;
      int xPoints[] = new int[nPoints];
      int yPoints[] = new int[nPoints];

      xPoints[0] = rectangle.x;
      yPoints[0] = rectangle.y + (int) (rectangle.height / 2.0);
      xPoints[1] = rectangle.x + rectangle.width;
      yPoints[1] = rectangle.y;
      xPoints[2] = rectangle.x + rectangle.width;
      yPoints[2] = rectangle.y + rectangle.height;

      if (selected) {
         g.drawPolygon(xPoints, yPoints, nPoints);
         g.fillPolygon(xPoints, yPoints, nPoints);
      } else {
         g.drawPolygon(xPoints, yPoints, nPoints);
      }

      return yPoints[0];
   }

   public void drawIndicatorValue(Graphics g, String label, int x, int y, int value) {
      Font font = new Font("Monaco", Font.PLAIN, 9);
      g.setFont(font);
      FontMetrics fm = (Toolkit.getDefaultToolkit()).getFontMetrics(font);

      int lineHeight = fm.getHeight();
      // Baseline sits half the line height plus half the ascent below y; height 12 and ascent 9
      // give 6 + 4 = 10.
      int fontYOffset = (lineHeight / 2) + (fm.getAscent() / 2);

      g.drawString(label + " " + value, x, y + fontYOffset);
   }

   public void processMouseMotionEvent(MouseEvent e) {
      int y = e.getY();

      if (e.getID() == MouseEvent.MOUSE_DRAGGED) {
         boolean canIndicatorMove = false;

         int indicatorHeight = upperIndicatorRectangle.height;

         // Markers must stay more than 2 * indicatorHeight (20 px) apart: if they already are, any
         // drag passes this test, otherwise only a y that would widen the gap past 20 does.
         if ((lowerIndicatorRectangle.y - upperIndicatorRectangle.y) > (2 * indicatorHeight)) {
            canIndicatorMove = true;
         } else if (selectedRect == UPPER_RECT) {
            if ((lowerIndicatorRectangle.y - y) > (2 * indicatorHeight)) {
               canIndicatorMove = true;
            }
         } else if (selectedRect == LOWER_RECT) {
            if ((y - upperIndicatorRectangle.y) > (2 * indicatorHeight)) {
               canIndicatorMove = true;
            }
         }

         if (canIndicatorMove) {
            if (selectedRect == UPPER_RECT) {
               // The upper marker cannot rise above its starting top, and the gap is checked again
               // with the new y: with the lower box at 125, y 104 leaves 21 and moves, y 110
               // leaves 15 and is ignored. The box top jumps straight to the mouse y.
               if (y >= origUpperIndicatorRectangle.y && (lowerIndicatorRectangle.y - y) > (2 * indicatorHeight)) {
                  upperIndicatorRectangle.y = y;
               }
            } else if (selectedRect == LOWER_RECT) {
               // The lower marker cannot sink below its starting top and must stay more than 20 px
               // under the upper one.
               if (y <= origLowerIndicatorRectangle.y && (y - upperIndicatorRectangle.y) > (2 * indicatorHeight)) {
                  lowerIndicatorRectangle.y = y;
               }
            }
         }

         // Repaints on every drag, which also recomputes controlMin and controlMax from the marker
         // positions.
         repaint();
      } else {
         // Plain mouse moves go to the standard processing.
         super.processMouseMotionEvent(e);
      }
   }

   public void processMouseEvent(MouseEvent e) {
      int x = e.getX();
      int y = e.getY();

      if (e.getID() == MouseEvent.MOUSE_PRESSED) {
         // A press outside both boxes clears the selection, so later drags move nothing.
         if (upperIndicatorRectangle.inside(x, y)) {
            selectedRect = UPPER_RECT;
         } else if (lowerIndicatorRectangle.inside(x, y)) {
            selectedRect = LOWER_RECT;
         } else {
            selectedRect = NEIGTHER_RECT;
         }

         repaint();
      } else if (e.getID() == MouseEvent.MOUSE_RELEASED) {
         selectedRect = NEIGTHER_RECT;
         repaint();

         // Sends controlMin and controlMax as left by the last paint rather than recomputing them
         // from the boxes.
         ImageInfo imageInfo = imageProcessingFrame.getImageInfo();
         imageInfo.min = controlMin;
         imageInfo.max = controlMax;

         if (imageProcessingFrame instanceof StackRGBImageFrame) {
            imageInfo = ((StackRGBImageFrame) imageProcessingFrame).adjustRGBImage(imageInfo.min, imageInfo.max);
         }

         ImageProcessingUtilites.createImage(imageProcessingFrame, imageInfo);
      } else {
         // Only presses and releases are handled here; clicks, enters and exits go to the standard
         // processing.
         super.processMouseEvent(e);
      }
   }

   /**
    * Left edge of the bar, leaving room for the labels drawn at x 10: the longer threshold's
    * character count, a minus sign included, plus 6 for " Max: ", times 7 px, so 0 and 4095 give
    * (4 + 6) * 7 = 70.
    */
   private int caculateLeftInsetOfControl() {
      int minThresholdCharacterLength = new Integer(minThreshold).toString().length();
      int maxThresholdCharacterLength = new Integer(maxThreshold).toString().length();

      int horizontalCharacterOffset = minThresholdCharacterLength;

      if (horizontalCharacterOffset < maxThresholdCharacterLength) {
         horizontalCharacterOffset = maxThresholdCharacterLength;
      }

      horizontalCharacterOffset = horizontalCharacterOffset + " Max: ".length();

      int x = horizontalCharacterOffset * 7;

      return x;
   }
}
