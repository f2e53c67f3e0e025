/*
 * Finds the frontmost document frame and, if that frame is an image, FITS header or histogram
 * window, calls that window's own print method. When there is no frame, or the frame is another
 * kind, nothing happens.
 */
package moi.gui;

import java.awt.event.ActionEvent;

import javax.swing.JInternalFrame;
import javax.swing.KeyStroke;

import moi.gui.windows.FITSHeaderFrame;
import moi.gui.windows.ImageProcessingFrame;
import moi.gui.windows.IntensityHistogramFrame;

class PrintMenuItemAction extends MenuItemAction {
	public PrintMenuItemAction(String text, int mnemonic, KeyStroke accelerator) {
		super(text);
		this.setMnemonic(mnemonic);
		this.setAccelerator(accelerator);
	}
	public void actionPerformed(ActionEvent ae) {
		JInternalFrame internalFrame = WindowUtilites.getTopDocumentFrame();

		if (internalFrame != null)
		{
			// Each of the three window classes declares its own print, so the cast selects which
			// one runs.
			if (internalFrame instanceof ImageProcessingFrame)
			{
				((ImageProcessingFrame)internalFrame).print();
			}
			else if (internalFrame instanceof FITSHeaderFrame)
			{
				((FITSHeaderFrame)internalFrame).print();
			}
			else if (internalFrame instanceof IntensityHistogramFrame)
			{
				((IntensityHistogramFrame)internalFrame).print();
			}
		}
	}
}
