/*
 * Draws a horizontal strip of tool icons, highlights the chosen one, and reports presses on it to
 * a ToolPaletteButtonClient. The constructor splits the image array into unselected and selected
 * pairs and builds one hit rectangle per tool. paint draws each icon in the state given by
 * selectedToolNumber, then the client's text to the right. processMouseEvent maps a press to a
 * tool, detects double clicks and lets the client reject the change.
 */
package moi.controls;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;

public class ToolPalette extends JPanel {
	public static final int DOUBLE_CLICK_DURATION= 250;
	private Image[]	unSelectedImages;
	private Image[]	selectedImages;
	private Rectangle[]	rectangles;
	private ToolPaletteButtonClient toolPaletteButtonClient;
	private int	selectedToolNumber;
	private int	totalIconWidth= 0;
	/**
	 * Time of the last mouse release; it is zero until the first release, so the first press
	 * always counts as a single click.
	 */
	private long	startTime= 0;

	public ToolPalette(Image[] images, ToolPaletteButtonClient toolPaletteButtonClient) {
		
		// Without this, processMouseEvent would not receive presses and releases unless a mouse
		// listener were registered.
		enableEvents(AWTEvent.MOUSE_EVENT_MASK);
		
		this.toolPaletteButtonClient= toolPaletteButtonClient;
		
		
		// two images per tool
		int	max= images.length/2;

		unSelectedImages= new Image[max];
		selectedImages= new Image[max];
		rectangles= new Rectangle[max];

		int	width= 0;
		int	height= 0;
		int	im= 0;

		// Pairs are consumed in order: six images give three tools, and tool 1 takes images[2] as
		// unselected and images[3] as selected.
		for (int i= 0; i<max; i++) {
			width= images[i].getWidth(this);
			height= images[i].getHeight(this);

			rectangles[i]= new Rectangle(i* width, 0, width, height);

			unSelectedImages[i]= images[im];
			im++;
			selectedImages[i]= images[im];
			im++;
			
			totalIconWidth += width;
		}
		selectedToolNumber= 0;

		setPreferredSize(new Dimension(totalIconWidth, height));
		setBackground(Color.white);
	}
	
	public void paint(Graphics g) {
		g.setColor(Color.white);
		g.fillRect(0, 0, size().width-1, size().height-1);

		for (int i= 0; i<unSelectedImages.length; i++) {
			if (selectedToolNumber == i) {
				g.drawImage(selectedImages[i],	rectangles[i].x, rectangles[i].y, this);
			} else {
				g.drawImage(unSelectedImages[i],	rectangles[i].x, rectangles[i].y, this);
			}
		}

		g.setColor(Color.black);

		Font font= new Font("Monaco", Font.PLAIN, 9);

		g.setFont(font);
		FontMetrics	fm= Toolkit.getDefaultToolkit().getFontMetrics(font);

		int	lineHeight= fm.getHeight();

		g.drawString(toolPaletteButtonClient.toString(), totalIconWidth+32, (size().height-1)/2+lineHeight/2);
	}
	
	public void processMouseEvent(MouseEvent e) {
		int	x= e.getX();
		int	y= e.getY();
		Point	point= new Point(x, y);
		int	lastSelectedToolNumber= selectedToolNumber;

		if (e.getID() == MouseEvent.MOUSE_PRESSED) {
			selectedToolNumber= whatToolSelected(point);
			// A press outside every icon keeps the old selection and skips both the client call
			// and the double-click timing.
			if (selectedToolNumber==-1) {
				selectedToolNumber= lastSelectedToolNumber;
				return;
			}
			
			repaint();

			int	clickCount= 1;
			long	currentTime= System.currentTimeMillis();
			// A press within 250 ms of the previous release counts as a double click; a release at
			// 1000 and a press at 1200 give clickCount 2.
			if (currentTime-startTime<DOUBLE_CLICK_DURATION) {
				clickCount= 2;
			}

			// notify the client; it may reject the selection
			if (!toolPaletteButtonClient.toolSelected(selectedToolNumber, clickCount)) {
				// restore
				selectedToolNumber= lastSelectedToolNumber;
				repaint();
			}
		} else if (e.getID() == MouseEvent.MOUSE_RELEASED) {
			startTime= System.currentTimeMillis();
		}
	}
	
	private int whatToolSelected(Point point) {
		for (int i= 0; i<unSelectedImages.length; i++) {
			if (rectangles[i].contains(point)) {
				return i;
			}
		}
		
		return -1;
	}
}
