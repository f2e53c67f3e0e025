/*
 * Static helpers for AWT images, drawing and printing. loadImage blocks until an image has loaded,
 * and copyImagetToOffscreenImage calls it first so that the image's size is known before it builds
 * a white offscreen image of that size through createOffscreenImage. The drawing helpers change
 * the state of the Graphics they are given: drawThickLine leaves its colour set, and the
 * antialiasing helpers switch one rendering hint. printImage and printText each wrap their content
 * in a Printable and pass it to print, which shows the print dialog and prints only if the user
 * accepts it.
 */
package lib;

import java.awt.BasicStroke;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.swing.RepaintManager;

//-----------------------------------------------------------------------------
public class GraphicsUtilities {

	//------------------------------------------------------------------------
	/**
	 * Waits until the image is loaded.
	 */
	//-----
	public static void loadImage(Image image) {
		// The MediaTracker needs a component only to watch loading, so a new Canvas serves; ID 0
		// groups the single image.
		MediaTracker mediaTracker = new MediaTracker(new Canvas());
		mediaTracker.addImage(image, 0);
		try {
			// Blocks the calling thread until the image has loaded or failed. On an interrupt the
			// method still returns after printing the message, so the image may be incomplete.
			mediaTracker.waitForID(0);
		} catch (InterruptedException ie) {
			System.err.println("Failed mediaTracker.waitForID(0): " + ie.getMessage());
		}
	} //-- end loadImage() -------------------------------------------------------

	//------------------------------------------------------------------------
	/**
	 * An image to draw on that starts white; its graphics clear to white and
	 * draw in black, as a component's offscreen image does.
	 */
	//-----
	public static Image createOffscreenImage(int width, int height) {
		// The anonymous subclass makes every getGraphics call return a fresh Graphics2D with a
		// white background and a black drawing colour, so clearRect on it paints white.
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB) {
			public Graphics getGraphics() {
				Graphics2D graphics = createGraphics();
				graphics.setBackground(Color.white);
				graphics.setColor(Color.black);
				return graphics;
			}
		};
		Graphics graphics = image.getGraphics();
		// A new TYPE_INT_RGB image starts with all pixels zero, which is black; clearing with the
		// white background makes it start white.
		graphics.clearRect(0, 0, width, height);
		graphics.dispose();
		return image;
	} //-- end createOffscreenImage() --------------------------------------------

	//------------------------------------------------------------------------
	/**
	 * An offscreen image of the same size with the image drawn on it.
	 */
	//-----
	public static Image copyImagetToOffscreenImage(Image image) {
		// Loading comes first because getWidth(null) and getHeight(null) return -1 while the size
		// is still unknown.
		loadImage(image);
		Image offscreenImage = createOffscreenImage(image.getWidth(null), image.getHeight(null));
		Graphics graphics = offscreenImage.getGraphics();
		// A null observer is enough here because the image is fully loaded by now.
		graphics.drawImage(image, 0, 0, null);
		graphics.dispose();
		return offscreenImage;
	} //-- end copyImagetToOffscreenImage() --------------------------------------

	//------------------------------------------------------------------------
	//-----
	public static void disableDoubleBuffering(Component component) {
		RepaintManager.currentManager(component).setDoubleBufferingEnabled(false);
	} //-- end disableDoubleBuffering() ------------------------------------------

	//------------------------------------------------------------------------
	//-----
	public static void drawThickLine(Graphics g, int x1, int y1, int x2, int y2,
	                                 int thickness, Color color) {
		Graphics2D graphics = (Graphics2D) g;
		// Only the stroke is saved and restored, so the colour stays set to the given one after
		// the call.
		Stroke oldStroke = graphics.getStroke();
		graphics.setColor(color);
		// Round caps extend the line by half the thickness past each end.
		graphics.setStroke(new BasicStroke(thickness, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
		graphics.drawLine(x1, y1, x2, y2);
		graphics.setStroke(oldStroke);
	} //-- end drawThickLine() ---------------------------------------------------

	//------------------------------------------------------------------------
	/**
	 * Draws the outline of a circle.
	 */
	//-----
	public static void circle(int centerX, int centerY, int radius, Graphics g) {
		// drawOval takes the bounding box, so centre (10, 10) with radius 5 gives a box at (5, 5)
		// with width and height 10.
		g.drawOval(centerX - radius, centerY - radius, 2 * radius, 2 * radius);
	} //-- end circle() ----------------------------------------------------------

	//------------------------------------------------------------------------
	/**
	 * Printable ASCII, 32 to 126.
	 */
	//-----
	public static boolean isPrintable(byte b) {
		// Java bytes are signed, so the values 128 to 255 arrive as negatives and count as not
		// printable here.
		return b >= 32 && b <= 126;
	} //-- end isPrintable() -----------------------------------------------------

	//------------------------------------------------------------------------
	//-----
	public static void textAliasingOff(Graphics g) {
		((Graphics2D) g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
		                                  RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
	} //-- end textAliasingOff() -------------------------------------------------

	//------------------------------------------------------------------------
	//-----
	public static void textAliasingOn(Graphics g) {
		((Graphics2D) g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
		                                  RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
	} //-- end textAliasingOn() --------------------------------------------------

	//------------------------------------------------------------------------
	/**
	 * Prints the image on one page, after the print dialog.
	 */
	//-----
	public static void printImage(final Image image, String jobName) {
		print(new Printable() {
			public int print(Graphics g, PageFormat pageFormat, int pageIndex) {
				// Only page index 0 exists, so the job is one page. The image is drawn unscaled
				// from the top-left of the imageable area.
				if (pageIndex > 0)
					return NO_SUCH_PAGE;
				g.drawImage(image, (int) pageFormat.getImageableX(), (int) pageFormat.getImageableY(), null);
				return PAGE_EXISTS;
			}
		}, jobName);
	} //-- end printImage() ------------------------------------------------------

	//------------------------------------------------------------------------
	/**
	 * Prints the text in the font, its lines over as many pages as needed,
	 * after the print dialog.
	 */
	//-----
	public static void printText(String text, final Font font, String jobName) {
		// split drops trailing empty strings, so trailing newlines add no blank lines. An empty
		// text still gives one empty line and one page.
		final String[] lines = text.split("\n");
		print(new Printable() {
			public int print(Graphics g, PageFormat pageFormat, int pageIndex) {
				g.setFont(font);
				g.setColor(Color.black);
				FontMetrics fm = g.getFontMetrics();
				int lineHeight = fm.getHeight();
				int linesPerPage = Math.max(1, (int) (pageFormat.getImageableHeight() / lineHeight));
				int first = pageIndex * linesPerPage;
				// The printer job calls this with rising page indexes and stops at the first
				// NO_SUCH_PAGE.
				if (first >= lines.length)
					return NO_SUCH_PAGE;
				int x = (int) pageFormat.getImageableX();
				// drawString takes the baseline, so the first line sits one ascent below the top
				// of the imageable area.
				int y = (int) pageFormat.getImageableY() + fm.getAscent();
				for (int i = first; i < first + linesPerPage && i < lines.length; i++) {
					g.drawString(lines[i], x, y);
					y += lineHeight;
				}
				return PAGE_EXISTS;
			}
		}, jobName);
	} //-- end printText() -------------------------------------------------------

	//------------------------------------------------------------------------
	//-----
	private static void print(Printable printable, String jobName) {
		PrinterJob printerJob = PrinterJob.getPrinterJob();
		printerJob.setJobName(jobName);
		printerJob.setPrintable(printable);
		// Printing happens only if the user accepts the dialog. A failure while printing is
		// reported on standard error and is not rethrown.
		if (printerJob.printDialog()) {
			try {
				printerJob.print();
			} catch (PrinterException pe) {
				System.err.println("PrinterException..." + pe.getMessage());
			}
		}
	} //-- end print() -----------------------------------------------------------

} //-- end GraphicsUtilities ---------------------------------------------------
