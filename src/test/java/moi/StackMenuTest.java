/*
 * Exercises the stack commands under Process: building a stack from open images, adding and
 * deleting slices, converting between a stack and separate images or an RGB image, and animating
 * the slices. Each test opens small generated images, issues menu commands and waits with await
 * until WindowUtilites reports the new StackFrame or StackRGBImageFrame. Refusals are checked by
 * the exact message each command shows. Where the order of slices or frames could vary, results
 * are compared as sets.
 */
package moi;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashSet;
import java.util.Set;

import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import moi.gui.WindowUtilites;
import moi.gui.windows.AdjustImageFrame;
import moi.gui.windows.ImageProcessingFrame;
import moi.gui.windows.StackFrame;
import moi.gui.windows.StackRGBImageFrame;
import moi.variables.Globals;

class StackMenuTest extends GuiTest {

    @Test
    void addAndDeleteSlices() throws Exception {
        // With no stack yet, Add Slice turns the top image into a new stack titled Stack holding
        // that one image.
        open(grayGif("first.gif", 3, 5, ramp(15, 0, 1)));
        menu("Process", "Stack", "Add Slice");
        await("a stack of the top image", () -> WindowUtilites.getStackFrame() != null);
        StackFrame stack = WindowUtilites.getStackFrame();
        assertEquals("Stack", stack.getTitle());
        assertEquals(1, stack.getNumberOfImages());
        assertEquals(1, frames());

        open(grayGif("second.gif", 3, 5, ramp(15, 1, 1)));
        menu("Process", "Stack", "Add Slice");
        await("a second slice", () -> stack.getNumberOfImages() == 2);
        assertEquals(1, frames());  // second.gif went into the stack

        // A 4-wide image cannot join 3-wide slices, so the count stays at 2.
        open(grayGif("other.gif", 4, 5, ramp(20, 0, 1)));
        menu("Process", "Stack", "Add Slice");
        answer("All slices must have the same width, height and bit depth.", "OK");
        assertEquals(2, stack.getNumberOfImages());

        // other.gif is the top frame after the refused add, so the stack is selected before Delete
        // Slice.
        edt(() -> { moi.gui.DocumentAdministration.selectFrame(stack); return null; });
        menu("Process", "Stack", "Delete Slice");
        await("one slice", () -> stack.getNumberOfImages() == 1);
        // Deleting the last slice closes the stack altogether.
        menu("Process", "Stack", "Delete Slice");
        await("the stack to close", () -> WindowUtilites.getStackFrame() == null);
    }

    @Test
    void convertImagesToStackAndBack() throws Exception {
        open(fits("one.fits", 16, 2, 2, new int[] {1, 2, 3, 4}));
        open(fits("two.fits", 16, 2, 2, new int[] {5, 6, 7, 8}));
        // A 3 by 2 image among 2 by 2 ones makes the conversion fail, and it is closed before
        // trying again.
        open(fits("odd.fits", 16, 3, 2, new int[6]));
        menu("Process", "Stack", "Convert Images to Stack");
        answer("All slices must have the same width, height and bit depth.", "OK");
        ImageProcessingFrame odd = top();
        edt(() -> { Globals.desktopPane.getDesktopManager().closeFrame(odd); return null; });

        menu("Process", "Stack", "Convert Images to Stack");
        await("the stack", () -> WindowUtilites.getStackFrame() != null);
        assertEquals(2, WindowUtilites.getStackFrame().getNumberOfImages());
        assertEquals(1, frames());

        menu("Process", "Stack", "Convert Stack to Images");
        // Converting back gives two frames again and no stack, each keeping its title and data.
        await("the images", () -> frames() == 2 && WindowUtilites.getStackFrame() == null);
        // A set because the order of the returned frames is not assumed.
        Set<String> data = new HashSet<>();
        for (ImageProcessingFrame frame : edt(() -> WindowUtilites.getAllImageProcessingFrames()))
            data.add(frame.getTitle() + java.util.Arrays.toString(frame.getImageInfo().data));
        assertEquals(Set.of("one.fits[1, 2, 3, 4]", "two.fits[5, 6, 7, 8]"), data);
    }

    @Test
    void convertStackToRgbAndBack() throws Exception {
        // Pixel 1 is pure red, 2 pure green, 5 pure blue, 3 grey at 100 in all channels and 4 red
        // 200 with green 50.
        int[] red = {0, 255, 0, 100, 200, 0, 0, 0, 0, 0};
        int[] green = {0, 0, 255, 100, 50, 0, 0, 0, 0, 0};
        int[] blue = {0, 0, 0, 100, 0, 255, 0, 0, 0, 0};
        String[] tables = {"Red", "Green", "Blue"};
        int[][] channels = {red, green, blue};
        for (int i = 0; i < 3; i++) {
            open(grayGif(tables[i].toLowerCase() + ".gif", 2, 5, channels[i]));
            menu("Process", "Color Tables", tables[i]);
            String table = tables[i];
            // Waits until the colour info's class name starts with the chosen table, the colour
            // the RGB conversion later looks for.
            await(table, () -> top().getImageInfo().colorInfo.getClass().getSimpleName().startsWith(table));
        }
        menu("Process", "Stack", "Convert Images to Stack");
        await("the stack", () -> WindowUtilites.getStackFrame() != null);
        menu("Process", "Stack", "Convert Stack to RGB");
        await("the colour image", () -> WindowUtilites.getStackRGBImageFrame() != null);
        StackRGBImageFrame rgb = WindowUtilites.getStackRGBImageFrame();
        assertNull(WindowUtilites.getStackFrame());
        assertEquals("Stack(RGB)", rgb.getTitle());
        assertEquals("8-bit color", rgb.getImageInfo().dataType);
        // Each displayed pixel packs the slices as red << 16 | green << 8 | blue, so pixel 3 is
        // 0x646464.
        int[] shown = shown(rgb);
        for (int i = 0; i < red.length; i++)
            assertEquals(red[i] << 16 | green[i] << 8 | blue[i], shown[i], "pixel " + i);

        // Adjust Image acts on all three channels
        menu("Process", "Adjust Image...");
        await("the Adjust Image frame", () -> adjustFrame() != null);
        // The first text field found is used as Max, as in the Process menu test.
        JTextField max = component(adjustFrame(), JTextField.class, null);
        edt(() -> { max.setText("50"); max.postActionEvent(); return null; });
        // With Max at 50 every channel of pixel 3, at 100, is over the top and turns white; pixel
        // 4 keeps red full and blue 0, while its green of 50 sits at the limit and is masked out.
        await("the stretched colours", () -> shown(WindowUtilites.getStackRGBImageFrame())[3] == 0xffffff);
        assertEquals(0xff0000, shown(WindowUtilites.getStackRGBImageFrame())[1]);
        assertEquals(0xff0000, shown(WindowUtilites.getStackRGBImageFrame())[4] & 0xff00ff);
        edt(() -> { Globals.desktopPane.getDesktopManager().closeFrame(adjustFrame()); return null; });

        menu("Process", "Stack", "Convert RGB to Stack");
        await("the slices", () -> WindowUtilites.getStackFrame() != null);
        assertNull(WindowUtilites.getStackRGBImageFrame());
        StackFrame stack = WindowUtilites.getStackFrame();
        assertEquals(3, stack.getNumberOfImages());
        Set<String> slices = new HashSet<>();
        for (ImageProcessingFrame slice : edt(() -> stack.getImageProcessingFrames()))
            slices.add(slice.getFileName() + slice.getImageInfo().data[1]);
        assertEquals(Set.of("red.gif255", "green.gif0", "blue.gif0"), slices);
    }

    @Test
    void convertStackToRgbNeedsOneRedOneGreenAndOneBlueSlice() throws Exception {
        // Grey slices carry no red, green or blue table, so neither two nor three of them satisfy
        // the conversion.
        open(grayGif("grey1.gif", 2, 5, new int[10]));
        open(grayGif("grey2.gif", 2, 5, new int[10]));
        menu("Process", "Stack", "Convert Images to Stack");
        await("the stack", () -> WindowUtilites.getStackFrame() != null);
        menu("Process", "Stack", "Convert Stack to RGB");
        answer("You need one red, one green and one blue slice to make an RGB image!", "OK");

        open(grayGif("grey3.gif", 2, 5, new int[10]));
        menu("Process", "Stack", "Add Slice");
        await("three slices", () -> WindowUtilites.getStackFrame().getNumberOfImages() == 3);
        menu("Process", "Stack", "Convert Stack to RGB");
        answer("You need one red, one green and one blue slice to make an RGB image!", "OK");
        assertNull(WindowUtilites.getStackRGBImageFrame());
    }

    @Test
    void rgbOfFitsSlicesComesBackAsEightBitGifs() throws Exception {
        String[] tables = {"Red", "Green", "Blue"};
        for (int i = 0; i < 3; i++) {
            // 16-bit data from 0 to 4000 under each of the three tables.
            open(fits("c" + i + ".fits", 16, 2, 2, new int[] {0, 1000, 2000, 4000}));
            menu("Process", "Color Tables", tables[i]);
            String table = tables[i];
            await(table, () -> top().getImageInfo().colorInfo.getClass().getSimpleName().startsWith(table));
        }
        menu("Process", "Stack", "Convert Images to Stack");
        await("the stack", () -> WindowUtilites.getStackFrame() != null);
        menu("Process", "Stack", "Convert Stack to RGB");
        await("the colour image", () -> WindowUtilites.getStackRGBImageFrame() != null);
        // Pixel 3 holds 4000, the maximum of every channel, so it shows white.
        assertEquals(0xffffff, shown(WindowUtilites.getStackRGBImageFrame())[3]);

        menu("Process", "Stack", "Convert RGB to Stack");
        // Converting back warns that the 16-bit data is now 8-bit.
        answer("Please be aware the data now has a bit depth of 8!", "OK");
        await("the slices", () -> WindowUtilites.getStackFrame() != null);
        for (ImageProcessingFrame slice : edt(() -> WindowUtilites.getStackFrame().getImageProcessingFrames())) {
            assertTrue(slice.getFileName().endsWith(".GIF"), slice.getFileName());
            assertEquals(8, slice.getImageInfo().bitDepth);
            // 4000 maps to 255, so 1000 gives 1000 * 255 / 4000 = 63.75 and 2000 gives 127.5, both
            // truncated.
            assertArrayEquals(new int[] {0, 63, 127, 255}, slice.getImageInfo().data);
        }
    }

    @Test
    void animationStepsThroughTheSlicesUntilStopped() throws Exception {
        // Slice i has pixel n equal to i + n, so the three slices differ.
        for (int i = 0; i < 3; i++)
            open(grayGif("frame" + i + ".gif", 2, 5, ramp(10, i, 1)));
        menu("Process", "Stack", "Convert Images to Stack");
        await("the stack", () -> WindowUtilites.getStackFrame() != null);
        StackFrame stack = WindowUtilites.getStackFrame();

        menu("Process", "Stack", "Animations Options...");
        JDialog dialog = dialog("Stack Animation Settings");
        // Each refused rate is typed into the same dialog after the previous message is answered:
        // 0, 25 over the limit of 24, and a non-number.
        for (String[] refused : new String[][] {
                {"0", "Frames per second must be greater than zero."},
                {"25", "Frames per second must be less than or equal to 24"},
                {"fast", "Not a valid integer value for frames per second!"}}) {
            type(dialog, refused[0]);
            press(dialog, "OK");
            answer(refused[1], "OK");
        }
        type(dialog, "20");
        press(dialog, "OK");
        await("the new speed", () -> stack.getFramesPerSecond() == 20);

        menu("Process", "Stack", "Start Animation");
        Set<Integer> seen = new HashSet<>();
        // The current index is sampled on every poll until all three slices have been seen,
        // showing the animation advances.
        await("every slice shown", () -> {
            seen.add(stack.getCurrentImageIndex());
            return seen.size() == 3;
        });
        menu("Process", "Stack", "Stop Animation");
        // The first pause allows for a step still pending after Stop; if the animation still ran
        // at 20 frames per second, the next 300 ms would span several steps.
        Thread.sleep(200);
        int stopped = stack.getCurrentImageIndex();
        Thread.sleep(300);
        assertEquals(stopped, stack.getCurrentImageIndex());
    }

    /**
     * Scans once without waiting and returns null when no Adjust Image frame is open, so it can
     * serve as an await condition.
     */
    private static AdjustImageFrame adjustFrame() {
        for (JInternalFrame frame : Globals.desktopPane.getAllFrames())
            if (frame instanceof AdjustImageFrame)
                return (AdjustImageFrame) frame;
        return null;
    }
}
