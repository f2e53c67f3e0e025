/*
 * Builds the application's menu bar once and installs it on the main frame, wiring each entry to
 * an action object that does the work when the entry is chosen. Each shortcut pairs one key with
 * the platform's menu shortcut modifier. The Window menu and its three fixed tool-window items are
 * kept in static fields so that buildWindowMenu can later clear that menu and refill it with those
 * items plus one entry per open image, FITS header or histogram window. buildMenus must therefore
 * run before buildWindowMenu, which MicroObsDesktopManager calls whenever an internal frame is
 * activated, deactivated or closed.
 */
package moi.gui;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

import moi.gui.windows.FITSHeaderFrame;
import moi.gui.windows.ImageProcessingFrame;
import moi.gui.windows.IntensityHistogramFrame;
import moi.ip.ImageInfo;
import moi.variables.Globals;

public class MenuManager {
	/**
	 * Static so that buildWindowMenu rebuilds the same menu instance already in the menu bar; it
	 * is null until buildMenus runs.
	 */
	private static JMenu windowMenu;

	/**
	 * These fixed Window items are stored so buildWindowMenu can re-add the same objects, with
	 * their accelerators, after removeAll has cleared the menu.
	 */
	private static JMenuItem imageInfoMenuItem;
	private static JMenuItem fitsHeaderMenuItem;
	private static JMenuItem intesityHistogramMenuItem;

	/**
	 * Creates the menus in bar order File, Edit, Process, Window, Help, then the hidden menu, and
	 * fills them. Calling it again points the static Window fields at the new menu and items.
	 */
	public static void buildMenus(JFrame applicationFrame) {
		JMenuBar menuBar = new JMenuBar();

		JMenu fileMenu = new JMenu("File");
		JMenu editMenu = new JMenu("Edit");
		JMenu processMenu = new JMenu("Process");
		windowMenu = new JMenu("Window");
		JMenu helpMenu = new JMenu("Help");
		// This hidden menu exists only to own the two zoom items below; it is added last, after
		// Help.
		JMenu invisibleMenu = new JMenu("Invisible");
		invisibleMenu.setVisible(false);

		menuBar.add(fileMenu);
		menuBar.add(editMenu);
		menuBar.add(processMenu);
		menuBar.add(windowMenu);
		menuBar.add(helpMenu);
		menuBar.add(invisibleMenu);

		// This is the usual menu modifier, Ctrl on most platforms and Command on macOS. Every
		// accelerator below combines it with one key, so VK_O plus this mask gives the Open
		// shortcut.
		int menuShortcutKeyMask =
			Toolkit.getDefaultToolkit().getMenuShortcutKeyMask();

		// File Menu
		JMenuItem openLocalFileMenuItem =
			new OpenOnDiskMenuItemAction(
				"Open image on local disk...",
				KeyEvent.VK_O,
				KeyStroke.getKeyStroke(KeyEvent.VK_O, menuShortcutKeyMask));
		JMenuItem openInternetFileMenuItem =
			new OpenOnInternetMenuItemAction("Open Image on the Internet...");
		JMenuItem openMicroObservatoryImageDirectoryMenuItem =
			new OpenOnImageDirectoryMenuItemAction("Open MicroObservatory Image Directory");
		JMenuItem closeDocumentMenuItem =
			new CloseMenuItemAction(
				"Close",
				KeyEvent.VK_W,
				KeyStroke.getKeyStroke(KeyEvent.VK_W, menuShortcutKeyMask));
		// Save As is a JMenu, not a plain item, so the three formats appear as a submenu.
		// SaveAsMenuItemAction tells them apart by their label text.
		JMenu saveAsMenuItem = new JMenu("Save As...");
		saveAsMenuItem.add(new SaveAsMenuItemAction("GIF..."));
		saveAsMenuItem.add(new SaveAsMenuItemAction("FITS..."));
		saveAsMenuItem.add(new SaveAsMenuItemAction("Animated GIF..."));
		JMenuItem printMenuItem =
			new PrintMenuItemAction(
				"Print...",
				KeyEvent.VK_P,
				KeyStroke.getKeyStroke(KeyEvent.VK_P, menuShortcutKeyMask));
		JMenuItem quitMenuItem =
			new QuitMenuItemAction(
				"Quit",
				KeyEvent.VK_Q,
				KeyStroke.getKeyStroke(KeyEvent.VK_Q, menuShortcutKeyMask));

		fileMenu.add(openLocalFileMenuItem);
		fileMenu.add(openInternetFileMenuItem);
		fileMenu.add(openMicroObservatoryImageDirectoryMenuItem);
		fileMenu.add(closeDocumentMenuItem);
		fileMenu.add(saveAsMenuItem);
		fileMenu.addSeparator();
		fileMenu.add(printMenuItem);
		// Quit is added only when the OS name does not start with "Mac OS". On such systems the
		// item is still built but never placed in a menu.
		if(!System.getProperty("os.name").startsWith("Mac OS")) {
			fileMenu.addSeparator();
			fileMenu.add(quitMenuItem);
		}

		// Edit Menu
		JMenuItem undoMenuItem =
			new UndoMenuItemAction(
				"Undo",
				KeyEvent.VK_Z,
				KeyStroke.getKeyStroke(KeyEvent.VK_Z, menuShortcutKeyMask));
		JMenuItem cutMenuItem =
			new CutMenuItemAction(
				"Cut",
				KeyEvent.VK_X,
				KeyStroke.getKeyStroke(KeyEvent.VK_X, menuShortcutKeyMask));
		JMenuItem copyMenuItem =
			new CopyMenuItemAction(
				"Copy",
				KeyEvent.VK_C,
				KeyStroke.getKeyStroke(KeyEvent.VK_C, menuShortcutKeyMask));
		JMenuItem pasteMenuItem =
			new PastMenuItemAction(
				"Paste",
				KeyEvent.VK_V,
				KeyStroke.getKeyStroke(KeyEvent.VK_V, menuShortcutKeyMask));
		JMenuItem selectAllMenuItem =
			new SelectAllMenuItemAction(
				"SelectAll",
				KeyEvent.VK_A,
				KeyStroke.getKeyStroke(KeyEvent.VK_A, menuShortcutKeyMask));

		editMenu.add(undoMenuItem);
		editMenu.addSeparator();
		editMenu.add(cutMenuItem);
		editMenu.add(copyMenuItem);
		editMenu.add(pasteMenuItem);
		editMenu.add(selectAllMenuItem);

		// Process Menu
		JMenuItem adjustImageMenuItem = new AdjustImageMenuItemAction("Adjust Image...");

		JMenuItem invertColorMenuItem = new InvertColorMenuItemAction("Invert Color");

		// All seven entries share one action class and differ only in their label.
		JMenuItem colorTablesMenu = new JMenu("Color Tables");
		colorTablesMenu.add(new ColorTableMenuItemAction("Gray Scale"));
		colorTablesMenu.add(new ColorTableMenuItemAction("Red"));
		colorTablesMenu.add(new ColorTableMenuItemAction("Green"));
		colorTablesMenu.add(new ColorTableMenuItemAction("Blue"));
		colorTablesMenu.add(new ColorTableMenuItemAction("Spectrum"));
		colorTablesMenu.add(new ColorTableMenuItemAction("Fire"));
		colorTablesMenu.add(new ColorTableMenuItemAction("Ice"));

		JMenuItem sharpenMenuItem = new SharpenMenuItemAction("Sharpen");
		JMenuItem reduceMenuItem = new ReduceNoiseMenuItemAction("Reduce Noise");
		JMenuItem cropMenuItem = new CropMenuItemAction("Crop");
		JMenuItem measureMenuItem =
			new MeasureMenuItemAction(
				"Measure",
				KeyEvent.VK_M,
				KeyStroke.getKeyStroke(KeyEvent.VK_M, menuShortcutKeyMask));

		JMenuItem imageCalculatorMenuItem = new ImageCalculatorMenuItemAction("Image Calculator...");
		JMenuItem mathMenu = new JMenu("Math");
		mathMenu.add(new MathMenuItemAction("Add..."));
		mathMenu.add(new MathMenuItemAction("Subtract..."));
		mathMenu.add(new MathMenuItemAction("Multiply..."));
		mathMenu.add(new MathMenuItemAction("Divide..."));
		JMenuItem shiftImageMenuItem = new ShiftMenuItemAction("Shift...");
		JMenu stackMenu = new JMenu("Stack");
		stackMenu.add(new StackMenuItemAction("Add Slice"));
		stackMenu.add(new StackMenuItemAction("Delete Slice"));
		stackMenu.addSeparator();
		stackMenu.add(new StackMenuItemAction("Convert Images to Stack"));
		stackMenu.add(new StackMenuItemAction("Convert Stack to Images"));
		stackMenu.add(new StackMenuItemAction("Convert Stack to RGB"));
		stackMenu.add(new StackMenuItemAction("Convert RGB to Stack"));
		stackMenu.addSeparator();
		stackMenu.add(new StackMenuItemAction("Start Animation"));
		stackMenu.add(new StackMenuItemAction("Stop Animation"));
		stackMenu.add(new StackMenuItemAction("Animations Options..."));

		processMenu.add(adjustImageMenuItem);
		processMenu.add(colorTablesMenu);
		processMenu.add(invertColorMenuItem);
		processMenu.add(sharpenMenuItem);
		processMenu.add(reduceMenuItem);
		processMenu.add(cropMenuItem);
		processMenu.add(measureMenuItem);
		processMenu.add(imageCalculatorMenuItem);
		processMenu.add(mathMenu);
		processMenu.add(shiftImageMenuItem);
		processMenu.add(stackMenu);

		// Window Menu
		imageInfoMenuItem =
			new ShowImageInfoMenuItemAction(
				"Image Info",
				KeyEvent.VK_I,
				KeyStroke.getKeyStroke(KeyEvent.VK_I, menuShortcutKeyMask));
		fitsHeaderMenuItem =
			new ShowFITSHeaderMenuItemAction(
				"FITS Header",
				KeyEvent.VK_F,
				KeyStroke.getKeyStroke(KeyEvent.VK_F, menuShortcutKeyMask));
		intesityHistogramMenuItem =
			new ShowIntensityHistogramMenuItemAction("Intensity Histogram");
		// buildWindowMenu re-adds these same three items, in this order, ahead of its separator.
		windowMenu.add(imageInfoMenuItem);
		windowMenu.add(fitsHeaderMenuItem);
		windowMenu.add(intesityHistogramMenuItem);

		// Help Menu
		JMenuItem aboutMenuItem = new AboutMenuItemAction("About MicroObservatory Image...");
		helpMenu.add(aboutMenuItem);

		// Invisible Menu
		//     No menu will appear but these menu items can respond to keystrokes.
		JMenuItem arrowUpItem = new JMenuItem("Zoom In");
		JMenuItem arrowDownItem = new JMenuItem("Zoom Out");
		invisibleMenu.add(arrowUpItem);
		invisibleMenu.add(arrowDownItem);
		// The modifier plus Up zooms in and the modifier plus Down zooms out, both on the
		// frontmost image window.
		arrowUpItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_UP, menuShortcutKeyMask));
		arrowDownItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, menuShortcutKeyMask));
		arrowUpItem.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					ImageProcessingFrame imageProcessingFrame =
						WindowUtilites.getTopImageProcessingFrame();
					if (imageProcessingFrame != null) {
						ImageInfo imageInfo = imageProcessingFrame.getImageInfo();
						// Zooming in is refused while the image's scale magnification is above 1,
						// which keeps the two magnification modes apart.
						// ROIToolPaletteButtonClient enforces the reverse case by checking zoom
						// before it allows the magnify tool.
						if (imageInfo.scaleInfo.getMagnification() > 1) {
							JOptionPane.showMessageDialog(
								Globals.applicationFrame,
								"Image Info magnification does not work with Window magnification tool.\nYou can use one or the other.");
							return;
						}
						// zoom(1) steps one level in, and the down item passes -1. If no image
						// window is open, nothing happens.
						imageProcessingFrame.zoom(1);
					}
				}
			});
		arrowDownItem.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					ImageProcessingFrame imageProcessingFrame =
						WindowUtilites.getTopImageProcessingFrame();
					if (imageProcessingFrame != null) {
						// Zooming out makes no magnification check, so it works in either mode.
						imageProcessingFrame.zoom(-1);
					}
				}
			});
		// The menu bar skips a hidden menu's accelerators, so it takes these keystrokes itself.
		menuBar.registerKeyboardAction(arrowUpItem.getActionListeners()[0], arrowUpItem.getAccelerator(), JComponent.WHEN_IN_FOCUSED_WINDOW);
		// Index 0 is the single listener added just above. WHEN_IN_FOCUSED_WINDOW makes the
		// keystroke fire while any component in the frame has focus.
		menuBar.registerKeyboardAction(arrowDownItem.getActionListeners()[0], arrowDownItem.getAccelerator(), JComponent.WHEN_IN_FOCUSED_WINDOW);

		// The bar is installed only after every menu has been filled.
		applicationFrame.setJMenuBar(menuBar);
	}

	/**
	 * Rebuilds the Window menu: the three fixed items, a separator, then one
	 * SelectWindowMenuItemAction per open image, FITS header or histogram frame, each labelled
	 * with that frame's title. It relies on the static fields that buildMenus sets.
	 */
	public static void buildWindowMenu() {
		// The test is exact equality with "Mac OS", so only that exact OS name skips the rebuild.
		if(!System.getProperty("os.name").equals("Mac OS")) {
			// Clearing first drops the entries for closed frames. The fixed items are re-added,
			// not recreated.
			windowMenu.removeAll();
			windowMenu.add(imageInfoMenuItem);
			windowMenu.add(fitsHeaderMenuItem);
			windowMenu.add(intesityHistogramMenuItem);
			windowMenu.addSeparator();

			JInternalFrame[] internalFrames = Globals.desktopPane.getAllFrames();

			// Entries follow the order that getAllFrames returns. Internal frames of any other
			// class get no entry.
			for(int i = 0; i < internalFrames.length; i++) {
				if((internalFrames[i] instanceof ImageProcessingFrame) ||
					(internalFrames[i] instanceof FITSHeaderFrame) ||
					(internalFrames[i] instanceof IntensityHistogramFrame)) {
					// The title is the only link back to the frame, because
					// SelectWindowMenuItemAction looks the frame up again by this text.
					windowMenu.add(new SelectWindowMenuItemAction(internalFrames[i].getTitle()));
				}
			}
		}
	}
}
