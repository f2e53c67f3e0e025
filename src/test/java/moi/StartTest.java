/*
 * Checks what startup leaves in the shared Globals fields: the main window title, the Java feature
 * version, the visible menus in bar order, where the Image Info frame sits, and that a splash
 * window exists.
 */
package moi;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;

import javax.swing.JInternalFrame;
import javax.swing.JMenuBar;
import javax.swing.JWindow;

import org.junit.jupiter.api.Test;

import moi.gui.windows.ImageInfoFrame;
import moi.variables.Globals;

class StartTest extends GuiTest {

    @Test
    void mainShowsTheMainWindowItsMenusTheImageInfoFrameAndTheSplash() throws Exception {
        assertEquals("MicroObservatory Image", Globals.applicationFrame.getTitle());
        // The third argument is a tolerance, so a stored 17.0 matches feature() 17.
        assertEquals(Runtime.version().feature(), Globals.javaVersion, 1e-9);   // started on a version such as "17"
        JMenuBar bar = Globals.applicationFrame.getJMenuBar();
        // Menus that are in the bar but hidden are skipped, so only these five are expected.
        String[] visible = edt(() -> {
            java.util.List<String> names = new java.util.ArrayList<>();
            for (int i = 0; i < bar.getMenuCount(); i++)
                if (bar.getMenu(i).isVisible())
                    names.add(bar.getMenu(i).getText());
            return names.toArray(new String[0]);
        });
        assertArrayEquals(new String[] {"File", "Edit", "Process", "Window", "Help"}, visible);

        // Yields the first ImageInfoFrame on the desktop, or null, in which case getTitle fails
        // with a NullPointerException rather than an assertion.
        JInternalFrame info = edt(() -> {
            for (JInternalFrame frame : Globals.desktopPane.getAllFrames())
                if (frame instanceof ImageInfoFrame)
                    return frame;
            return null;
        });
        assertEquals("Image Info", info.getTitle());
        // at the top right of the desktop
        assertEquals(0, info.getY());
        assertEquals(Globals.initDesktopWidth, info.getX() + info.getWidth());

        boolean splash = false;
        // Window.getWindows also lists windows no longer showing, so this proves a JWindow was
        // created, not that it is still visible.
        for (Window window : Window.getWindows())
            splash |= window instanceof JWindow;
        assertTrue(splash, "the splash window");
    }
}
