package moi.gui.windows;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.image.MemoryImageSource;

import javax.swing.JPanel;

import lib.Format;
import lib.GraphicsUtilities;

import moi.ip.ImageInfo;
import moi.ip.ImageStats;
import moi.ip.color.GrayColorInfo;

/**
 * Draws the bin histogram, a gray ramp and the statistics. The statistics are computed once from
 * the image data at construction.
 */
class IntensityHistogramPanel extends JPanel{
  
  /**
   * Bars grow up from y = 150 to y = 20 at the tallest, with one pixel column for each of 256
   * bins.
   */
  private int baseOfHistogram = 150;
  private int heightOfHistrogram =130;
  private int widthOfHistogram =256;
  private int hightOfGreyScaleRamp =10;
  private Image linearGrayScaleImage = null;
  private ImageInfo imageInfo;
  private ImageStats imageStats;
  private Image offscreenImage = null;
  private Graphics offscreenImageGraphics;
  
  public IntensityHistogramPanel(ImageProcessingFrame imageProcessingFrame){
    imageInfo = imageProcessingFrame.getImageInfo();
    imageStats = new ImageStats(imageProcessingFrame.getData(), imageInfo.bitDepth);
    createLinearGrayScaleImage();
 }
  
  /**
   * This to avoid jitter need to use offscreen graphics
   */
  public void paint(Graphics g){
    // drawing a complex bitmap in an offscreen image and
    //   then painting it to the screen Graphics context reduces jitter
    if(offscreenImage == null){
      // Drawn only on the first paint, at the size at that moment. Later paints scale this image
      // rather than redraw it.
      offscreenImage = GraphicsUtilities.createOffscreenImage(getSize().width, getSize().height);
      offscreenImageGraphics = offscreenImage.getGraphics();
      draw(offscreenImageGraphics);
    }
    
    g.drawImage(offscreenImage, 0, 0, getSize().width, getSize().height, Color.white, this);
  }
    
  /**
   * 350 by 279.
   */
  public Dimension preferredSize(){
    return new Dimension(IntensityHistogramFrame.FRAME_WIDTH,
                         IntensityHistogramFrame.FRAME_HEIGHT - 16);
  }


  /**
   * Draw the histogram
   */
  private void draw(Graphics g){
    // erase the back ground
    g.setColor(Color.white);
    Dimension size = getSize();
    g.fillRect(0, 0, size.width, size.height);
    
    g.setColor(Color.black);
    
    
    // get the minimum and maximum bin counts
    int[] dataBin = imageStats.getDataBin();
    // Starting at the extremes lets the first bin set the range. With no bins, minY stays at
    // Integer.MAX_VALUE.
    int minY = Integer.MAX_VALUE;
    int maxY = 0;
    for(int i=0; i<dataBin.length; i++){
      if(dataBin[i] < minY)
        minY = dataBin[i];
      
      if(dataBin[i] > maxY)
        maxY = dataBin[i];
    }
    
    
    // width of bin in intensity units
    double binWidth = (imageStats.getMax() - imageStats.getMin())/255.0;
    
    // create y axis map
    int xOffset = (int)(size.width/2.0 - widthOfHistogram/2.0);
    // The slope is negative because screen y grows downward. Math.max avoids dividing by zero when
    // every bin is equal. For example, counts 0 to 260 give -0.5, so a count of 260 reaches y =
    // 20.
    double slopeY = (double)(-heightOfHistrogram)/Math.max(1, maxY - minY);
    
    // draw histogram line by line
    int valueY;
    // Each bin takes one column, so the bars fit the box only while dataBin has at most
    // widthOfHistogram entries.
    for(int i=0; i<dataBin.length; i++){
      // compute y value
      valueY = (int)(slopeY * (dataBin[i] - minY) + baseOfHistogram);
      // draw vertical line at x = i
      g.drawLine(xOffset + i, baseOfHistogram, xOffset + i, valueY);
    }

    
    // draw the containing box outline
    Rectangle graphBox = new Rectangle(xOffset - 1, baseOfHistogram - heightOfHistrogram - 1, widthOfHistogram + 2, heightOfHistrogram + 2);
    g.drawRect(graphBox.x, graphBox.y, graphBox.width, graphBox.height);
    
    
    // draw  labels
    
    // create labels for x axis and y axis min and max lables
    String xMinLabel = "0";
    String xMaxLabel = "255";
    // 8-bit images always label the axis 0 to 255. Other depths show the actual min and max.
    if(imageInfo.bitDepth != 8){
      xMinLabel = new Integer(imageStats.getMin()).toString();
      xMaxLabel = new Integer(imageStats.getMax()).toString();
    }
    String yMinLabel = new Integer(minY).toString();
    String yMaxLabel = new Integer(maxY).toString();
    
    // set the font FONT and font metric
    Font font = new Font("Monaco", Font.PLAIN, 9);
    g.setFont(font);
    FontMetrics fm = Toolkit.getDefaultToolkit().getFontMetrics(font);
    
    // compute the y offset for the text lines
    int lineHeight = fm.getHeight();
    // The vertical step used to space the label lines below the graph.
    int y = lineHeight/2 + fm.getAscent()/2;
    
    // draw the y axis min and max labels
    g.drawString(yMinLabel, graphBox.x - fm.stringWidth(yMinLabel) - 2, graphBox.y + graphBox.height);
    g.drawString(yMaxLabel, graphBox.x - fm.stringWidth(yMaxLabel) - 2, graphBox.y);
    
    
    // draw a grey scale ramp under the x axis
    // create and draw a box to hold the image
    Rectangle greyImageRampBox = new Rectangle(graphBox.x,  graphBox.y + graphBox.height + 2, widthOfHistogram + 2, hightOfGreyScaleRamp + 2);
    g.drawRect(greyImageRampBox.x, greyImageRampBox.y, greyImageRampBox.width, greyImageRampBox.height);
    g.drawImage(linearGrayScaleImage, greyImageRampBox.x + 1, greyImageRampBox.y + 1, widthOfHistogram + 1, hightOfGreyScaleRamp + 1, Color.white, this);
    
    // draw the x axis min and max labels centered on the ends of the graph box
    // NOTE the off set for the y position down of 3 this may be a font problem
    // 3 times y is the three lines up, 3 is a few pixels lower
    g.drawString(xMinLabel, graphBox.x - fm.stringWidth(xMinLabel)/2 , graphBox.y + graphBox.height + 3*y - 3);
    g.drawString(xMaxLabel, graphBox.x + graphBox.width - fm.stringWidth(xMaxLabel)/2 , graphBox.y + graphBox.height + 3*y - 3);
    
    // draw the image and stat labels
    g.drawString("Image: " + imageInfo.fileName, 3, graphBox.y + graphBox.height + y*4);
    
    g.drawString("Min: " + imageStats.getMin() + " Max: " + imageStats.getMax(), 3, graphBox.y + graphBox.height + y*5);
    
    // the field width is the length of the number rounded down
    // This is used to align the fields independently of the values
    int meanFieldWidth = new Integer((int)Math.floor(imageStats.getMean())).toString().length();
    
    g.drawString("Mode: " + imageStats.getMode() + " Mean: " + Format.formatDouble(meanFieldWidth, 3, imageStats.getMean()), 3, graphBox.y + graphBox.height + y*6);
    
    // the field width is the length of the number rounded down
    // This is used to align the fields independently of the values
    int varianceFieldWidth = new Integer((int)Math.floor(imageStats.getVariance())).toString().length();
    int standardDevFieldWidth = new Integer((int)Math.floor(imageStats.getStandardDev())).toString().length();
    g.drawString("Variance: " + Format.formatDouble(varianceFieldWidth, 3, imageStats.getVariance()) + " StandardDev: " + Format.formatDouble(standardDevFieldWidth, 3, imageStats.getStandardDev()), 3, graphBox.y + graphBox.height + y*7);
    
    // Draw the bin width only for images deeper than 8 bit
    if(imageInfo.bitDepth >8){
      int binWidthFieldWidth = new Integer((int)Math.floor(binWidth)).toString().length();
      g.drawString("Bin Width: " + Format.formatDouble(binWidthFieldWidth, 3, binWidth), 3, graphBox.y + graphBox.height + y*8);
    }
}
  
  public void print(){
    // offscreenImage stays null until the panel has been painted once.
    GraphicsUtilities.printImage(offscreenImage, "MicroObservatoryImage");
  }
  
  /**
   * Create the grey scale bit map
   */
  private void createLinearGrayScaleImage(){
    // NOTE: The widthOfHistogram is 256, this will make the linearGrayScaleImage matche the histogram
    if(linearGrayScaleImage == null){
      int width = widthOfHistogram;
      int height = hightOfGreyScaleRamp;
      // Every row holds 0 to 255 from left to right, so the ramp lines up with the bin columns.
      byte [] linearGrayData = new byte[width*height];
      for(int j=0; j<height; j++){
        for(int i=0; i<width; i++){
          linearGrayData[(j*width)+i] = (byte)i;
        }
      }
      
      GrayColorInfo grayColor = new GrayColorInfo();
      linearGrayScaleImage = Toolkit.getDefaultToolkit().createImage(new MemoryImageSource(width, height, grayColor.getColorModel(), linearGrayData, 0, width));
    }
  }
}
