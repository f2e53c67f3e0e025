/*
 * Drives an image frame's tool palette with synthetic mouse and key events and checks each tool
 * through the frame's ImageInfo: the ROI class and its toString readout, the magnification and
 * view bounds in scaleInfo, and the pixel data and what is shown. Tool indexes 0 to 5 pick the
 * line, rectangle, circle, magnify, text and pen tools, as the awaits after each pick confirm. Two
 * picks in a row act as a double click on the icon, opening the tool's dialog or zooming all the
 * way out. Font and Pen dialog settings are read back through static getters.
 */
package moi;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.KeyEvent;

import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JDialog;

import org.junit.jupiter.api.Test;

import moi.controls.LabelComboBoxPanel;
import moi.gui.dialogs.FontDialog;
import moi.gui.dialogs.PenDialog;
import moi.gui.windows.ImageProcessingFrame;
import moi.ip.roi.CircleROI;
import moi.ip.roi.LineROI;
import moi.ip.roi.MagnifyROI;
import moi.ip.roi.PenROI;
import moi.ip.roi.RectangleROI;
import moi.ip.roi.TextROI;

class ToolPaletteTest extends GuiTest {

    @Test
    void lineRectangleAndCircleSelectionsReadOutInImagePixels() throws Exception {
        // The 16 by 16 image is all zeros, and a new frame starts with the line tool.
        ImageProcessingFrame frame = open(grayGif("select.gif", 16, 16, new int[256]));
        assertTrue(frame.getImageInfo().roi instanceof LineROI);
        drag(frame, 1, 1, 4, 5);
        assertEquals("location = (1, 1), length = 6", readout(frame));

        tool(frame, 1);
        await("the rectangle tool", () -> frame.getImageInfo().roi instanceof RectangleROI);
        drag(frame, 1, 1, 4, 3);
        // From (1,1) to (4,3): width 4 - 1 = 3, height 3 - 1 = 2.
        assertEquals("location = (1, 1), width = 3, height = 2", readout(frame));
        // Together these two keys move the rectangle from (1,1) to (2,2) without changing its
        // size.
        key(frame, 'l');
        key(frame, 'k');
        assertEquals("location = (2, 2), width = 3, height = 2", readout(frame));

        // A pause between icon clicks, so this pick is not joined with an earlier click on the
        // icon into a double click.
        Thread.sleep(300);
        tool(frame, 2);
        await("the circle tool", () -> frame.getImageInfo().roi instanceof CircleROI);
        drag(frame, 2, 2, 8, 6);
        // Polled because readout gives an empty string until the circle can be read out; the 'j'
        // key then moves it one pixel left, x from 4 to 3, with the radius unchanged.
        await("the circle drawn", () -> readout(frame).equals("location = (4, 4), radius = 2.5"));
        key(frame, 'j');
        await("the circle moved", () -> readout(frame).equals("location = (3, 4), radius = 2.5"));
    }

    @Test
    void magnifyZoomsInWhereClickedAndOutFromItsIcon() throws Exception {
        ImageProcessingFrame frame = open(grayGif("zoom.gif", 16, 16, ramp(256, 0, 1)));
        tool(frame, 3);
        await("the magnify tool", () -> frame.getImageInfo().roi instanceof MagnifyROI);
        // At magnification 1, clicking (12,12) doubles the scale and centres an 8 by 8 view there:
        // 12 - 4 = 8, so the bounds start at (8,8) and reach the image edge at 16.
        click(frame, 12, 12);
        assertEquals(2, frame.getImageInfo().scaleInfo.getMagnification());
        assertEquals(new java.awt.Rectangle(8, 8, 8, 8), frame.getImageInfo().scaleInfo.getBounds());
        // translate maps a view point to an image point: (2 / 2 + 8, 4 / 2 + 8) = (9, 10).
        assertEquals(new java.awt.Point(9, 10), frame.getImageInfo().scaleInfo.translate(2, 4));
        // View point (2,2) is image point (9,9); at magnification 4 the 4 by 4 view centred there
        // starts at 9 - 2 = 7.
        click(frame, 2, 2);
        assertEquals(4, frame.getImageInfo().scaleInfo.getMagnification());
        assertEquals(new java.awt.Rectangle(7, 7, 4, 4), frame.getImageInfo().scaleInfo.getBounds());

        Thread.sleep(300);
        tool(frame, 3);   // a click on the icon: one step out
        await("magnification 2", () -> frame.getImageInfo().scaleInfo.getMagnification() == 2);
        // A click on the image zooms in again, so the double click below starts from a magnified
        // view.
        click(frame, 0, 0);
        Thread.sleep(300);
        tool(frame, 3);
        tool(frame, 3);   // a double click: all the way out
        await("magnification 1", () -> frame.getImageInfo().scaleInfo.getMagnification() == 1);
        assertEquals(new java.awt.Rectangle(0, 0, 16, 16), frame.getImageInfo().scaleInfo.getBounds());

        // the Image Info magnification and the magnify tool exclude each other
        Thread.sleep(300);
        tool(frame, 0);
        await("the line tool", () -> frame.getImageInfo().roi instanceof LineROI);
        // Ctrl+Up raises the Image Info magnification, kept in zoom, to 2.
        ctrlKey(KeyEvent.VK_UP);
        await("Image Info Mag. 2X", () -> frame.getImageInfo().zoom == 2);
        tool(frame, 3);
        // With that magnification on, picking the magnify tool only brings up this message, and
        // the line tool stays selected.
        answer("Window magnification tool does not work with Image Info magnification.", "OK");
        assertTrue(frame.getImageInfo().roi instanceof LineROI);
    }

    @Test
    void textIsStampedIntoTheGifPixelsInTheFontDialogColour() throws Exception {
        // The text tool is refused on a FITS image until it is saved as a GIF.
        ImageProcessingFrame fitsFrame = open(fits("text.fits", 16, 4, 4, new int[16]));
        tool(fitsFrame, 4);
        answer("You must first save this image as a GIF to use this tool.", "OK");

        ImageProcessingFrame frame = open(grayGif("text.gif", 60, 30, new int[1800]));
        Thread.sleep(300);
        tool(frame, 4);
        tool(frame, 4);   // a double click on the icon: the Font dialog
        JDialog fontDialog = dialog("Font Dialog");
        // Components 1 and 2 of the Font dialog are the size and style combo boxes.
        edt(() -> {
            JComboBox size = ((LabelComboBoxPanel) fontDialog.getContentPane().getComponent(1)).getComboBox();
            size.setSelectedItem("18");
            JComboBox style = ((LabelComboBoxPanel) fontDialog.getContentPane().getComponent(2)).getComboBox();
            style.setSelectedItem("Bold");
            return null;
        });
        pickColor(fontDialog, Color.green);
        press(fontDialog, "OK");
        await("the new font", () -> FontDialog.getCurrentFont().getSize() == 18);
        assertEquals(Font.BOLD, FontDialog.getCurrentFont().getStyle());
        assertEquals(Color.green, FontDialog.getCurrentColor());

        await("the text tool", () -> frame.getImageInfo().roi instanceof TextROI);
        // The drag marks the text box from (2,2) to (58,28), and the typed characters go into it.
        drag(frame, 2, 2, 58, 28);
        for (char c : "MO".toCharArray())
            key(frame, c);
        // A copy, so the comparison below is against the pixels as they were even if the same
        // array is written to.
        int[] before = frame.getImageInfo().data.clone();
        // (59,29) is the last pixel of the 60 by 30 image and lies outside the box, so this click
        // stamps the text into the data.
        click(frame, 59, 29);   // outside the box: stamp
        await("the stamped text", () -> !java.util.Arrays.equals(before, frame.getImageInfo().data));
        // Each green pixel must lie inside the box, x in 2 to 57 and y in 2 to 27, and every other
        // pixel must stay black, so the stamp touched nothing outside the box and used only the
        // font colour.
        int[] shown = shown(frame);
        int green = 0;
        for (int y = 0; y < 30; y++)
            for (int x = 0; x < 60; x++) {
                if (shown[y * 60 + x] == 0x00ff00) {
                    green++;
                    assertTrue(x >= 2 && x < 58 && y >= 2 && y < 28, "inside the box: " + x + ", " + y);
                } else {
                    assertEquals(0, shown[y * 60 + x]);
                }
            }
        assertTrue(green > 20, "text pixels: " + green);
        assertTrue(frame.getDirty());

        // Undo must restore the pixels and also empty the text box, so that the next click outside
        // has no text left to stamp.
        menu("Edit", "Undo");
        await("the text taken back", () -> java.util.Arrays.equals(before, frame.getImageInfo().data));
        assertTrue(((TextROI) frame.getImageInfo().roi).isEmpty(), "no text box after Undo");
        click(frame, 59, 29);
        assertArrayEquals(before, frame.getImageInfo().data);   // nothing stamped again
    }

    @Test
    void penDrawsIntoTheGifPixelsInThePenDialogColourAndSize() throws Exception {
        // A black 12 by 12 image; the Pen dialog's first component holds the stroke size.
        ImageProcessingFrame frame = open(grayGif("pen.gif", 12, 12, new int[144]));
        tool(frame, 5);
        tool(frame, 5);   // a double click on the icon: the Pen dialog
        JDialog penDialog = dialog("Pen Dialog");
        edt(() -> {
            ((LabelComboBoxPanel) penDialog.getContentPane().getComponent(0)).setSelectedItem("3");
            return null;
        });
        pickColor(penDialog, Color.yellow);
        press(penDialog, "OK");
        await("the pen size", () -> PenDialog.getCurrentPenSize() == 3);
        assertEquals(Color.yellow, PenDialog.getCurrentColor());

        await("the pen tool", () -> frame.getImageInfo().roi instanceof PenROI);
        // A horizontal drag along row 6 from x 2 to 9; index y * 12 + x picks pixel (x, y), so 6 *
        // 12 + 5 is (5,6).
        drag(frame, 2, 6, 9, 6);
        await("the line drawn", () -> shown(frame)[6 * 12 + 5] == 0xffff00);
        int[] shown = shown(frame);
        // With size 3 the stroke covers rows 5 to 7 at x 5, while row 3 and column 11, past the
        // end of the drag, stay black.
        assertEquals(0xffff00, shown[5 * 12 + 5]);   // three pixels thick
        assertEquals(0xffff00, shown[7 * 12 + 5]);
        assertEquals(0, shown[3 * 12 + 5]);
        assertEquals(0, shown[6 * 12 + 11]);
        assertTrue(frame.getDirty());

        // Undo must clear both the data, back to all zeros, and what the image component paints.
        menu("Edit", "Undo");
        await("the stroke taken back", () -> java.util.Arrays.equals(new int[144], frame.getImageInfo().data));
        assertEquals(0, painted(frame.getImageComponent()).getRGB(5, 6) & 0xffffff, "no stroke drawn after Undo");

        // a colour picked and then cancelled is not taken by the next OK
        tool(frame, 5);
        tool(frame, 5);
        // Red is picked and the dialog cancelled; reopening it and pressing OK must leave the
        // colour yellow.
        JDialog cancelled = dialog("Pen Dialog");
        pickColor(cancelled, Color.red);
        press(cancelled, "Cancel");
        await("the dialog to close", () -> !cancelled.isShowing());
        tool(frame, 5);
        tool(frame, 5);
        JDialog reopened = dialog("Pen Dialog");
        press(reopened, "OK");
        await("the dialog to close", () -> !reopened.isShowing());
        assertEquals(Color.yellow, PenDialog.getCurrentColor());

        // a stroke of more than ten thousand points, with the Image Info frame closed, as it
        // draws the whole stroke again at every point
        edt(() -> {
            // Every ImageInfoFrame on the desktop is closed through the desktop manager before the
            // long stroke.
            for (javax.swing.JInternalFrame info : moi.variables.Globals.desktopPane.getAllFrames())
                if (info instanceof moi.gui.windows.ImageInfoFrame)
                    moi.variables.Globals.desktopPane.getDesktopManager().closeFrame(info);
            return null;
        });
        Component image = frame.getImageComponent();
        // One edt block sends a press, 10,001 drags (i runs 0 to 10000 inclusive) cycling x
        // through 1, 2 and 3 on row 1, then a release.
        edt(() -> {
            image.dispatchEvent(mouse(image, java.awt.event.MouseEvent.MOUSE_PRESSED, 1, 1));
            for (int i = 0; i <= 10000; i++)
                image.dispatchEvent(mouse(image, java.awt.event.MouseEvent.MOUSE_DRAGGED, 1 + i % 3, 1));
            image.dispatchEvent(mouse(image, java.awt.event.MouseEvent.MOUSE_RELEASED, 1, 1));
            return null;
        });
        // 12 + 2 is pixel (2,1), one of the three columns the stroke passes over.
        await("the long stroke", () -> shown(frame)[12 + 2] == 0xffff00);
        // Reopening Image Info from the Window menu must bring the frame back.
        menu("Window", "Image Info");
        await("the Image Info frame", () -> java.util.Arrays.stream(moi.variables.Globals.desktopPane.getAllFrames())
            .anyMatch(info -> info instanceof moi.gui.windows.ImageInfoFrame));
    }

    /**
     * Returns the ROI's toString; a NullPointerException from it is read as not drawn yet and
     * gives an empty string, so awaits keep polling instead of failing.
     */
    private static String readout(ImageProcessingFrame frame) throws Exception {
        return edt(() -> {
            try {
                return frame.getImageInfo().roi.toString();
            } catch (NullPointerException notDrawnYet) {
                return "";
            }
        });
    }

    /**
     * Sends a KEY_TYPED event with no key code and no modifiers straight to the image component,
     * so keyboard focus does not matter.
     */
    private static void key(ImageProcessingFrame frame, char c) throws Exception {
        Component image = frame.getImageComponent();
        edt(() -> {
            image.dispatchEvent(new KeyEvent(image, KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0,
                                             KeyEvent.VK_UNDEFINED, c));
            return null;
        });
    }

    /**
     * Sends only a press and a release at the same point, with no MOUSE_CLICKED event, so the
     * tools tested must act on press or release.
     */
    private static void click(ImageProcessingFrame frame, int x, int y) throws Exception {
        Component image = frame.getImageComponent();
        edt(() -> {
            image.dispatchEvent(mouse(image, java.awt.event.MouseEvent.MOUSE_PRESSED, x, y));
            image.dispatchEvent(mouse(image, java.awt.event.MouseEvent.MOUSE_RELEASED, x, y));
            return null;
        });
    }

    /** Clicks the colour patch of a dialog and picks the colour in the colour chooser it opens. */
    private static void pickColor(JDialog dialog, Color color) throws Exception {
        // Looks for a two-child container whose first child is a JLabel reading "Color:" and takes
        // its second child as the patch; if several match, the last wins, and if none do, patch
        // stays null and the dispatch below fails.
        Component patch = null;
        for (Component control : dialog.getContentPane().getComponents())
            if (control instanceof java.awt.Container && ((java.awt.Container) control).getComponentCount() == 2
                && ((java.awt.Container) control).getComponent(0) instanceof javax.swing.JLabel
                && "Color:".equals(((javax.swing.JLabel) ((java.awt.Container) control).getComponent(0)).getText()))
                patch = ((java.awt.Container) control).getComponent(1);
        Component colorPatch = patch;
        // The press goes through later rather than edt, so that the test can go on to wait for the
        // chooser dialog it opens.
        later(() -> colorPatch.dispatchEvent(mouse(colorPatch, java.awt.event.MouseEvent.MOUSE_PRESSED, 2, 2)));
        JDialog chooserDialog = dialog("Pick A Color");
        JColorChooser chooser = component(chooserDialog, JColorChooser.class, null);
        // The colour is set on the chooser itself and accepted with OK; the wait keeps the next
        // step from finding this dialog still open.
        edt(() -> { chooser.setColor(color); return null; });
        press(chooserDialog, "OK");
        await("the chooser to close", () -> !chooserDialog.isShowing());
    }
}
