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
import moi.ip.ImageProcessingUtilites;
import moi.variables.ImageProcessingConstants;
import moi.variables.Resources;

/**
 * The frame window used to display and manipulate a stack consisting of 3 images, one for each RGB channel.
 */
public class StackRGBImageFrame extends ImageProcessingFrame implements InternalFrameListener
{
	/**
	 * The image info for the image that gets displayed for the red channel.
	 */
	private ImageInfo redImageInfo;
	/**
	 * The image info for the image that gets displayed for the green channel.
	 */
	private ImageInfo greenImageInfo;
	/**
	 * The image info for the image that gets displayed for the blue channel.
	 */
	private ImageInfo blueImageInfo;
	/**
	 * Creates a new instance of StackRGBImageFrame.
	 */
	public StackRGBImageFrame(ImageInfo redImageInfo, ImageInfo greenImageInfo, ImageInfo blueImageInfo)
	{
		super(ImageProcessingConstants.STACK_RGB);
		// the frame's own listener disposes it unless the closing is cancelled
		this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		this.redImageInfo = redImageInfo;
		this.greenImageInfo = greenImageInfo;
		this.blueImageInfo = blueImageInfo;
		// Only the combined image is shown; the three channel infos are kept so adjustRGBImage can
		// rebuild it.
		ImageInfo imageInfo = ImageProcessingUtilites.convertStackToRGBImage(redImageInfo,greenImageInfo,blueImageInfo);
		Image image = ImageProcessingUtilites.buildImage(imageInfo);
		this.getContentPane().setLayout(new BorderLayout());
		ToolPalette ROIToolPalette = new ToolPalette(Resources.ROISelectionToolImages,new ROIToolPaletteButtonClient(this));
		this.getContentPane().add(ROIToolPalette,BorderLayout.NORTH);
		imageComponent = new ImageComponent(this,image,imageInfo);
		JScrollPane scrollPane = new JScrollPane(imageComponent);
		this.getContentPane().add(scrollPane,BorderLayout.CENTER);
		sizeAndPlace();
		this.addInternalFrameListener(this);
	}
	public void internalFrameActivated(InternalFrameEvent internalFrameEvent)
	{
		WindowUtilites.activateAdjustImageFrame();
	}
	public void internalFrameClosed(InternalFrameEvent internalFrameEvent)
	{
		System.gc();
	}
	public void internalFrameClosing(InternalFrameEvent internalFrameEvent)
	{
		// A CancelException from closeDocument skips dispose, and because the default close
		// operation does nothing, the frame stays open.
		try { DocumentAdministration.closeDocument(this,false); this.dispose(); } catch(CancelException cancelException) {}
	}
	public void internalFrameDeactivated(InternalFrameEvent internalFrameEvent) {}
	public void internalFrameDeiconified(InternalFrameEvent internalFrameEvent) {}
	public void internalFrameIconified(InternalFrameEvent internalFrameEvent) {}
	public void internalFrameOpened(InternalFrameEvent internalFrameEvent) {}
	/**
	 * Adjusts the minimum and maximum intensity range of the color image by adjusting the minimum and maximum for each color channel.
	 */
	public ImageInfo adjustRGBImage(int min, int max)
	{
		// x += (min - x) sets x to min, so all three channels end up with the same min and max.
		redImageInfo.min += (min-redImageInfo.min);
		redImageInfo.max += (max-redImageInfo.max);
		greenImageInfo.min += (min-greenImageInfo.min);
		greenImageInfo.max += (max-greenImageInfo.max);
		blueImageInfo.min += (min-blueImageInfo.min);
		blueImageInfo.max += (max-blueImageInfo.max);
		// Each min is clamped to 0..255, but each max is only capped at 255 and gets no lower
		// bound.
		int maxDepth = 255;
		if(redImageInfo.min<0)
			redImageInfo.min = 0;
		else if(redImageInfo.min>maxDepth)
			redImageInfo.min = maxDepth;
		if(redImageInfo.max>maxDepth)
			redImageInfo.max = maxDepth;
		if(greenImageInfo.min<0)
			greenImageInfo.min = 0;
		else if(greenImageInfo.min>maxDepth)
			greenImageInfo.min = maxDepth;
		if(greenImageInfo.max>maxDepth)
			greenImageInfo.max = maxDepth;
		if(blueImageInfo.min<0)
			blueImageInfo.min = 0;
		else if(blueImageInfo.min>maxDepth)
			blueImageInfo.min = maxDepth;
		if(blueImageInfo.max>maxDepth)
			blueImageInfo.max = maxDepth;
		// The channel infos are changed in place; the returned combined info is not stored in this
		// frame.
		ImageInfo imageInfo = ImageProcessingUtilites.convertStackToRGBImage(redImageInfo,greenImageInfo,blueImageInfo);
		return imageInfo;
	}
	/**
	 * returns the image info array of images that are the constituents of this RGB image.
	 */
	public ImageInfo[] getRGBImageInfos()
	{
		// Order is red, green, blue; the array holds this frame's own info objects, so changes to
		// them affect later adjustments.
		ImageInfo[] imageInfos = {redImageInfo,greenImageInfo,blueImageInfo};
		return imageInfos;
	}
}
