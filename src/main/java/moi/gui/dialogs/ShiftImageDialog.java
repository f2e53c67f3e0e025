/*
 * Lets the user line up several images by moving one over another with the mouse or keys, then
 * applies the chosen offsets to the image frames. The constructor makes every frame's image
 * transparent and builds the selection lists, the scrollable ShiftImageControl, a ShiftImageZoom
 * view beside it and the OK and Cancel buttons. It then shows the modal dialog, so the constructor
 * returns only after the dialog closes. The control holds the per-image offsets, and the dialog
 * forwards list choices and key presses to it. Each exit (OK, Cancel or closing the window) makes
 * the images opaque again before disposing, and only OK writes the offsets back.
 */
package moi.gui.dialogs;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import lib.GraphicsUtilities;

import moi.gui.WindowUtilites;
import moi.gui.windows.ImageProcessingFrame;
import moi.ip.ImageProcessingUtilites;
import moi.variables.Globals;

public class ShiftImageDialog extends JDialog {
	/**
	 * Stays null until late in the constructor; the list listeners test it so that action events
	 * fired while items are added, or by the preset zoom choice, do nothing before the control
	 * exists.
	 */
	private ShiftImageControl shiftImageControl = null;
	private JComboBox backgroundImageComboBox;
	private JComboBox foregroundImageComboBox;
	private JComboBox zoomComboBox;
	private ImageProcessingFrame imageProcessingFrameToShift;
	private ImageProcessingFrame[] imageProcessingFrames;
	/**
	 * Index of the image the control starts with as the one to shift; it also picks
	 * imageProcessingFrameToShift.
	 */
	private int initialImageToShiftIndex = 0;
	private ShiftImageZoom shiftImageZoom = null;
	
	public ShiftImageDialog(ImageProcessingFrame[] imageProcessingFrames) {
		super(Globals.applicationFrame, "Shift Image", true);

		if (System.getProperty("os.name").equals("Mac OS X")) {
			GraphicsUtilities.disableDoubleBuffering(this);
		}
		
		this.imageProcessingFrames = imageProcessingFrames;
		imageProcessingFrameToShift = imageProcessingFrames[initialImageToShiftIndex];
		
		setResizable(false);
		
		// Need to make the images transparent so we can see overlapping images
		ImageProcessingUtilites.makeImagesTransparent(imageProcessingFrames);
		
		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();
		getContentPane().setLayout(gridbag);
		// All later components share this one constraints object and each section changes only
		// gridwidth; REMAINDER ends the row, so each panel gets its own line.
		c.gridheight = 1;
		c.ipadx = 20;
		c.ipady = 0;
		c.anchor = GridBagConstraints.NORTH;
		c.fill = GridBagConstraints.BOTH;
		c.insets = new Insets(1,1,1,1);		// Insets.

		// Display instructions
		c.gridwidth = GridBagConstraints.REMAINDER;
		JLabel label = new JLabel("Use the mouse and (i, k, j, and l) keys to move Image.");
		gridbag.setConstraints(label,c);
		getContentPane().add(label);
		
		// Display background image popup menu
		c.gridwidth = GridBagConstraints.REMAINDER;
		JPanel backgroundPanel = new JPanel();
		backgroundPanel.setLayout(new FlowLayout());
		JLabel backgroundLabel = new JLabel("Background");
		backgroundPanel.add(backgroundLabel);
		backgroundImageComboBox = new JComboBox();
		backgroundImageComboBox.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if (shiftImageControl != null) {
						selectBackgroundImage((String)backgroundImageComboBox.getSelectedItem());
					}
				}
			});
		// The placeholder takes index 0, so frame names start at index 1 here but at 0 in the
		// foreground list. Unless a frame's file name equals the placeholder, choosing it leaves
		// the background at -1 in selectBackgroundImage.
		backgroundImageComboBox.addItem("Select Background Image to Shift Over");
		for (int i = 0;  i < imageProcessingFrames.length;  i++) {
			backgroundImageComboBox.addItem(imageProcessingFrames[i].getFileName());
		}
		backgroundPanel.add(backgroundImageComboBox);
		gridbag.setConstraints(backgroundPanel,c);
		getContentPane().add(backgroundPanel);
		
		// Display foreground image popup menu
		c.gridwidth = GridBagConstraints.REMAINDER;
		JPanel foregroundPanel = new JPanel();
		foregroundPanel.setLayout(new FlowLayout());
		JLabel foregroundLabel = new JLabel("Foreground");
		foregroundPanel.add(foregroundLabel);
		foregroundImageComboBox = new JComboBox();
		foregroundImageComboBox.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if (shiftImageControl != null) {
						selectForegroundImage((String)foregroundImageComboBox.getSelectedItem());
					}
				}
			});
		for (int i = 0;  i < imageProcessingFrames.length;  i++) {
			foregroundImageComboBox.addItem(imageProcessingFrames[i].getFileName());
		}
		foregroundPanel.add(foregroundImageComboBox);
		gridbag.setConstraints(foregroundPanel,c);
		getContentPane().add(foregroundPanel);
		
		// Display zoom
		JPanel zoomPanel = new JPanel();
		zoomPanel.setLayout(new FlowLayout());
		JLabel zoomLabel = new JLabel("Magnification");
		zoomPanel.add(zoomLabel);
		zoomComboBox = new JComboBox();
		zoomComboBox.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if (shiftImageControl != null) {
						setZoom((String)zoomComboBox.getSelectedItem());
					}
				}
			});
		zoomComboBox.addItem("1X");
		zoomComboBox.addItem("2X");
		zoomComboBox.addItem("4X");
		zoomComboBox.addItem("8X");
		// Preselects 2X. The shiftImageControl null check means this choice is not forwarded,
		// because the control is created afterwards.
		zoomComboBox.setSelectedIndex(1);
		zoomPanel.add(zoomComboBox);
		gridbag.setConstraints(zoomPanel,c);
		getContentPane().add(zoomPanel);

		// Display image
		c.gridwidth = 2;
		// images[i] comes from imageProcessingFrames[i], and okPressed relies on that order to
		// apply amountToShift[i] to frame i.
		Image[] images = new Image[imageProcessingFrames.length];
		for (int i = 0;  i < imageProcessingFrames.length; i++) {
			images[i] = imageProcessingFrames[i].getImage();
		}
		shiftImageControl = new ShiftImageControl(this, initialImageToShiftIndex, images);
		int maxWidth = shiftImageControl.getFullWidth();
		int maxHeight = shiftImageControl.getFullHeight();
		JScrollPane scrollPane = new JScrollPane(shiftImageControl);
		Dimension screenSize = getToolkit().getScreenSize();
		// On screens of at least 1024 by 768 the viewport asks for the control's full size; for
		// example, a full size of 640 by 480 gives a 640 by 480 scroll pane. Smaller screens get a
		// fixed 400 by 300 and rely on scrolling.
		if (screenSize.width >= 1024 && screenSize.height >= 768) {
			scrollPane.setPreferredSize(new Dimension(maxWidth, maxHeight));
		}
		else {
			scrollPane.setPreferredSize(new Dimension(400, 300));
		}
		gridbag.setConstraints(scrollPane,c);
		getContentPane().add(scrollPane);
		
		// Display zoom
		c.gridwidth = GridBagConstraints.REMAINDER;
		// gridwidth returns to REMAINDER after the scroll pane's 2, so this panel ends the same
		// row and sits to the right of the image.
		JPanel verticalPanel = new JPanel();
		shiftImageZoom = new ShiftImageZoom(shiftImageControl);
		verticalPanel.add(shiftImageZoom);
		gridbag.setConstraints(verticalPanel,c);
		getContentPane().add(verticalPanel);
		
		//  Display the buttons
		c.gridwidth = GridBagConstraints.REMAINDER;
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new FlowLayout());
		JButton cancelButton = new JButton("Cancel");
		cancelButton.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					cancelPressed();
				}
			});
		buttonPanel.add(cancelButton);
		JButton okButton = new JButton("OK");
		okButton.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					okPressed();
				}
			});
		buttonPanel.add(okButton);
		gridbag.setConstraints(buttonPanel,c);
		getContentPane().add(buttonPanel);
		
		// Add key listener for the directional keys to shift the image
		addKeyListener(new KeyListener() {
			// Compares the typed character, so only lower-case i, k, j and l act: i sends (0,-1),
			// k (0,1), j (-1,0) and l (1,0). Any other key is ignored.
			public void keyPressed(KeyEvent e) {				
				if (e.getKeyChar() == 'i') shiftImageControl.shiftImageWithDirectionalKeys(0, -1);
				else if (e.getKeyChar() == 'k') shiftImageControl.shiftImageWithDirectionalKeys(0, 1);
				else if (e.getKeyChar() == 'j') shiftImageControl.shiftImageWithDirectionalKeys(-1, 0);
				else if (e.getKeyChar() == 'l') shiftImageControl.shiftImageWithDirectionalKeys(1, 0);
			}
			public void keyReleased(KeyEvent e) {
			}
			public void keyTyped(KeyEvent e) {
			}
		});
		
		// Closing the window cancels, so the images are made opaque again
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				cancelPressed();
			}
		});
		
		pack();
	    WindowUtilites.centerWindow(this);
		setVisible(true);
	}

	/**
	 * Discards all offsets. It only restores opacity and closes, so the frames' images stay
	 * unshifted.
	 */
	public void cancelPressed() {
		ImageProcessingUtilites.makeImagesOpaque(imageProcessingFrames);
		setVisible(false);
		dispose();
	}

	/**
	 * Restores opacity first, then shifts only frames with a non-zero offset. For example, (3,-2)
	 * for frame 1 shifts it by x 3 and y -2 and marks it dirty, while (0,0) leaves a frame
	 * untouched and not dirty.
	 */
	public void okPressed() {	
		ImageProcessingUtilites.makeImagesOpaque(imageProcessingFrames);
		Point[] amountToShift = shiftImageControl.getAmountToShift();
		for (int i = 0; i < amountToShift.length; i++) {
			if (amountToShift[i].x != 0 || amountToShift[i].y != 0) {
				ImageProcessingUtilites.shiftImage(imageProcessingFrames[i], amountToShift[i].x, amountToShift[i].y);
				imageProcessingFrames[i].setDirty(true);
			}
		}
		setVisible(false);
		dispose();
	}

	/**
	 * Maps the menu label to a factor; a label other than the four listed leaves the zoom
	 * unchanged.
	 */
	public void setZoom(String zoomFactorString) {
		if (zoomFactorString.equals("1X")) {
			shiftImageControl.setZoom(1);
		}
		else if (zoomFactorString.equals("2X")) {
			shiftImageControl.setZoom(2);
		}
		else if (zoomFactorString.equals("4X")) {
			shiftImageControl.setZoom(4);
		}
		else if (zoomFactorString.equals("8X")) {
			shiftImageControl.setZoom(8);
		}
	}
	
	/**
	 * Finds the frame by file name. Every match calls setForegroundImage, so when names repeat the
	 * last matching frame wins.
	 */
	public void selectForegroundImage(String fileName) {
		for (int i = 0; i < imageProcessingFrames.length; i++) {
			if (fileName.equals(imageProcessingFrames[i].getFileName())) {
				shiftImageControl.setForegroundImage(i);
			}
		}
	}
	
	/**
	 * Resets to -1 before searching, so a name that matches no frame clears the background. As
	 * with the foreground, the last matching frame wins.
	 */
	public void selectBackgroundImage(String fileName) {
		// The first entry selects no background
		shiftImageControl.setBackgroundImage(-1);
		for (int i = 0; i < imageProcessingFrames.length; i++) {
			if (fileName.equals(imageProcessingFrames[i].getFileName())) {
				shiftImageControl.setBackgroundImage(i);
			}
		}
	}
	
	/**
	 * shiftImageZoom is created after the control, which is handed this dialog, so a call that
	 * arrives before then is skipped instead of failing.
	 */
	public void updateZoom() {
		if (shiftImageZoom != null) {
			shiftImageZoom.repaint();
		}
	}
}
