/*
 * Shows an image window's formatted FITS header as read-only plain text in a scrollable internal
 * frame, with copy, select-all and print acting on that text.
 */
package moi.gui.windows;

import java.awt.Dimension;
import java.awt.event.MouseEvent;

import javax.swing.JEditorPane;
import javax.swing.JInternalFrame;
import javax.swing.JScrollPane;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

import lib.GraphicsUtilities;

public class FITSHeaderFrame
	extends JInternalFrame
{
	// Private variables
	private JEditorPane fitsTextPane;
	private String imageFileName;

	public FITSHeaderFrame(ImageProcessingFrame imageProcessingFrame)
	{
		// Resizable, closable and iconifiable; maximizable only when the OS name starts with Mac
		// OS.
		super("FITS Header of " + imageProcessingFrame.getFileName(), true, true, 
			System.getProperty("os.name").startsWith("Mac OS"), true);
		setVisible(true);
		String fitsHeader = imageProcessingFrame.getFormatedFITSHeader();
		// Taken once at construction; getImageFileName returns this stored value.
		imageFileName = imageProcessingFrame.getFileName();
		fitsTextPane = new JEditorPane("text/plain", fitsHeader);
		fitsTextPane.setEditable(false);
		JScrollPane scrollPane = new JScrollPane(fitsTextPane);
		getContentPane().add(scrollPane);
		setSize(new Dimension(500, 500));
		this.addInternalFrameListener(new InternalFrameListener()
		{
			public void internalFrameActivated(InternalFrameEvent e)
			{}
			public void internalFrameClosed(InternalFrameEvent e)
			{
				System.gc();
			}
			public void internalFrameClosing(InternalFrameEvent e)
			{}
			public void internalFrameDeactivated(InternalFrameEvent e)
			{}
			public void internalFrameDeiconified(InternalFrameEvent e)
			{}
			public void internalFrameIconified(InternalFrameEvent e)
			{}
			public void internalFrameOpened(InternalFrameEvent e)
			{}
		});
	}

	/**
	 * Same drag clamp: a frame moved above y = 0 is put back at y = 0 with its size and x
	 * unchanged.
	 */
	public void processMouseMotionEvent(MouseEvent me)
	{
		super.processMouseMotionEvent(me);
		// Keep the title bar from being dragged above the top edge
		if (getY() < 0)
		{
			reshape(getX(), 0, getWidth(), getHeight());
		}
	}

	public void copyDataToClipboard()
	{
		// Copies only the current selection, so selectAll must be called first to copy the whole
		// header.
		fitsTextPane.copy();
	}

	public void selectAll()
	{
		fitsTextPane.selectAll();
	}

	public void print()
	{
		// Prints the full header text, whatever is selected.
		GraphicsUtilities.printText(fitsTextPane.getText(), fitsTextPane.getFont(), "FITS Header");
	}

	public String getImageFileName()
	{
		return imageFileName;
	}
}
