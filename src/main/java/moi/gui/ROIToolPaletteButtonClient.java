/*
 * Handles clicks on the region-of-interest tool palette for one image window by installing a new
 * ROI object of the chosen kind in that image's ImageInfo. A double click on the magnify, text or
 * pen tool runs a secondary action instead: zooming fully out, or opening the font or pen dialog.
 * Before switching, it applies rules between tools. The magnify tool is refused under "Mac OS" and
 * while the image zoom is above 1. The text and pen tools are refused on FITS images, and the text
 * tool is refused above magnification 1. A refusal shows a message and returns false.
 */
package moi.gui;

import javax.swing.JOptionPane;

import moi.controls.ToolPaletteButtonClient;
import moi.gui.dialogs.FontDialog;
import moi.gui.dialogs.PenDialog;
import moi.gui.windows.ImageProcessingFrame;
import moi.ip.ImageInfo;
import moi.ip.roi.CircleROI;
import moi.ip.roi.LineROI;
import moi.ip.roi.MagnifyROI;
import moi.ip.roi.PenROI;
import moi.ip.roi.RectangleROI;
import moi.ip.roi.TextROI;
import moi.variables.Globals;

public class ROIToolPaletteButtonClient implements ToolPaletteButtonClient
{
	/**
	 * The window whose ImageInfo receives the new ROI at the end of toolSelected.
	 */
	private ImageProcessingFrame imageProcessingFrame;

	/**
	 * Tool numbers passed to toolSelected; the switch maps each one to one ROI class.
	 */
	public static final int LINE_SELECTION_TOOL = 0;
	public static final int RECTANGLE_SELECTION_TOOL = 1;
	public static final int CIRCLE_SELECTION_TOOL = 2;
	public static final int MAGNIFICATION_SELECTION_TOOL = 3;
	public static final int TEXT_SELECTION_TOOL = 4;
	public static final int PEN_SELECTION_TOOL = 5;

	public ROIToolPaletteButtonClient(ImageProcessingFrame imageProcessingFrame)
	{
		this.imageProcessingFrame = imageProcessingFrame;
	}

	/**
	 * With clickCount 2, the magnify, text and pen tools run their secondary action and return
	 * without replacing the ROI. For example, double-clicking magnify while a MagnifyROI is active
	 * calls zoomAllOut. A double click on magnify while another ROI is active falls through to
	 * normal selection.
	 */
	public boolean toolSelected(int selectedToolNumber, int clickCount)
	{
		if (clickCount == 2)
		{
			if (selectedToolNumber == MAGNIFICATION_SELECTION_TOOL)
			{
				ImageProcessingFrame imageProcessingFrame = WindowUtilites.getTopImageProcessingFrame();
				ImageInfo imageInfo = imageProcessingFrame.getImageInfo();

				if (imageInfo.roi instanceof MagnifyROI)
				{
					((MagnifyROI)imageInfo.roi).zoomAllOut();
					return true;
				}
			}
			else if (selectedToolNumber == TEXT_SELECTION_TOOL)
			{
				new FontDialog();
				return true;
			}
			else if (selectedToolNumber == PEN_SELECTION_TOOL)
			{
				new PenDialog();
				return true;
			}
		}

	    //  Make sure only one magnification level is in use at any one time.

	    if (selectedToolNumber == MAGNIFICATION_SELECTION_TOOL)
	    {
			// Only an OS name exactly equal to "Mac OS" is blocked here.
			if (System.getProperty("os.name").equals("Mac OS"))
			{
				JOptionPane.showMessageDialog(Globals.applicationFrame, "Magnification tool does not work with Mac OS9!");
				return false;
			}

	    	ImageProcessingFrame imageProcessingFrame = WindowUtilites.getTopImageProcessingFrame();
	    	ImageInfo imageInfo = imageProcessingFrame.getImageInfo();

	    	// Mirrors the zoom-in key check in MenuManager, so window zoom and the magnify tool
	    	// are never combined; a zoom of 2, for example, blocks the tool.
	    	if (imageInfo.zoom > 1)
	    	{
	    		JOptionPane.showMessageDialog(Globals.applicationFrame, "Window magnification tool does not work with Image Info magnification.\nYou can use one or the other.");
	    		return false;
	    	}

	    	// Choosing magnify again while it is already the active ROI steps out one level
	    	// instead of replacing it.
	    	if (imageInfo.roi instanceof MagnifyROI)
	    	{
	    		((MagnifyROI)imageInfo.roi).zoomOut();
	    		return true;
	    	}
	    }

		// Annotations can only be put on GIFs.

		if ((selectedToolNumber == TEXT_SELECTION_TOOL) || (selectedToolNumber == PEN_SELECTION_TOOL))
		{
	    	ImageProcessingFrame imageProcessingFrame = WindowUtilites.getTopImageProcessingFrame();
	    	ImageInfo imageInfo = imageProcessingFrame.getImageInfo();

			// The format string is compared exactly against "FITS".
			if (imageInfo.format.equals("FITS"))
			{
				JOptionPane.showMessageDialog(Globals.applicationFrame, "You must first save this image as a GIF to use this tool.");
				return false;
			}
		}

		// Text tool does not work for magnification greater than 1.

		if (selectedToolNumber == TEXT_SELECTION_TOOL)
		{
	    	ImageProcessingFrame imageProcessingFrame = WindowUtilites.getTopImageProcessingFrame();
	    	ImageInfo imageInfo = imageProcessingFrame.getImageInfo();

			if (imageInfo.scaleInfo.getMagnification() > 1)
			{
				JOptionPane.showMessageDialog(Globals.applicationFrame, "Text tool does not work with magnification greater than 1.");
				return false;
			}
		}

    	// A MagnifyROI about to be replaced is stored in scaleInfo first. Choosing the magnify
    	// tool later restores that same object, with its state, instead of starting fresh.
    	ImageInfo imageInfo = imageProcessingFrame.getImageInfo();

    	if (imageInfo.roi instanceof MagnifyROI)
    	{
    		imageInfo.scaleInfo.setMagnifyROI((MagnifyROI)imageInfo.roi);
    	}

		switch (selectedToolNumber)
		{
			case LINE_SELECTION_TOOL:
				imageInfo.roi = new LineROI();
				break;
			case RECTANGLE_SELECTION_TOOL:
				imageInfo.roi = new RectangleROI();
				break;
			case CIRCLE_SELECTION_TOOL:
				imageInfo.roi = new CircleROI();
				break;
			case MAGNIFICATION_SELECTION_TOOL:
				// Reuses the stored MagnifyROI when there is one; a new one is created only when
				// none has been stored.
				imageInfo.roi = imageInfo.scaleInfo.getMagnifyROI();
				if (imageInfo.roi == null)
				{
					imageInfo.roi = new MagnifyROI();
				}
				break;
			case TEXT_SELECTION_TOOL:
				imageInfo.roi = new TextROI();
				break;
			case PEN_SELECTION_TOOL:
				imageInfo.roi = new PenROI();
				break;
		}
		// A tool number outside the six constants leaves the ROI unchanged but still returns true.
		return true;
	}

	/**
	 * Describes this window's current ROI, so roi must not be null.
	 */
	public String toString()
	{
		ImageInfo imageInfo = imageProcessingFrame.getImageInfo();
		return imageInfo.roi.toString();
	}
}
