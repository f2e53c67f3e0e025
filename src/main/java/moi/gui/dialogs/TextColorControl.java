/*
 * Panel that shows the current text color as a clickable swatch. Pressing the swatch opens a color
 * chooser and passes the chosen color to FontDialog's static setNewColor.
 */
package moi.gui.dialogs;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JColorChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;

class TextColorControl extends JPanel {
	public FontDialog fontDialog;

	public TextColorControl(FontDialog fontDialog) {
		setSize(new Dimension(64, 64));
		this.fontDialog = fontDialog;
		setLayout(new FlowLayout());
		add(new JLabel("Color:", JLabel.RIGHT));
		add(new ColorPatch(this, FontDialog.getCurrentColor(), fontDialog));
	}

	/**
	 * Swatch whose background is the color on display; it starts from
	 * FontDialog.getCurrentColor(), which the outer panel passes in.
	 */
	static class ColorPatch extends JPanel {
		Color selectedColor;
		final TextColorControl textColorControl;

		public ColorPatch(TextColorControl control, Color color, FontDialog fontDialog) {
			textColorControl = control;
			setBorder(BorderFactory.createEtchedBorder());
			setBackground(color);
			addMouseListener(
				new MouseAdapter() {
			        public void mousePressed(MouseEvent e) {
			        	// The chooser opens on the swatch's current color and returns null on
			        	// cancel, which leaves both the swatch and FontDialog's color unchanged.
			        	selectedColor = JColorChooser.showDialog(ColorPatch.this, "Pick A Color", getBackground());
			        	if (selectedColor != null) {
			        		setBackground(selectedColor);
			        		repaint();
			        		FontDialog.setNewColor(selectedColor);
			        	}
			        }
			    });
			}
	}
}
