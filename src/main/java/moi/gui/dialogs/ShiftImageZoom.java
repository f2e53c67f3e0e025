/*
 * Draws a 100 by 100 magnified view for the shift dialog. It stretches the control's background
 * zoom image and then the shifted zoom image over a white fill, adds a red crosshair, builds the
 * result in an offscreen buffer and then copies it to the panel.
 */
package moi.gui.dialogs;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JPanel;

import lib.GraphicsUtilities;

class ShiftImageZoom extends JPanel {
	public static final int ZOOM_WIDTH = 100;
	public static final int ZOOM_HEIGHT = 100;
	private Image offscreenImage = null;
	private ShiftImageControl shiftImageControl;
	
	public ShiftImageZoom(ShiftImageControl shiftImageControl) {
		this.shiftImageControl = shiftImageControl;
		setPreferredSize(new Dimension(ZOOM_WIDTH, ZOOM_HEIGHT));
	}

	public void paint(Graphics g) {
		System.gc();
		
		// The offscreen buffer is created on the first paint and reused on later ones.
		if (offscreenImage == null) {
			offscreenImage = GraphicsUtilities.createOffscreenImage(ZOOM_WIDTH, ZOOM_HEIGHT);
		}
		Graphics offscreenImageGraphics = offscreenImage.getGraphics();
		offscreenImageGraphics.setColor(Color.white);
		offscreenImageGraphics.fillRect(0, 0, size().width - 1, size().height - 1);
		Image backgroundZoomImage = shiftImageControl.getBackgroundZoomImage();
		if (backgroundZoomImage != null) {
			offscreenImageGraphics.drawImage(backgroundZoomImage, 0, 0, size().width - 1, size().height - 1, this);
		}

		Image shiftedZoomImage = shiftImageControl.getShiftedZoomImage();
		if (shiftedZoomImage != null) {
			offscreenImageGraphics.drawImage(shiftedZoomImage, 0, 0, size().width - 1, size().height - 1, this);

			// halfSide / zoom is integer division, so at 8X pixelsShown is 6 * 2 = 12 and scale is
			// about 8.33. centerOffset, half a magnified pixel, then puts the crosshair at 54; at
			// 2X it is 1 (center 51) and at 1X it is 0 (center 50).
			int halfSide = ZOOM_WIDTH / 2;
			int pixelsShown = halfSide / shiftImageControl.getZoom() * 2;
			double scale = (double)ZOOM_WIDTH / pixelsShown;
			int halfCrossHairLength = 2;
			int centerOffset = (int)(0.5 * scale);
			offscreenImageGraphics.setColor(Color.red);
			offscreenImageGraphics.drawLine(halfSide + centerOffset, halfSide + centerOffset - halfCrossHairLength,
											  halfSide + centerOffset, halfSide + centerOffset + halfCrossHairLength);
			offscreenImageGraphics.drawLine(halfSide + centerOffset - halfCrossHairLength, halfSide + centerOffset,
											  halfSide + centerOffset + halfCrossHairLength, halfSide + centerOffset);

			// The buffer reaches the screen only when a shifted zoom image exists; otherwise this
			// pass draws nothing on the panel.
			g.drawImage(offscreenImage, 0, 0, ZOOM_WIDTH, ZOOM_HEIGHT, Color.white, this);
		}
		offscreenImageGraphics.dispose();
	}
}
