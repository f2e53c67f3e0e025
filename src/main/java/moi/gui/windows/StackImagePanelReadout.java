package moi.gui.windows;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Toolkit;

import javax.swing.JPanel;

/**
 * The panel that the image identifier label is displayed.
 */
class StackImagePanelReadout extends JPanel
{
	/**
	 * The font used to display the image identifier.
	 */
	private Font font;
	/**
	 * The width of this panel.
	 */
	private int width;
	/**
	 * The height of this panel.
	 */
	private int height;
	/**
	 * The stack frame this panel is a member of.
	 */
	private StackFrame stackFrame;
	/**
	 * Creates a new instance of StackImagePanelReadout.
	 */
	public StackImagePanelReadout(StackFrame stackFrame)
	{
		this.stackFrame = stackFrame;
		font = new Font("Palatino",Font.BOLD,12);
		FontMetrics fm = Toolkit.getDefaultToolkit().getFontMetrics(font);
		int lineHeight = fm.getHeight();
		width = 50;
		// Half a line of padding, e.g. a 16 pixel line gives a 24 pixel panel.
		height = (int)(lineHeight*1.5);
		this.setPreferredSize(new Dimension(width,height));
	}
	/**
	 * Paints this panel.
	 */
	public void paint(Graphics g)
	{
		this.requestFocus();
		g.setFont(font);
		FontMetrics fm = Toolkit.getDefaultToolkit().getFontMetrics(font);
		int lineHeight = fm.getHeight();
		// Shown 1-based, e.g. index 0 of 5 reads "1/5".
		String theString = (stackFrame.getCurrentImageIndex()+1) + "/" + stackFrame.getNumberOfImages();
		int stringWidth = fm.stringWidth(theString);
		g.setColor(Color.white);
		g.fillRect(0,0,width,height);
		g.setColor(Color.black);
		// Centred across the fixed 50 pixel width, with the baseline one line height down.
		g.drawString(theString,(int)((double)width/2-(double)stringWidth/2),lineHeight);
	}
}
