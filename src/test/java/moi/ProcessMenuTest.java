/*
 * Drives the image program's Process menu end to end through its Swing windows and checks each
 * command by the pixel data, the displayed colours or the exact message it shows. Each test opens
 * small generated GIF or FITS images, picks menu items, then polls with await until the change
 * shows. Widgets are reached by walking component trees or by reading a field by name, and most
 * widget changes are made on the event thread through edt or later. Expected values are recomputed
 * in the test, as convolve and rgb do, rather than read back from the program.
 */
package moi;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import moi.gui.WindowUtilites;
import moi.gui.windows.AdjustImageFrame;
import moi.gui.windows.ImageProcessingFrame;
import moi.gui.windows.StackFrame;
import moi.ip.ImageInfo;
import moi.ip.color.FireColorInfo;
import moi.ip.color.IceColorInfo;
import moi.ip.filters.ConvolveFilter;
import moi.variables.Globals;

class ProcessMenuTest extends GuiTest {

    @Test
    void adjustImageSetsTheDisplayRangeAutoStretchesAndResetRestores() throws Exception {
        // The 64 values run from 1000 to 1630 in steps of 10, so pixel n holds 1000 + 10n; the
        // mean of 1315 and the maximum of 1630 used below rest on this.
        int[] data = ramp(64, 1000, 10);
        ImageProcessingFrame frame = open(fits("adjust.fits", 16, 8, 8, data));
        settle();
        menu("Process", "Adjust Image...");
        AdjustImageFrame adjust = adjustFrame();
        settle();
        // The first text field found is used as Max and the second as Min, an order the refusal
        // messages in the next test confirm.
        JTextField max = fields(adjust)[0];
        JTextField min = fields(adjust)[1];

        enter(max, "1300");
        await("the new maximum", () -> frame.getImageInfo().max == 1300);
        enter(min, "1100");
        await("the new minimum", () -> frame.getImageInfo().min == 1100);
        // Pixel 10 holds 1100, pixel 31 holds 1310 and pixel 20 holds 1200, so with the range 1100
        // to 1300 the linear map gives pixel 20 (1200 - 1100) * 255 / 200 = 127.5, shown as 127.
        assertEquals(0, shown(frame)[10] & 0xff);      // 1100 and below: black
        assertEquals(255, shown(frame)[31] & 0xff);    // above 1300: white
        assertEquals(127, shown(frame)[20] & 0xff);    // 1200: half way

        press(adjust, "Log");
        await("log scaling", () -> !frame.getImageInfo().isItLinear);
        // Under log scaling pixel 20 sits 100 above Min in a range 200 wide, so its grey is
        // log(100) * 255 / log(200), truncated to an int.
        assertEquals((int) (Math.log(100) * 255.0 / Math.log(200)), shown(frame)[20] & 0xff);
        press(adjust, "Linear");

        press(adjust, "Auto");
        // For 64 evenly spaced values the standard deviation is step * sqrt((n * n - 1) / 12) = 10
        // * sqrt(4095 / 12), about 184.7, so Auto's Min is (int) (1315 - 369.5) = 945, below the
        // data's own minimum.
        double mean = 1315, sd = Math.sqrt((64 * 64 - 1) / 12.0) * 10;
        await("the automatic range", () -> frame.getImageInfo().min == (int) (mean - 2 * sd));
        assertEquals(1630, frame.getImageInfo().max);   // mean + 2 sd, kept to the data's max
        // The Min text field follows the automatic value, not just the image info.
        assertEquals(Integer.toString((int) (mean - 2 * sd)), min.getText());

        press(adjust, "Reset");
        // Reset brings Min back to 1000, the data's minimum, while Max stays at 1630.
        await("the range of when the frame opened", () -> frame.getImageInfo().min == 1000);
        assertEquals(1630, frame.getImageInfo().max);
        assertEquals("1000", min.getText());

        // the Max indicator dragged past the Min indicator in one move stays above it
        java.awt.Component control = component(adjust,
            Class.forName("moi.gui.windows.AdjustImageControl").asSubclass(java.awt.Component.class), null);
        // The indicator rectangles are read from the control by field name so the drag can start
        // inside the Max indicator and end 40 pixels below the Min one.
        Rectangle upper = (Rectangle) field(control, "upperIndicatorRectangle");
        Rectangle lower = (Rectangle) field(control, "lowerIndicatorRectangle");
        // Press and drag go straight to the control on the event thread; the release is sent in a
        // separate edt call only after painted returns.
        edt(() -> {
            control.dispatchEvent(mouse(control, MouseEvent.MOUSE_PRESSED, upper.x + 5, upper.y + 5));
            control.dispatchEvent(mouse(control, MouseEvent.MOUSE_DRAGGED, upper.x + 5, lower.y + 40));
            return null;
        });
        painted(control);   // the control reads its values off the indicators as it paints
        edt(() -> {
            control.dispatchEvent(mouse(control, MouseEvent.MOUSE_RELEASED, upper.x + 5, lower.y + 40));
            return null;
        });
        // Max must still exceed Min after the indicators have crossed.
        assertTrue(frame.getImageInfo().max > frame.getImageInfo().min);
    }

    @Test
    void adjustImageRefusesValuesOutsideItsRules() throws Exception {
        // ramp(16, 100, 10) gives 100 to 250, so the range starts at Min 100 and Max 250.
        ImageProcessingFrame frame = open(fits("limits.fits", 16, 4, 4, ramp(16, 100, 10)));
        menu("Process", "Adjust Image...");
        AdjustImageFrame adjust = adjustFrame();
        JTextField max = fields(adjust)[0];
        JTextField min = fields(adjust)[1];

        // Each bad value is posted with enterLater rather than enter, so the test can answer the
        // message box it raises before the next entry.
        enterLater(max, "bright");
        answer("Not a valid integer value!", "OK");
        // 50 is refused against Min 100 and 40000 against the 16-bit ceiling of 32767; below, -1
        // is under 0 and 500 is above Max 250.
        enterLater(max, "50");
        answer("Max value must be greater than min value!", "OK");
        enterLater(max, "40000");
        answer("Max value must be less than or equal to 32767!", "OK");
        enterLater(min, "-1");
        answer("Min value must be greater than or equal to 0!", "OK");
        enterLater(min, "500");
        answer("Min value must be less than max value!", "OK");
        // After five refusals the range is still 100 to 250 and the Max field shows the old value
        // again.
        assertEquals(100, frame.getImageInfo().min);
        assertEquals(250, frame.getImageInfo().max);
        assertEquals("250", max.getText());
    }

    @Test
    void colorTablesRecolourTheImage() throws Exception {
        // The 2 by 5 grey image has pixel 0 at 0, pixel 1 at 255 and pixel 2 at 128, the three
        // indices each table is checked at.
        ImageProcessingFrame frame = open(grayGif("colours.gif", 2, 5, new int[] {0, 255, 128, 0, 0, 0, 0, 0, 0, 0}));
        String[] names = {"Red", "Green", "Blue", "Spectrum", "Fire", "Ice", "Gray Scale"};
        // Rows follow names: the single-colour tables put the index into one channel, Spectrum
        // runs from red at 0 to magenta at 255, and Fire and Ice come from their own colour models
        // through rgb; Spectrum's third entry is 0 and never compared.
        int[][] expected = {
            {0x000000, 0xff0000, 0x800000}, {0x000000, 0x00ff00, 0x008000}, {0x000000, 0x0000ff, 0x000080},
            {0xff0000, 0xff00ff, 0},
            {rgb(new FireColorInfo(), 0), rgb(new FireColorInfo(), 255), rgb(new FireColorInfo(), 128)},
            {rgb(new IceColorInfo(), 0), rgb(new IceColorInfo(), 255), rgb(new IceColorInfo(), 128)},
            {0x000000, 0xffffff, 0x808080}};
        for (int t = 0; t < names.length; t++) {
            menu("Process", "Color Tables", names[t]);
            int[] want = expected[t];
            String name = names[t];
            // Waiting on pixel 1 lets the new table take effect before pixels 0 and 2 are
            // compared.
            await(name, () -> shown(frame)[1] == want[1]);
            assertEquals(want[0], shown(frame)[0], name);
            // Spectrum, at t == 3, skips pixel 2 here; its middle hue is checked after the loop.
            if (t != 3)
                assertEquals(want[2], shown(frame)[2], name);
        }
        // Spectrum runs through the hues: half way is about cyan
        menu("Process", "Color Tables", "Spectrum");
        // Gray Scale was the last table chosen, so picking Spectrum again turns pixel 1 magenta
        // before the middle value is read.
        await("Spectrum", () -> shown(frame)[1] == 0xff00ff);
        int middle = shown(frame)[2];
        // The thresholds leave room around pure cyan, 0x00ffff: red below 0x10, green above 0xe0
        // and blue above 0x80.
        assertTrue((middle >> 16) < 0x10 && (middle >> 8 & 0xff) > 0xe0 && (middle & 0xff) > 0x80, Integer.toHexString(middle));
    }

    @Test
    void invertColorShowsTheImageInvertedAndAgainBack() throws Exception {
        // Pixel n holds 25n, so pixel 1 is 0x19 in each channel and inverts to 0xe6e6e6.
        ImageProcessingFrame frame = open(grayGif("invert.gif", 2, 5, ramp(10, 0, 25)));
        menu("Process", "Invert Color");
        await("the inverted image", () -> shown(frame)[0] == 0xffffff);
        assertEquals(0xffffff - 0x191919, shown(frame)[1]);
        // Inverting marks the frame as changed.
        assertTrue(frame.getDirty());
        // A second Invert returns pixel 0 to black and pixel 1 to 0x191919.
        menu("Process", "Invert Color");
        await("the image back", () -> shown(frame)[0] == 0);
        assertEquals(0x191919, shown(frame)[1]);
    }

    @Test
    void sharpenAndReduceNoiseConvolveThePixelData() throws Exception {
        // An 8 by 8 field of 100 with two raised pixels, where index = 8 * y + x.
        int[] spot = new int[64];
        java.util.Arrays.fill(spot, 100);
        spot[18] = 200;     // (2, 2)
        spot[45] = 20000;   // a star at (5, 5)
        ImageProcessingFrame frame = open(fits("spot.fits", 16, 8, 8, spot));
        menu("Process", "Sharpen");
        // Waiting on index 18 changing shows the filter has run before the whole array is read.
        await("the sharpened data", () -> frame.getImageInfo().data[18] != 200);
        int[] sharpened = frame.getImageInfo().data;
        assertEquals(convolve(ConvolveFilter.SHARPEN_KERNEL, spot, 2, 2), sharpened[18]);  // at the kernel's centre
        // The exact sum at the star exceeds 32767, so the asserted 32767 shows clipping rather
        // than integer overflow.
        assertTrue(convolve(ConvolveFilter.SHARPEN_KERNEL, spot, 5, 5) > 32767);
        assertEquals(32767, sharpened[45]);  // the star clipped to the 16-bit maximum, not wrapped
        // At (6, 6) the star sits in the kernel's corner and drives the sum negative, which is
        // stored as 0.
        assertTrue(convolve(ConvolveFilter.SHARPEN_KERNEL, spot, 6, 6) < 0);
        assertEquals(0, sharpened[54]);      // (6, 6), the last pixel with a full neighbourhood
        assertEquals(100, sharpened[63]);    // the border: the mode

        // A second window from the same pixels, so Reduce Noise starts from unsharpened data.
        ImageProcessingFrame second = open(fits("spot2.fits", 16, 8, 8, spot));
        menu("Process", "Reduce Noise");
        await("the smoothed data", () -> second.getImageInfo().data[45] != 20000);
        // Both the star and its neighbour at (6, 6) must match the test's own convolution of the
        // original pixels.
        assertEquals(convolve(ConvolveFilter.REDUCE_NOISE_KERNEL, spot, 5, 5), second.getImageInfo().data[45]);
        assertEquals(convolve(ConvolveFilter.REDUCE_NOISE_KERNEL, spot, 6, 6), second.getImageInfo().data[54]);
    }

    @Test
    void cropMakesAnUntitledWindowOfTheSelection() throws Exception {
        // Pixel n holds 5n, so the row-1 pixels at columns 1 to 3 are 45, 50 and 55.
        int[] data = ramp(40, 0, 5);
        ImageProcessingFrame frame = open(grayGif("crop.gif", 8, 5, data));
        // Tool 1 is the one that gives the image a RectangleROI, as the wait checks.
        tool(frame, 1);
        await("the rectangle tool", () -> frame.getImageInfo().roi instanceof moi.ip.roi.RectangleROI);
        // Dragging from (1, 1) to (4, 3) selects columns 1 to 3 and rows 1 to 2, a 3 by 2 region
        // at indices 9 to 11 and 17 to 19.
        drag(frame, 1, 1, 4, 3);
        menu("Process", "Crop");
        await("the cropped window", () -> frames() == 2);
        ImageProcessingFrame cropped = top();
        assertEquals("Untitled", cropped.getTitle());
        assertEquals(3, cropped.getImageInfo().imageWidth);
        assertEquals(2, cropped.getImageInfo().imageHeight);
        assertArrayEquals(new int[] {45, 50, 55, 85, 90, 95}, cropped.getImageInfo().data);
    }

    @Test
    void cropOfAStackCropsEverySliceAfterItsWarning() throws Exception {
        // The second ramp starts at 50 with the same step of 5, so the two slices differ by 50 at
        // every pixel.
        open(grayGif("slice1.gif", 8, 5, ramp(40, 0, 5)));
        open(grayGif("slice2.gif", 8, 5, ramp(40, 50, 5)));
        menu("Process", "Stack", "Convert Images to Stack");
        await("the stack", () -> WindowUtilites.getStackFrame() != null);
        StackFrame stack = WindowUtilites.getStackFrame();
        tool(stack, 1);
        await("the rectangle tool", () -> stack.getImageInfo().roi instanceof moi.ip.roi.RectangleROI);
        // Columns 2 to 3 and rows 0 to 1 give indices 2, 3, 10 and 11, that is 10, 15, 50 and 55
        // in the first image and 50 more in the second.
        drag(stack, 2, 0, 4, 2);
        menu("Process", "Crop");
        // Cropping a stack asks for confirmation first, and Yes lets it go ahead.
        answer("There is no undo for this!", "Yes");
        // The crop yields a new StackFrame, so the wait is for one that is not the old object.
        await("the cropped stack", () -> WindowUtilites.getStackFrame() != null && WindowUtilites.getStackFrame() != stack);
        StackFrame cropped = WindowUtilites.getStackFrame();
        assertEquals(2, cropped.getNumberOfImages());
        ImageProcessingFrame[] slices = edt(() -> cropped.getImageProcessingFrames());
        int[] first = slices[0].getImageInfo().data, second = slices[1].getImageInfo().data;
        assertEquals(4, first.length);
        // The test does not assume which slice comes first, so either crop may be first as long as
        // the other is 50 apart.
        assertArrayEquals(first[0] == 10 ? new int[] {10, 15, 50, 55} : new int[] {60, 65, 100, 105}, first);
        assertEquals(Math.abs(first[0] - second[0]), 50);
    }

    @Test
    void measureAddsARowForARectangleAndForTheInsideOfACircle() throws Exception {
        // Pixel n holds n, so each measured value is built from pixel indices.
        int[] data = ramp(40, 0, 1);
        ImageProcessingFrame frame = open(grayGif("measure.gif", 8, 5, data));
        tool(frame, 1);
        await("the rectangle tool", () -> frame.getImageInfo().roi instanceof moi.ip.roi.RectangleROI);
        drag(frame, 0, 0, 2, 2);   // pixels 0, 1, 8, 9
        menu("Process", "Measure");
        await("the table", () -> WindowUtilites.isTableFrameUp());
        JTable table = component(WindowUtilites.getTableFrame(), JTable.class, null);
        await("a row", () -> table.getRowCount() == 1);
        // The rectangle row: 4 pixels, integer mean 18 / 4 = 4, sum 18, minimum 0 and maximum 9.
        assertArrayEquals(new Object[] {"Set1", 4, 4, 18, 0, 9}, row(table, 0));

        tool(frame, 2);
        await("the circle tool", () -> frame.getImageInfo().roi instanceof moi.ip.roi.CircleROI);
        drag(frame, 0, 0, 4, 4);   // a circle of diameter 4: its 12 inner pixels, not the corners
        menu("Process", "Measure");
        await("a second row", () -> table.getRowCount() == 2);
        // The 4 by 4 box minus its corners covers indices 1-2, 8-11, 16-19 and 25-26, summing to
        // 162, so the integer mean is 13, the minimum 1 and the maximum 26.
        int total = 1 + 2 + 8 + 9 + 10 + 11 + 16 + 17 + 18 + 19 + 25 + 26;
        assertArrayEquals(new Object[] {"Set2", 12, total / 12, total, 1, 26}, row(table, 1));
    }

    @Test
    void imageCalculatorCombinesTwoImagesPixelByPixel() throws Exception {
        // Only the first four pixels of each image are compared: a starts 200, 100, 50, 9 and b
        // starts 100, 150, 5, 3.
        ImageProcessingFrame first = open(grayGif("a.gif", 2, 5, new int[] {200, 100, 50, 9, 0, 1, 2, 3, 4, 5}));
        open(grayGif("b.gif", 2, 5, new int[] {100, 150, 5, 3, 1, 1, 1, 1, 1, 1}));
        String[] operations = {"Add", "Subtract", "Multiply", "Divide"};
        // Results clip to 0 to 255 and division truncates: 200 + 100 = 300 gives 255, 100 - 150
        // gives 0, 100 * 150 gives 255, 100 / 150 gives 0 and 9 / 3 gives 3.
        int[][] results = {{255, 250, 55, 12}, {100, 0, 45, 6}, {255, 255, 250, 27}, {2, 0, 10, 3}};
        for (int i = 0; i < operations.length; i++) {
            menu("Process", "Image Calculator...");
            JDialog dialog = dialog("Image Calculator");
            select(dialog, "a.gif", operations[i], "b.gif", true);
            press(dialog, "OK");
            // Two images are open before the loop and each run with the new-window box ticked adds
            // one, so run i ends with 3 + i frames.
            int count = 3 + i;
            await(operations[i], () -> frames() == count);
            // Only the first 8 characters are checked, so the title may carry more after Untitled.
            assertEquals("Untitled", top().getTitle().substring(0, 8));
            assertArrayEquals(results[i], java.util.Arrays.copyOf(top().getImageInfo().data, 4), operations[i]);
        }
        menu("Process", "Image Calculator...");
        JDialog dialog = dialog("Image Calculator");
        // With the box cleared the sum is written into a.gif, where 200 + 100 clips to 255, and no
        // window is added, leaving 6.
        select(dialog, "a.gif", "Add", "b.gif", false);
        press(dialog, "OK");
        await("the sum in the first window", () -> first.getImageInfo().data[0] == 255);
        assertEquals(6, frames());
    }

    @Test
    void imageCalculatorRefusesWhatItCannotCompute() throws Exception {
        ImageProcessingFrame alone = open(grayGif("alone.gif", 2, 5, ramp(10, 0, 1)));
        // With a single image the calculator refuses before any dialog appears.
        menu("Process", "Image Calculator...");
        answer("You need at least 2 images to use the Image Calculator!", "OK");

        open(grayGif("zeros.gif", 2, 5, new int[10]));
        menu("Process", "Image Calculator...");
        // Every divisor in zeros.gif is 0.
        select(dialog("Image Calculator"), "alone.gif", "Divide", "zeros.gif", true);
        press(dialog("Image Calculator"), "OK");
        answer("Divide by zero error.", "OK");

        // in place, a zero after other divisors leaves the first image as it was
        open(grayGif("holes.gif", 2, 5, new int[] {2, 2, 2, 0, 2, 2, 2, 2, 2, 2}));
        menu("Process", "Image Calculator...");
        select(dialog("Image Calculator"), "alone.gif", "Divide", "holes.gif", false);
        press(dialog("Image Calculator"), "OK");
        answer("Divide by zero error.", "OK");
        // alone.gif still holds 0 to 9 after the refused in-place divide.
        assertArrayEquals(ramp(10, 0, 1), alone.getImageInfo().data);

        open(grayGif("wide.gif", 4, 5, new int[20]));
        menu("Process", "Image Calculator...");
        JDialog dialog = dialog("Image Calculator");
        select(dialog, "alone.gif", "Add", "wide.gif", false);
        press(dialog, "OK");
        answer("Both images must have the same width and height.", "OK");
        // After the size mismatch, 4 by 5 against 2 by 5, the dialog stays up for another choice.
        assertTrue(dialog.isShowing());
    }

    @Test
    void mathChangesEveryPixelClippedToTheBitDepth() throws Exception {
        // An 8-bit GIF, so results clip at 255; only the first four pixels are traced.
        ImageProcessingFrame frame = open(grayGif("math.gif", 2, 5, new int[] {0, 100, 200, 250, 10, 10, 10, 10, 10, 10}));
        math("Add...", "10");
        await("the sum", () -> frame.getImageInfo().data[0] == 10);
        // 250 + 10 = 260 clips to 255.
        assertArrayEquals(new int[] {10, 110, 210, 255}, java.util.Arrays.copyOf(frame.getImageInfo().data, 4));
        math("Subtract...", "20");
        await("the difference", () -> frame.getImageInfo().data[1] == 90);
        // 10 - 20 goes below zero and clips to 0.
        assertArrayEquals(new int[] {0, 90, 190, 235}, java.util.Arrays.copyOf(frame.getImageInfo().data, 4));
        math("Multiply...", "2");
        await("the product", () -> frame.getImageInfo().data[1] == 180);
        // After the subtraction the pixels are 0, 90, 190 and 235, so doubling gives 0, 180, 380
        // and 470, the last two clipped to 255.
        assertArrayEquals(new int[] {0, 180, 255, 255}, java.util.Arrays.copyOf(frame.getImageInfo().data, 4));
        math("Divide...", "4");
        await("the quotient", () -> frame.getImageInfo().data[1] == 45);
        // A quarter of 255 is 63.75, truncated to 63 for both clipped pixels.
        assertArrayEquals(new int[] {0, 45, 63, 63}, java.util.Arrays.copyOf(frame.getImageInfo().data, 4));

        // The 16-bit FITS image is opened on top and the next Math command changes it; 30000 * 2 =
        // 60000 clips to 32767.
        ImageProcessingFrame deep = open(fits("math.fits", 16, 2, 2, new int[] {30000, 1, 2, 3}));
        math("Multiply...", "2");
        await("the product", () -> deep.getImageInfo().data[1] == 2);
        assertEquals(32767, deep.getImageInfo().data[0]);
    }

    @Test
    void mathKeepsItsDialogOpenForABadValue() throws Exception {
        ImageProcessingFrame frame = open(grayGif("bad.gif", 2, 5, ramp(10, 0, 1)));
        // A non-integer keeps the dialog open after the message, so it is disposed by hand before
        // the next command.
        menu("Process", "Math", "Multiply...");
        JDialog dialog = dialog("Multiply");
        type(dialog, "two");
        press(dialog, "OK");
        answer("Not a valid integer value!", "OK");
        assertTrue(dialog.isShowing());
        dialog.dispose();

        // Division by 0 is refused the same way and leaves the pixels at 0 to 9.
        menu("Process", "Math", "Divide...");
        dialog = dialog("Divide");
        type(dialog, "0");
        press(dialog, "OK");
        answer("Divide by zero error.", "OK");
        assertTrue(dialog.isShowing());
        assertArrayEquals(ramp(10, 0, 1), frame.getImageInfo().data);
    }

    @Test
    void shiftMovesTheForegroundImageByTheKeysPressed() throws Exception {
        // With a single image Shift is refused before any dialog opens.
        open(grayGif("background.gif", 4, 5, ramp(20, 0, 1)));
        menu("Process", "Shift...");
        answer("You need at least 2 images to shift an image relative to another image.", "OK");

        // Every foreground pixel is 7 except a marker of 200 at index 0, so its move can be traced
        // on the 4-wide grid.
        int[] data = new int[20];
        java.util.Arrays.fill(data, 7);
        data[0] = 200;
        ImageProcessingFrame foreground = open(grayGif("foreground.gif", 4, 5, data));
        menu("Process", "Shift...");
        JDialog dialog = dialog("Shift Image");
        // The keys are sent to the dialog itself on the event thread, one edt call per key.
        for (char key : new char[] {'l', 'l', 'k'})
            edt(() -> {
                dialog.dispatchEvent(new KeyEvent(dialog, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0,
                                                  KeyEvent.getExtendedKeyCodeForChar(key), key));
                return null;
            });
        press(dialog, "OK");
        await("the shifted data", () -> foreground.getImageInfo().data[0] == 7);
        await("the change", () -> foreground.getDirty());
        // After the three keys the marker sits at column 2, row 1, that is index 1 * 4 + 2 = 6.
        assertEquals(200, foreground.getImageInfo().data[1 * 4 + 2]);

        // closing the window cancels: the images are opaque again
        menu("Process", "Shift...");
        JDialog closed = dialog("Shift Image");
        // While the Shift dialog is open the foreground's colour info is transparent.
        assertTrue(foreground.getImageInfo().colorInfo.isItTransparent());
        // Closing is done with a WINDOW_CLOSING event rather than a button.
        edt(() -> {
            closed.dispatchEvent(new WindowEvent(closed, WindowEvent.WINDOW_CLOSING));
            return null;
        });
        await("the dialog to close", () -> !closed.isShowing());
        assertFalse(foreground.getImageInfo().colorInfo.isItTransparent());
    }

    /**
     * Waits until an AdjustImageFrame is among the desktop's internal frames, then returns the
     * first one found; the final null is reached only if it vanished between the wait and the
     * second scan.
     */
    private static AdjustImageFrame adjustFrame() throws Exception {
        await("the Adjust Image frame", () -> {
            for (JInternalFrame frame : Globals.desktopPane.getAllFrames())
                if (frame instanceof AdjustImageFrame)
                    return true;
            return false;
        });
        for (JInternalFrame frame : Globals.desktopPane.getAllFrames())
            if (frame instanceof AdjustImageFrame)
                return (AdjustImageFrame) frame;
        return null;
    }

    /**
     * Gathers the JTextFields under the container depth first, in component order, which fixes
     * which index is which field.
     */
    private static JTextField[] fields(java.awt.Container container) {
        java.util.List<JTextField> found = new java.util.ArrayList<>();
        collect(container, found);
        return found.toArray(new JTextField[0]);
    }

    /**
     * Recurses into child containers but not into a JTextField itself, so fields nested inside a
     * text field are not listed.
     */
    private static void collect(java.awt.Container container, java.util.List<JTextField> found) {
        for (java.awt.Component child : container.getComponents()) {
            if (child instanceof JTextField)
                found.add((JTextField) child);
            else if (child instanceof java.awt.Container)
                collect((java.awt.Container) child, found);
        }
    }

    /**
     * Sets the text and fires the field's action listeners as Enter would, inside edt.
     */
    private static void enter(JTextField field, String text) throws Exception {
        edt(() -> { field.setText(text); field.postActionEvent(); return null; });
    }

    /**
     * Same as enter but run through later instead of edt.
     */
    private static void enterLater(JTextField field, String text) {
        later(() -> { field.setText(text); field.postActionEvent(); });
    }

    /**
     * The dialog title is the menu item without its trailing three dots, so Add... opens the
     * dialog called Add.
     */
    private static void math(String item, String value) throws Exception {
        menu("Process", "Math", item);
        JDialog dialog = dialog(item.substring(0, item.length() - 3));
        type(dialog, value);
        press(dialog, "OK");
    }

    /**
     * Only direct children of the content pane that are LabelComboBoxPanels are collected, taken
     * in order as first image, operation and second image; the check box decides whether the
     * result goes to a new window.
     */
    private static void select(JDialog dialog, String first, String operation, String second, boolean newWindow)
        throws Exception {
        java.util.List<JComboBox> boxes = new java.util.ArrayList<>();
        for (java.awt.Component panel : dialog.getContentPane().getComponents())
            if (panel instanceof moi.controls.LabelComboBoxPanel)
                boxes.add(((moi.controls.LabelComboBoxPanel) panel).getComboBox());
        edt(() -> {
            boxes.get(0).setSelectedItem(first);
            boxes.get(1).setSelectedItem(operation);
            boxes.get(2).setSelectedItem(second);
            component(dialog, JCheckBox.class, null).setSelected(newWindow);
            return null;
        });
    }

    /**
     * Copies one table row into an array in column order for a single assertArrayEquals.
     */
    private static Object[] row(JTable table, int row) {
        Object[] values = new Object[table.getColumnCount()];
        for (int i = 0; i < values.length; i++)
            values[i] = table.getValueAt(row, i);
        return values;
    }

    /** The kernel centred on (x, y) of 8-pixel-wide data. */
    private static int convolve(double[][] kernel, int[] data, int x, int y) {
        // Weights column offset i - 1 and row offset j - 1 by kernel[i][j], so x and y must lie in
        // 1 to 6; the sum is truncated toward zero and not clipped, which lets the test see values
        // outside 0 to 32767.
        double sum = 0;
        for (int j = 0; j < 3; j++)
            for (int i = 0; i < 3; i++)
                sum += kernel[i][j] * data[8 * (y + j - 1) + x + i - 1];
        return (int) sum;
    }

    /**
     * Masks off the alpha byte so the colour compares with displayed pixels, which the tests write
     * as 0xRRGGBB.
     */
    private static int rgb(moi.ip.color.ColorInfo colorInfo, int index) {
        return colorInfo.getColorModel().getRGB(index) & 0xffffff;
    }
}
