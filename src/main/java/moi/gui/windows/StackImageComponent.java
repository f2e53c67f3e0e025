/*
 * Holds a stack of image canvases taken from single-image frames and shows one at a time, tracking
 * the shown one by index. Every way of changing the index (timer tick, scroll value, previous,
 * next, first, insert, delete) swaps the inherited imageCanvas field to the vector element at that
 * index, repaints, and asks the owning StackFrame to refresh its readout. A Swing Timer drives
 * playback by calling actionPerformed, which wraps around the stack. The walks over every image
 * use the index field as their loop counter, so they bracket the walk with saveState and
 * restoreState to return to the image that was showing.
 */
package moi.gui.windows;

import java.awt.AWTEvent;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.Timer;

import moi.gui.WindowUtilites;
import moi.ip.ImageInfo;
import moi.ip.ImageProcessingUtilites;
import moi.variables.Globals;

public class StackImageComponent extends ImageComponent implements ActionListener
{
	/**
	 * Ordered canvases of the stack; an image's position in this vector is its zero-based number
	 * in the stack.
	 */
	private Vector imageCanvasVector = null;
	private int imageCanvasIndex = 0;
	private int savedImageCanvasIndex = 0;
	private StackFrame stackFrame;
	private int framesPerSecond = 1;
	/**
	 * Non-null only while playback runs; startAnimation and stopAnimation use null as the running
	 * flag.
	 */
	private Timer timer;
	public StackImageComponent(StackFrame stackFrame, ImageProcessingFrame[] imageProcessingFrames)
	{
		this.enableEvents(AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK);
		this.stackFrame = stackFrame;
		imageCanvasVector = new Vector();
		for(int i=0; i<imageProcessingFrames.length; i++)
		{
			// Each frame passed in must be a SingleImageFrame for this cast to succeed; its image
			// and info are wrapped in a new canvas before the source frame is closed on the
			// desktop.
			SingleImageFrame singleImageFrame = (SingleImageFrame) imageProcessingFrames[i];
			imageCanvas = new ImageCanvas(stackFrame,singleImageFrame.getImage(),singleImageFrame.getImageInfo());
			imageCanvasVector.addElement(imageCanvas);
			Globals.desktopPane.getDesktopManager().closeFrame(imageProcessingFrames[i]);
		}
		imageCanvasIndex = 0;
		// Starts on the first image, so at least one frame must be passed in.
		imageCanvas = (ImageCanvas) imageCanvasVector.elementAt(imageCanvasIndex);
		timer = null;
	}
	public void actionPerformed(ActionEvent event)
	{
		imageCanvasIndex++;
		// Wraps playback: with 3 images, index 2 becomes 3 % 3 = 0 and the stack loops back to the
		// first image.
		imageCanvasIndex%=imageCanvasVector.size();
		imageCanvas = (ImageCanvas) imageCanvasVector.elementAt(imageCanvasIndex);
		super.repaint();
		stackFrame.updateReadout();
		// Keeps the frame's scroll control in step with the timer-driven index.
		stackFrame.setScrollValue(imageCanvasIndex);
	}
	public synchronized void startAnimation()
	{
		if(timer==null)
		{
			// The delay is whole milliseconds from integer division: 3 frames per second gives
			// 1000/3 = 333 ms between ticks.
			timer = new Timer(1000/framesPerSecond,this);
			timer.start();
		}
	}
	public synchronized void stopAnimation()
	{
		if(timer!=null)
		{
			timer.stop();
			timer = null;
		}
	}
	public int getCurrentImageIndex()
	{
		return imageCanvasIndex;
	}
	public int getNumberOfImages()
	{
		return imageCanvasVector.size();
	}
	public boolean setImageValue(int value)
	{
		// Jumps straight to the given index; unlike the timer path it does not push the index back
		// to the scroll control.
		imageCanvas = (ImageCanvas) imageCanvasVector.elementAt(value);
		imageCanvasIndex = value;
		super.repaint();
		stackFrame.updateReadout();
		return true;
	}
	public boolean selectPreviousImage()
	{
		// Stops at the first image instead of wrapping, returning false so the caller knows
		// nothing changed.
		if((imageCanvasIndex-1)<0)
			return false;
		imageCanvasIndex--;
		imageCanvas = (ImageCanvas) imageCanvasVector.elementAt(imageCanvasIndex);
		super.repaint();
		stackFrame.updateReadout();
		return true;
	}
	public boolean selectNextImage()
	{
		// Stops at the last image, index size-1, returning false instead of wrapping.
		if((imageCanvasIndex+1)>(imageCanvasVector.size()-1))
			return false;
		imageCanvasIndex++;
		imageCanvas = (ImageCanvas) imageCanvasVector.elementAt(imageCanvasIndex);
		super.repaint();
		stackFrame.updateReadout();
		return true;
	}
	public void selectFirstImage()
	{
		imageCanvasIndex = 0;
		imageCanvas = (ImageCanvas) imageCanvasVector.elementAt(imageCanvasIndex);
		super.repaint();
		stackFrame.updateReadout();
	}
	public void saveState()
	{
		savedImageCanvasIndex = imageCanvasIndex;
	}
	public void restoreState()
	{
		imageCanvasIndex = savedImageCanvasIndex;
		imageCanvas = (ImageCanvas) imageCanvasVector.elementAt(imageCanvasIndex);
		super.repaint();
		stackFrame.updateReadout();
	}
	public int getFramesPerSecond()
	{
		return framesPerSecond;
	}
	public synchronized void setFramesPerSecond(int framesPerSecond)
	{
		this.framesPerSecond = framesPerSecond;
		// A running timer is replaced so the new rate takes effect at once; a stopped one picks up
		// the rate on the next startAnimation.
		if(timer!=null)
		{
			timer.stop();
			timer = new Timer(1000/framesPerSecond,this);
			timer.start();
		}
	}
	public void addImage(ImageProcessingFrame imageProcessingFrame)
	{
		imageCanvas = new ImageCanvas(stackFrame,imageProcessingFrame.getImage(),imageProcessingFrame.getImageInfo());
		Globals.desktopPane.getDesktopManager().closeFrame(imageProcessingFrame);
		// The new image goes right after the current one and becomes current: with the index at 1,
		// it is inserted at 2 and the old images from 2 on shift up by one.
		imageCanvasIndex++;
		imageCanvasVector.insertElementAt(imageCanvas,imageCanvasIndex);
		super.repaint();
		stackFrame.updateReadout();
	}
	public void deleteImage()
	{
		imageCanvasVector.removeElementAt(imageCanvasIndex);
		// Moves back to the previous image, except at index 0 where the following image has slid
		// into slot 0; deleting index 2 of 4 shows the former index 1.
		if(imageCanvasIndex==0)
			imageCanvasIndex = 0;
		else
			imageCanvasIndex--;
		imageCanvas = (ImageCanvas) imageCanvasVector.elementAt(imageCanvasIndex);
		super.repaint();
		// The stack is now one shorter, so the scroll range is updated before the readout.
		stackFrame.setMaximumScroll();
		stackFrame.updateReadout();
	}
	public ImageProcessingFrame[] getImageProcessingFrames()
	{
		// The loop below counts with the index field itself, so its value is saved here and
		// restored afterwards.
		saveState();
		ImageProcessingFrame[] imageProcessingFrames = new ImageProcessingFrame[imageCanvasVector.size()];
		for(imageCanvasIndex=0; imageCanvasIndex<imageCanvasVector.size(); imageCanvasIndex++)
		{
			imageCanvas = (ImageCanvas) imageCanvasVector.elementAt(imageCanvasIndex);
			super.repaint();
			stackFrame.updateReadout();
			ImageInfo imageInfo = imageCanvas.getImageInfo();
			// Each new frame gets a window name made unique from the image's file name.
			imageProcessingFrames[imageCanvasIndex] = new SingleImageFrame(imageCanvas.getImage(),imageInfo.filePath,WindowUtilites.createUniqueWindowName(imageInfo.fileName),imageInfo);
		}
		restoreState();
		return imageProcessingFrames;
	}
	public void reBuildImages()
	{
		saveState();
		// Regenerates the image of each canvas from its ImageInfo, then returns to the saved
		// image.
		for(imageCanvasIndex=0; imageCanvasIndex<imageCanvasVector.size(); imageCanvasIndex++)
		{
			imageCanvas = (ImageCanvas) imageCanvasVector.elementAt(imageCanvasIndex);
			ImageInfo imageInfo = imageCanvas.getImageInfo();
			Image image = ImageProcessingUtilites.buildImage(imageInfo);
			imageCanvas.changeImage(image);
		}
		restoreState();
	}
}
