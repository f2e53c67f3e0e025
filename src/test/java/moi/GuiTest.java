/*
 * Starts the program once per test run and gives tests a toolkit for driving it as a user would.
 * Swing work goes through edt, which waits for the result, or later, which does not and so is used
 * for anything that may open a modal dialog. Conditions are polled with await until the program's
 * event handling has caught up. closeEverything leaves only the Image Info window on the desktop
 * after each test. Test images are written as FITS or GIF files into one temporary folder that all
 * tests share.
 */
package moi;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.PixelGrabber;
import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;

import moi.gui.windows.ImageProcessingFrame;
import moi.ip.ImageInfo;
import moi.variables.Globals;

/**
 * Starts the program once, as its main does, and drives it as a user would:
 * menu items, dialogs and their buttons, on the Swing thread.
 */
public abstract class GuiTest {
    /**
     * Created once, in startProgram, and kept for all later tests in the run.
     */
    protected static File dir;

    @BeforeAll
    static void startProgram() throws Exception {
        // Globals.applicationFrame is static, so main runs only for the first test class; later
        // classes reuse the running program.
        if (Globals.applicationFrame == null) {
            // a runtime whose version has no minor and patch numbers, as "17" before its first update
            String version = System.getProperty("java.version");
            // The property is set only while main runs and is put back in the finally block, even
            // when start-up fails.
            System.setProperty("java.version", "" + Runtime.version().feature());
            try {
                // The main class is in the unnamed package and cannot be imported from a named
                // package, so it is found and invoked by reflection.
                Class.forName("MicroObservatoryImage").getMethod("main", String[].class)
                     .invoke(null, (Object) new String[0]);
                await("the main window", () -> Globals.applicationFrame != null && Globals.applicationFrame.isShowing());
            } finally {
                System.setProperty("java.version", version);
            }
        }
        if (dir == null)
            dir = Files.createTempDirectory("moi").toFile();
    }

    @AfterEach
    void closeEverything() throws Exception {
        // Showing dialogs are disposed first; a modal one left open would block the Swing thread
        // that the close below needs.
        for (Window window : Window.getWindows())
            if (window instanceof JDialog && window.isShowing())
                edt(() -> { window.dispose(); return null; });
        // Each image frame is marked not dirty, then every frame except Image Info is closed
        // through the desktop manager, all in one Swing task.
        edt(() -> {
            for (JInternalFrame frame : Globals.desktopPane.getAllFrames()) {
                if (frame instanceof ImageProcessingFrame)
                    ((ImageProcessingFrame) frame).setDirty(false);
                if (!frame.getTitle().equals("Image Info"))
                    Globals.desktopPane.getDesktopManager().closeFrame(frame);
            }
            return null;
        });
    }

    /** Runs on the Swing thread and waits for the result. */
    protected static <T> T edt(Callable<T> callable) throws Exception {
        // Exceptions thrown on the Swing thread are caught there and rethrown on the test thread,
        // so a failing step fails the test. invokeAndWait must not be called from the Swing thread
        // itself.
        AtomicReference<T> result = new AtomicReference<>();
        AtomicReference<Exception> error = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            try {
                result.set(callable.call());
            } catch (Exception e) {
                error.set(e);
            }
        });
        if (error.get() != null)
            throw error.get();
        return result.get();
    }

    /** Starts on the Swing thread without waiting: for what opens a modal dialog. */
    protected static void later(Runnable runnable) {
        SwingUtilities.invokeLater(runnable);
    }

    protected static void await(String what, Callable<Boolean> condition) throws Exception {
        // Polls every 50 ms for up to 30 seconds. The condition runs on the test thread, not the
        // Swing thread.
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            if (Boolean.TRUE.equals(condition.call())) {
                // The empty task queued behind the program's pending events returns only after
                // those events have run.
                edt(() -> null);   // let the action that met it finish
                return;
            }
            Thread.sleep(50);
        }
        fail("timed out waiting for " + what);
    }

    /** Lets the focus changes of the windows just shown reach them. */
    protected static void settle() throws Exception {
        // There is no condition to poll for focus, so a fixed pause is followed by an empty Swing
        // task that flushes what the pause queued.
        Thread.sleep(300);
        edt(() -> null);
    }

    /** Clicks a menu item, found by its path from the menu bar. */
    protected static void menu(String... path) {
        // The item is looked up on the Swing thread when the click runs, and clicked without
        // waiting, because it may open a modal dialog. doClick(0) skips the pressed-look delay.
        later(() -> find(Globals.applicationFrame.getJMenuBar(), path, 0).doClick(0));
    }

    /**
     * Walks the menu tree. A JMenuItem (a JMenu is one too) is matched against path[depth]. Other
     * elements, such as the popup under a JMenu, are searched at the same depth. For Process >
     * Color Tables > Fire: the bar gives Process, its popup gives Color Tables, that popup gives
     * Fire.
     */
    private static JMenuItem find(MenuElement parent, String[] path, int depth) {
        for (MenuElement element : parent.getSubElements()) {
            if (element instanceof JMenuItem && ((JMenuItem) element).getText().equals(path[depth]))
                return depth == path.length - 1 ? (JMenuItem) element : find(element, path, depth + 1);
            if (!(element instanceof JMenuItem)) {
                JMenuItem item = find(element, path, depth);
                if (item != null)
                    return item;
            }
        }
        return null;
    }

    /** Waits for a showing dialog whose title or any text holds the given text. */
    protected static JDialog dialog(String text) throws Exception {
        AtomicReference<JDialog> found = new AtomicReference<>();
        await("a dialog with \"" + text + "\"", () -> {
            for (Window window : Window.getWindows())
                if (window instanceof JDialog && window.isShowing()
                    && (((JDialog) window).getTitle().contains(text) || holds(window, text))) {
                    found.set((JDialog) window);
                    return true;
                }
            return false;
        });
        return found.get();
    }

    private static boolean holds(Component component, String text) {
        // String.valueOf also copes with a message that is null or not a string.
        if (component instanceof JOptionPane && String.valueOf(((JOptionPane) component).getMessage()).contains(text))
            return true;
        if (component instanceof javax.swing.JLabel && String.valueOf(((javax.swing.JLabel) component).getText()).contains(text))
            return true;
        if (component instanceof Container)
            for (Component child : ((Container) component).getComponents())
                if (holds(child, text))
                    return true;
        return false;
    }

    protected static boolean dialogShowing() {
        for (Window window : Window.getWindows())
            if (window instanceof JDialog && window.isShowing())
                return true;
        return false;
    }

    /** Answers a message box: waits for it, then presses its button. */
    protected static void answer(String message, String button) throws Exception {
        press(dialog(message), button);
    }

    /** Presses a button without waiting: it may open a modal dialog. */
    protected static void press(Container container, String button) throws Exception {
        // The button is found on the test thread before the click, so a missing button fails here
        // rather than on the Swing thread.
        AbstractButton found = component(container, AbstractButton.class, button);
        assertNotNull(found, "button " + button);
        later(() -> found.doClick(0));
    }

    protected static <T extends Component> T component(Container container, Class<T> type, String text) {
        for (Component child : container.getComponents()) {
            // Depth-first and returns the first match. When text is given, only buttons with
            // exactly that text match, whatever the type asked for.
            if (type.isInstance(child) && (text == null
                || (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText()))))
                return type.cast(child);
            if (child instanceof Container) {
                T found = component((Container) child, type, text);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    /** Picks the file in the file chooser that the program shows, and approves it; null cancels it. */
    protected static void choose(File file) throws Exception {
        AtomicReference<javax.swing.JFileChooser> found = new AtomicReference<>();
        // Any showing window may hold the chooser, since the program can put it in its own dialog.
        await("a file chooser", () -> {
            for (Window window : Window.getWindows())
                if (window.isShowing() && window instanceof Container)
                    found.set(component(window, javax.swing.JFileChooser.class, null));
            return found.get() != null;
        });
        edt(() -> {
            // A null file cancels the chooser, as the Cancel button does; otherwise the file is
            // selected and approved.
            if (file == null) {
                found.get().cancelSelection();
                return null;
            }
            found.get().setSelectedFile(file);
            found.get().approveSelection();
            return null;
        });
    }

    protected static void type(Container container, String text) throws Exception {
        // Fills the first text field found in the container, on the Swing thread.
        JTextField field = component(container, JTextField.class, null);
        edt(() -> { field.setText(text); return null; });
    }

    protected static ImageProcessingFrame top() throws Exception {
        return edt(() -> moi.gui.WindowUtilites.getTopImageProcessingFrame());
    }

    protected static int frames() throws Exception {
        return edt(() -> {
            ImageProcessingFrame[] frames = moi.gui.WindowUtilites.getAllImageProcessingFrames();
            // The program can return null when no image window is open; that counts as zero.
            return frames == null ? 0 : frames.length;
        });
    }

    /** Presses a tool of the window's palette, as a click on its icon does. */
    protected static void tool(ImageProcessingFrame frame, int tool) throws Exception {
        moi.controls.ToolPalette palette = component(frame, moi.controls.ToolPalette.class, null);
        later(() -> {
            // Palette icons are 24 pixels apart, and the click lands 5 pixels into the chosen one:
            // tool 1 is pressed at (29, 5). Press and release go straight to the palette without
            // waiting.
            palette.dispatchEvent(mouse(palette, MouseEvent.MOUSE_PRESSED, tool * 24 + 5, 5));
            palette.dispatchEvent(mouse(palette, MouseEvent.MOUSE_RELEASED, tool * 24 + 5, 5));
        });
    }

    /** Presses Ctrl and a key as a user does: the key event goes to the component that has the focus. */
    protected static void ctrlKey(int keyCode) {
        later(() -> {
            // Only a KEY_PRESSED event is sent. It goes to the focus owner if there is one,
            // otherwise to the main frame.
            Component owner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
            Component target = owner != null ? owner : Globals.applicationFrame;
            target.dispatchEvent(new KeyEvent(target, KeyEvent.KEY_PRESSED, System.currentTimeMillis(),
                                              InputEvent.CTRL_DOWN_MASK, keyCode, KeyEvent.CHAR_UNDEFINED));
        });
    }

    /** Drags the mouse over the image of a window. */
    protected static void drag(ImageProcessingFrame frame, int x1, int y1, int x2, int y2) throws Exception {
        Component image = frame.getImageComponent();
        // Enter, press, a single drag step and release all run in one Swing task, so no other
        // event comes between them.
        edt(() -> {
            image.dispatchEvent(mouse(image, MouseEvent.MOUSE_ENTERED, x1, y1));
            image.dispatchEvent(mouse(image, MouseEvent.MOUSE_PRESSED, x1, y1));
            image.dispatchEvent(mouse(image, MouseEvent.MOUSE_DRAGGED, x2, y2));
            image.dispatchEvent(mouse(image, MouseEvent.MOUSE_RELEASED, x2, y2));
            return null;
        });
    }

    protected static MouseEvent mouse(Component component, int id, int x, int y) {
        // No modifiers, one click, and no popup trigger.
        return new MouseEvent(component, id, System.currentTimeMillis(), 0, x, y, 1, false);
    }

    /** The colours the window shows for its pixels. */
    protected static int[] shown(ImageProcessingFrame frame) throws Exception {
        ImageInfo info = frame.getImageInfo();
        int[] pixels = new int[info.imageWidth * info.imageHeight];
        // The image is grabbed at its full size from the top left. The alpha byte is then cleared,
        // so pixels compare as 0xRRGGBB.
        new PixelGrabber(frame.getImage(), 0, 0, info.imageWidth, info.imageHeight, pixels, 0, info.imageWidth).grabPixels();
        for (int i = 0; i < pixels.length; i++)
            pixels[i] &= 0xffffff;
        return pixels;
    }

    /** What a component paints, as it shows on the screen. */
    protected static BufferedImage painted(Component component) throws Exception {
        return edt(() -> {
            // The image is the component's current size, so the component must be laid out first;
            // a zero width or height makes BufferedImage throw.
            BufferedImage picture = new BufferedImage(component.getWidth(), component.getHeight(), BufferedImage.TYPE_INT_RGB);
            component.paint(picture.getGraphics());
            return picture;
        });
    }

    /** Opens a file as File > Open image on local disk does once a file is chosen. */
    protected static ImageProcessingFrame open(File file) throws Exception {
        // Opens the file on the Swing thread and returns whatever is then the top image frame.
        edt(() -> { moi.gui.DocumentAdministration.openLocalDocument(file.getPath()); return null; });
        return top();
    }

    /** A FITS file: the cards the reader expects, then big-endian data. */
    protected static File fits(String name, int bitpix, int width, int height, int[] data) throws IOException {
        File file = new File(dir, name);
        StringBuilder header = new StringBuilder();
        // Each card is 80 characters: 8 for the key, "= ", 20 for the value, " / " and 47 for the
        // comment.
        header.append(card("SIMPLE", "T")).append(card("BITPIX", "" + bitpix)).append(card("NAXIS", "2"))
              .append(card("NAXIS1", "" + width)).append(card("NAXIS2", "" + height))
              .append(card("OBJECT", "'M42'")).append(String.format("%-80s", "END"));
        // The header is padded with spaces to a multiple of 2880 characters; the seven cards, 560
        // characters, become one block of 2880.
        while (header.length() % 2880 != 0)
            header.append(' ');
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            out.writeBytes(header.toString());
            // DataOutputStream writes big-endian: one byte for BITPIX 8, two for 16, and four for
            // any other value.
            for (int value : data) {
                if (bitpix == 8)
                    out.writeByte(value);
                else if (bitpix == 16)
                    out.writeShort(value);
                else
                    out.writeInt(value);
            }
        }
        return file;
    }

    private static String card(String key, String value) {
        // card("NAXIS1", "4") gives "NAXIS1  =" followed by 19 spaces and 4, which is what the
        // clipboard test looks for.
        return String.format("%-8s= %20s / %-47s", key, value, key.toLowerCase());
    }

    /** A GIF of the given colour table indexes. */
    protected static File gif(String name, int width, int height, int[] indexes, int[] palette) throws IOException {
        // An 8-bit model with palette.length entries, no alpha, no transparent index, and transfer
        // type 0, which is DataBuffer.TYPE_BYTE.
        IndexColorModel colorModel = new IndexColorModel(8, palette.length, palette, 0, false, -1, 0);
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_BYTE_INDEXED, colorModel);
        // Each pixel stores a palette index.
        image.getRaster().setPixels(0, 0, width, height, indexes);
        File file = new File(dir, name);
        ImageIO.write(image, "gif", file);
        return file;
    }

    protected static int[] grays() {
        int[] palette = new int[256];
        // Entry i is the gray of level i, so a pixel's index equals its gray level.
        for (int i = 0; i < 256; i++)
            palette[i] = i << 16 | i << 8 | i;
        return palette;
    }

    /** A grey GIF whose pixel values are the given levels. */
    protected static File grayGif(String name, int width, int height, int[] levels) throws IOException {
        return gif(name, width, height, levels, grays());
    }

    protected static Object field(Object object, String name) throws Exception {
        // getDeclaredField sees only fields declared by the object's own class, not those it
        // inherits.
        java.lang.reflect.Field field = object.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(object);
    }

    protected static int[] ramp(int length, int start, int step) {
        int[] data = new int[length];
        // For example, ramp(16, 10, 10) gives 10, 20, ... 160.
        for (int i = 0; i < length; i++)
            data[i] = start + i * step;
        return data;
    }
}
