/*
 * Drives the running program through its Edit, Window and Help menus and checks what each item
 * leaves behind: data and colour tables after Undo, clipboard text after Select All and Copy, the
 * Image Info values and magnification, the FITS Header cards, the histogram statistics and bars,
 * the Window menu list and the About dialog. The program reacts on the Swing thread, so each
 * result is awaited rather than read at once.
 */
package moi;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.junit.jupiter.api.Test;

import moi.gui.WindowUtilites;
import moi.gui.windows.ImageInfoFrame;
import moi.gui.windows.ImageProcessingFrame;
import moi.gui.windows.IntensityHistogramFrame;
import moi.ip.ImageStats;
import moi.ip.color.GrayColorInfo;
import moi.variables.Globals;

class EditWindowHelpTest extends GuiTest {

    @Test
    void undoTakesBackSharpenAndAColourTable() throws Exception {
        int[] data = ramp(64, 0, 3);
        // A spike of 250 in the ramp 0, 3, 6, ... makes sure Sharpen changes pixel 9, which is
        // what the wait below watches for.
        data[9] = 250;
        ImageProcessingFrame frame = open(grayGif("undo.gif", 8, 8, data));
        menu("Process", "Sharpen");
        await("the sharpened data", () -> frame.getImageInfo().data[9] != 250);
        menu("Edit", "Undo");
        await("the data as before", () -> java.util.Arrays.equals(data, frame.getImageInfo().data));

        menu("Process", "Color Tables", "Fire");
        await("the fire table", () -> !(frame.getImageInfo().colorInfo instanceof GrayColorInfo));
        menu("Edit", "Undo");
        await("the gray table", () -> frame.getImageInfo().colorInfo instanceof GrayColorInfo);
        // With the gray table back, the last pixel, 63 * 3 = 189, is shown as 189 in each channel,
        // 0xBDBDBD.
        assertEquals(189 * 0x010101, shown(frame)[63]);
    }

    @Test
    void selectAllAndCopyPutTableRowsOrTheFitsHeaderOnTheClipboard() throws Exception {
        // A 16-bit 4 by 4 FITS image whose pixels run 10, 20, ... 160 row by row.
        ImageProcessingFrame frame = open(fits("copy.fits", 16, 4, 4, ramp(16, 10, 10)));
        menu("Window", "FITS Header");
        await("the FITS header", () -> WindowUtilites.getTopDocumentFrame().getTitle().startsWith("FITS Header"));
        menu("Edit", "SelectAll");
        menu("Edit", "Copy");
        // The card writer right-aligns each value in 20 columns after "= ", so the copied header
        // must begin with the SIMPLE card exactly as written.
        await("the header on the clipboard", () -> clipboard().startsWith("SIMPLE  =                    T"));
        assertTrue(clipboard().contains("NAXIS1  =                    4"));

        // The FITS Header window is on top of the image, so the image frame is selected again
        // before its tool is pressed.
        edt(() -> { moi.gui.DocumentAdministration.selectFrame(frame); return null; });
        tool(frame, 1);
        await("the rectangle tool", () -> frame.getImageInfo().roi instanceof moi.ip.roi.RectangleROI);
        // The drag covers the first two pixels of the top row, 10 and 20. Each Measure adds one
        // row, and both expected rows are built from those two values, whose mean is 15 and sum
        // 30.
        drag(frame, 0, 0, 2, 1);
        menu("Process", "Measure");
        menu("Process", "Measure");
        await("two rows", () -> WindowUtilites.isTableFrameUp()
            && component(WindowUtilites.getTableFrame(), javax.swing.JTable.class, null).getRowCount() == 2);
        menu("Edit", "SelectAll");
        await("the rows selected", () -> WindowUtilites.getTableFrame().isDataSelected());
        menu("Edit", "Copy");
        // Each copied value, the last one too, is followed by a space, and each row ends with the
        // platform line separator.
        String nl = System.getProperty("line.separator");
        await("the rows on the clipboard", () -> clipboard().equals("Set1 2 15 30 10 20 " + nl + "Set2 2 15 30 10 20 " + nl));
    }

    @Test
    void imageInfoShowsThePixelUnderTheMouseAndChangesMagnification() throws Exception {
        // The pixel at (x, y) holds (8y + x) * 7, so the point (3, 2) holds 19 * 7 = 133.
        ImageProcessingFrame frame = open(fits("info.fits", 16, 8, 8, ramp(64, 0, 7)));
        java.awt.Component image = frame.getImageComponent();
        edt(() -> {
            image.dispatchEvent(mouse(image, MouseEvent.MOUSE_ENTERED, 3, 2));
            image.dispatchEvent(mouse(image, MouseEvent.MOUSE_MOVED, 3, 2));
            return null;
        });
        // The Image Info window is found among the desktop frames; its first content component is
        // the panel whose private fields are read.
        Object panel = edt(() -> {
            for (JInternalFrame internal : Globals.desktopPane.getAllFrames())
                if (internal instanceof ImageInfoFrame)
                    return ((ImageInfoFrame) internal).getContentPane().getComponent(0);
            return null;
        });
        assertEquals(3, field(panel, "xData"));
        assertEquals(2, field(panel, "yData"));
        assertEquals((2 * 8 + 3) * 7, field(panel, "pixelData"));
        assertEquals(frame.getImageInfo(), field(panel, "imageInfo"));

        // drawn black on white
        javax.swing.JPanel infoPanel = (javax.swing.JPanel) panel;
        BufferedImage drawn = painted(infoPanel);
        // The panel's background near its bottom middle must be white, and its first 140 columns
        // must hold some black text.
        assertEquals(Color.white.getRGB(), drawn.getRGB(infoPanel.getWidth() / 2, infoPanel.getHeight() - 2));
        boolean black = false;
        for (int x = 0; x < 140; x++)
            for (int y = 0; y < drawn.getHeight(); y++)
                black |= drawn.getRGB(x, y) == Color.black.getRGB();
        assertTrue(black, "black text");

        String menus = "";
        for (javax.swing.MenuElement menu : Globals.applicationFrame.getJMenuBar().getSubElements())
            if (((JMenu) menu).isVisible())
                menus += ((JMenu) menu).getText() + " ";
        // Only these five menus are visible, in this order. That order puts Window at index 3,
        // which the Window menu test relies on.
        assertEquals("File Edit Process Window Help ", menus);
        ctrlKey(KeyEvent.VK_UP);
        await("Image Info Mag. 2X", () -> frame.getImageInfo().zoom == 2);
        ctrlKey(KeyEvent.VK_DOWN);
        await("Image Info Mag. 1X", () -> frame.getImageInfo().zoom == 1);
        // A second Ctrl+Down at 1X must leave the magnification at 1. There is no change to wait
        // for, so a short sleep gives the key time to act.
        ctrlKey(KeyEvent.VK_DOWN);
        Thread.sleep(200);
        assertEquals(1, frame.getImageInfo().zoom);
    }

    @Test
    void fitsHeaderShowsTheCardsOfAFitsImageOnly() throws Exception {
        open(fits("header.fits", 16, 2, 2, new int[4]));
        menu("Window", "FITS Header");
        await("the FITS header", () -> WindowUtilites.getTopDocumentFrame().getTitle().equals("FITS Header of header.fits"));
        javax.swing.JEditorPane text = component(WindowUtilites.getTopDocumentFrame(), javax.swing.JEditorPane.class, null);
        String[] cards = text.getText().split("\n");
        // The header has SIMPLE, BITPIX, NAXIS, NAXIS1, NAXIS2 and OBJECT, then END, so seven
        // lines are expected, with OBJECT at index 5.
        assertEquals(7, cards.length);
        assertTrue(cards[5].startsWith("OBJECT  =                'M42'"));
        assertEquals("END", cards[6].trim());

        // A GIF has no FITS header, so the menu item must open nothing. After a pause the GIF is
        // still the top frame.
        open(grayGif("plain.gif", 2, 5, new int[10]));
        menu("Window", "FITS Header");
        Thread.sleep(300);
        assertEquals("plain.gif", WindowUtilites.getTopDocumentFrame().getTitle());
    }

    @Test
    void intensityHistogramShowsTheStatisticsOfTheTopImage() throws Exception {
        // The ten values sum to 400, so the mean is 40. The squared deviations sum to 4000, so the
        // variance is 4000 / 10 = 400 and the standard deviation 20. The value 40 occurs three
        // times and is the mode.
        int[] data = {10, 20, 20, 30, 40, 40, 40, 60, 70, 70};
        open(grayGif("histogram.gif", 2, 5, data));
        menu("Window", "Intensity Histogram");
        await("the histogram", () -> WindowUtilites.getTopDocumentFrame() instanceof IntensityHistogramFrame);
        JInternalFrame histogram = WindowUtilites.getTopDocumentFrame();
        assertEquals("Intensity Histogram of histogram.gif", histogram.getTitle());
        ImageStats stats = (ImageStats) field(histogram.getContentPane().getComponent(0), "imageStats");
        assertEquals(10, stats.getMin());
        assertEquals(70, stats.getMax());
        assertEquals(40, stats.getMode());
        assertEquals(40.0, stats.getMean(), 1e-9);
        assertEquals(400.0, stats.getVariance(), 1e-9);
        assertEquals(20.0, stats.getStandardDev(), 1e-9);
        int[] bins = stats.getDataBin();
        assertEquals(256, bins.length);
        // The 256 bins cover the range 10 to 70: the single 10 falls in bin 0, the three 40s in
        // bin 127 and the two 70s in bin 255.
        assertEquals(1, bins[0]);
        assertEquals(3, bins[127]);
        assertEquals(2, bins[255]);

        // every bin filled: the bars start at the smallest count and stay in the graph box
        int[] twice = new int[512];
        for (int i = 0; i < 512; i++)
            twice[i] = i % 256;
        twice[511] = 128;   // counts: 1 for 255, 3 for 128, 2 for the others
        BufferedImage bars = histogram(grayGif("filled.gif", 32, 16, twice));
        // The bars are read one column per bin, starting 128 columns left of the panel's centre.
        int left = bars.getWidth() / 2 - 128;
        for (int i = 0; i < 256; i++)
            assertEquals(0xffffff, bars.getRGB(left + i, 10) & 0xffffff, "nothing above the box at bin " + i);
        assertEquals(0, bars.getRGB(left + 128, 21) & 0xffffff);       // the highest count: the full height
        assertEquals(0, bars.getRGB(left + 0, 100) & 0xffffff);        // 2: half of it
        assertEquals(0xffffff, bars.getRGB(left + 255, 100) & 0xffffff); // the smallest count: no bar
        // all counts equal
        BufferedImage flat = histogram(grayGif("flat.gif", 16, 16, ramp(256, 0, 1)));
        // A 16 by 16 ramp holds each level 0 to 255 exactly once. Every count is then the
        // smallest, so no bar shows at row 10 or at row 100.
        assertEquals(0xffffff, flat.getRGB(left + 5, 10) & 0xffffff);
        assertEquals(0xffffff, flat.getRGB(left + 5, 100) & 0xffffff);
    }

    private static BufferedImage histogram(java.io.File file) throws Exception {
        open(file);
        menu("Window", "Intensity Histogram");
        // The wait matches the title by file name, so an older histogram window on top is not
        // taken for this one.
        await("the histogram", () -> WindowUtilites.getTopDocumentFrame().getTitle().equals("Intensity Histogram of " + file.getName()));
        return painted(((JInternalFrame) WindowUtilites.getTopDocumentFrame()).getContentPane().getComponent(0));
    }

    @Test
    void windowMenuListsTheWindowsAndBringsTheChosenOneToTheFront() throws Exception {
        open(fits("front.fits", 16, 2, 2, new int[4]));
        menu("Window", "FITS Header");
        await("the FITS header", () -> WindowUtilites.getTopDocumentFrame().getTitle().startsWith("FITS Header"));
        open(grayGif("back.gif", 2, 5, new int[10]));
        JMenu windowMenu = Globals.applicationFrame.getJMenuBar().getMenu(3);
        // JMenu.getItem returns null for entries that are not menu items, such as separators, so
        // those are skipped.
        java.util.List<String> items = edt(() -> {
            java.util.List<String> names = new java.util.ArrayList<>();
            for (int i = 0; i < windowMenu.getItemCount(); i++)
                if (windowMenu.getItem(i) != null)
                    names.add(windowMenu.getItem(i).getText());
            return names;
        });
        assertEquals(java.util.List.of("Image Info", "FITS Header", "Intensity Histogram"), items.subList(0, 3));
        // After the three fixed items, only which window titles appear is checked, not their
        // order.
        assertEquals(java.util.Set.of("front.fits", "FITS Header of front.fits", "back.gif"),
                     new java.util.HashSet<>(items.subList(3, items.size())));

        menu("Window", "front.fits");
        await("front.fits in front", () -> top().getTitle().equals("front.fits"));
    }

    @Test
    void aboutShowsTheVersion() throws Exception {
        // The About item opens a modal dialog, so menu() clicks it without waiting. dialog() finds
        // it first by title, then again by the version text it holds.
        menu("Help", "About MicroObservatory Image...");
        JDialog about = dialog("About MicroObservatory Image");
        assertTrue(about.isModal());
        dialog("MicroObservatory Image 2.2");
        press(about, "OK");
        await("the dialog to close", () -> !about.isShowing());
    }

    /**
     * Reads the clipboard as a string on the Swing thread. Any failure, such as contents that are
     * not text, gives an empty string, so the waits above just poll again.
     */
    private static String clipboard() throws Exception {
        return edt(() -> {
            try {
                return (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
            } catch (Exception e) {
                return "";
            }
        });
    }
}
