package moi;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.KeyStore;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageInputStream;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import lib.BrowserControl;
import moi.gui.WindowUtilites;
import moi.gui.windows.ImageProcessingFrame;
import moi.gui.windows.StackFrame;
import moi.ip.ImageInfo;
import moi.variables.Globals;

/**
 * Tests of the File menu, on FITS and GIF files written into the shared temporary folder.
 */
class FileMenuTest extends GuiTest {

    @Test
    void openShowsFitsAndGifImagesInTheirOwnWindows() throws Exception {
        // Values 100 to 2850 in steps of 250, all within 16 bits.
        int[] data = ramp(12, 100, 250);
        ImageProcessingFrame fitsFrame = open(fits("m42.fits", 16, 4, 3, data));
        assertEquals("m42.fits", fitsFrame.getTitle());
        ImageInfo info = fitsFrame.getImageInfo();
        assertEquals(4, info.imageWidth);
        assertEquals(3, info.imageHeight);
        assertEquals(16, info.bitDepth);
        assertEquals("16-bit grayscale", info.dataType);
        assertArrayEquals(data, info.data);

        ImageProcessingFrame bytes = open(fits("m8.fits", 8, 3, 2, ramp(6, 0, 51)));
        assertArrayEquals(ramp(6, 0, 51), bytes.getImageInfo().data);   // unsigned: 153 to 255 as written
        // The 8-bit levels show as 0 black and 255 white.
        assertEquals(0, shown(bytes)[0]);
        assertEquals(0xffffff, shown(bytes)[5]);
        // Values from 70000 up do not fit in 16 bits, so they need the 32-bit reader.
        ImageInfo deep = open(fits("m1.fits", 32, 2, 2, ramp(4, 70000, 1000))).getImageInfo();
        assertEquals("32-bit grayscale", deep.dataType);
        assertArrayEquals(ramp(4, 70000, 1000), deep.data);

        int[] levels = ramp(15, 10, 15);
        File moon = grayGif("moon.gif", 3, 5, levels);
        ImageProcessingFrame gifFrame = open(moon);
        assertEquals("moon.gif", gifFrame.getTitle());
        assertEquals(8, gifFrame.getImageInfo().bitDepth);
        assertEquals("8-bit grayscale", gifFrame.getImageInfo().dataType);
        assertArrayEquals(levels, gifFrame.getImageInfo().data);
        // Opening the same file a second time titles the new window moon2.gif.
        assertEquals("moon2.gif", open(moon).getTitle());

        int[] palette = {0xff0000, 0x00ff00, 0x0000ff, 0xffffff};
        int[] indexes = {0, 1, 2, 3, 3, 2, 1, 0, 0, 0, 1, 1, 2, 2, 3};
        ImageProcessingFrame colour = open(gif("nebula.gif", 3, 5, indexes, palette));
        assertEquals("8-bit color", colour.getImageInfo().dataType);
        int[] shown = shown(colour);
        for (int i = 0; i < indexes.length; i++)
            assertEquals(palette[indexes[i]], shown[i], "pixel " + i);
        // m42, m8, m1, moon, moon2 and nebula.
        assertEquals(6, frames());

        // a path relative to the working folder
        File relative = new File(new File("").getAbsoluteFile().toPath().relativize(moon.toPath()).toString());
        assertArrayEquals(levels, open(relative).getImageInfo().data);

        // colours in a local colour table, other colours in the global one
        int[] local = shown(open(localTableGif("local.gif", 3, 5, indexes, palette)));
        for (int i = 0; i < indexes.length; i++)
            assertEquals(palette[indexes[i]], local[i], "local table pixel " + i);
    }

    @Test
    void openTellsOfImagesItCannotRead() throws Exception {
        File gif = new File(dir, "broken.gif");   // a screen descriptor, then the trailer: no image
        // GIF89a, a 2 by 2 screen, no global colour table, then the trailer byte.
        Files.write(gif.toPath(), new byte[] {'G', 'I', 'F', '8', '9', 'a', 2, 0, 2, 0, 0, 0, 0, 0x3b});
        later(() -> moi.gui.DocumentAdministration.openLocalDocument(gif.getPath()));
        answer("IOException", "OK");
        await("the message to close", () -> !dialogShowing());

        File fits = new File(dir, "cut.fits");   // the header ends after three cards
        // 240 bytes are three 80-byte cards.
        Files.write(fits.toPath(), java.util.Arrays.copyOf(Files.readAllBytes(fits("whole.fits", 16, 2, 2, new int[4]).toPath()), 240));
        later(() -> moi.gui.DocumentAdministration.openLocalDocument(fits.getPath()));
        answer("IOException", "OK");
        await("the message to close", () -> !dialogShowing());

        // BITPIX 12 falls to the 32-bit branch of the writer. The file opens no window and leaves
        // no message to answer.
        open(fits("odd.fits", 12, 2, 2, new int[4]));   // a bit depth the reader does not know
        assertEquals(0, frames());
        // The cursor must not be left in a busy state after the failed open.
        assertEquals(java.awt.Cursor.DEFAULT_CURSOR, Globals.desktopPane.getCursor().getType());
    }

    @Test
    void openRefusesFilesThatAreNeitherFitsNorGif() throws Exception {
        File text = new File(dir, "notes.txt");
        Files.writeString(text.toPath(), "not an image, just some words to read");
        later(() -> moi.gui.DocumentAdministration.openLocalDocument(text.getPath()));
        answer("MicroObservatory Image only opens FITS and GIF files!", "OK");
        assertEquals(0, frames());
    }

    @Test
    void openImageOnTheInternetFetchesTheAddressTypedWithoutHttp() throws Exception {
        // Port 0 takes a free port. The address is typed with no scheme.
        openServed(HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0), "127.0.0.1:", 1, "m31.fits");

        // the secure scheme, with a certificate that this test trusts
        File store = new File(dir, "server.p12");
        char[] password = "password".toCharArray();
        assertEquals(0, new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "server",
            "-keyalg", "RSA", "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1", "-keystore", store.getPath(),
            "-storepass", "password").inheritIO().start().waitFor());
        KeyStore keys = KeyStore.getInstance(store, password);
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, password);
        TrustManagerFactory trustManagers = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // The same store serves as trust store, so the self-made certificate is trusted.
        trustManagers.init(keys);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);
        HttpsServer secure = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        secure.setHttpsConfigurator(new HttpsConfigurator(tls));
        // This changes the default for every later HttpsURLConnection in this JVM.
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
        // The served name is m31.fits again, so the second window is titled m312.fits.
        openServed(secure, "https://127.0.0.1:", 2, "m312.fits");
    }

    /** A GIF whose colours stand in a local colour table, after a global table of other colours. */
    private static File localTableGif(String name, int width, int height, int[] indexes, int[] palette) throws Exception {
        byte[] written = Files.readAllBytes(gif(name, width, height, indexes, palette).toPath());
        // The low 3 bits N of the screen descriptor's packed byte give 3 << (N + 1) table bytes; N
        // = 7 gives 768.
        int table = 3 << ((written[10] & 7) + 1);
        // The header and logical screen descriptor take 13 bytes.
        int descriptor = 13 + table;
        // 0x21 starts an extension block; the image descriptor starts with 0x2c.
        while (written[descriptor] == 0x21) {   // extension blocks, up to the image descriptor
            // Skips the introducer and the label.
            descriptor += 2;
            // Each sub-block is a length byte plus that many bytes, ending at a zero length.
            while (written[descriptor] != 0)
                descriptor += (written[descriptor] & 0xff) + 1;
            descriptor++;
        }
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        out.write(written, 0, 13);
        for (int i = 0; i < table; i++)
            out.write(i % 3 == 0 ? 0x80 : 0x40);   // one colour, not in the image
        // The extensions and the first 9 bytes of the image descriptor: separator, position and
        // size.
        out.write(written, 13 + table, descriptor + 9 - 13 - table);
        out.write(written[descriptor + 9] & 0xf8 | 0x80 | written[10] & 7);   // the local table flag and size
        // The original global table becomes the local table.
        out.write(written, 13, table);
        // The image data and the trailer, unchanged.
        out.write(written, descriptor + 10, written.length - descriptor - 10);
        File file = new File(dir, name);
        Files.write(file.toPath(), out.toByteArray());
        return file;
    }

    /** Serves a FITS file, types its address as given, then the port and path, and checks the window it opens in. */
    private static void openServed(HttpServer server, String typed, int count, String title) throws Exception {
        // A 3 by 2 16-bit image holding 5 to 30.
        byte[] body = Files.readAllBytes(fits("served.fits", 16, 3, 2, ramp(6, 5, 5)).toPath());
        server.createContext("/images/m31.fits", exchange -> {
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            menu("File", "Open Image on the Internet...");
            javax.swing.JDialog dialog = dialog("Open image on internet");
            // The typed text, then the server's port and the path.
            type(dialog, typed + server.getAddress().getPort() + "/images/m31.fits");
            press(dialog, "OK");
            await("the image window", () -> frames() == count);
            assertEquals(title, top().getTitle());
            assertArrayEquals(ramp(6, 5, 5), top().getImageInfo().data);
        } finally {
            // Stopped even when a check fails, so the next server starts on its own.
            server.stop(0);
        }
    }

    @Test
    void openImageDirectoryAsksTheBrowserAndSaysWhenItCannot() throws Exception {
        // stubs/bin/xdg-open stands in for the browser
        assertTrue(BrowserControl.displayURL("http://observatory.example/jsp/servlet/MO.ID.ImageDirectory"));

        String osName = System.getProperty("os.name");
        System.setProperty("os.name", "Windows XP"); // no rundll32 here: the opener cannot start
        try {
            menu("File", "Open MicroObservatory Image Directory");
            answer("Unable to open MicroObservatory Image Directory.", "OK");
        } finally {
            // Restored for the tests that follow.
            System.setProperty("os.name", osName);
        }
    }

    @Test
    void closeAsksToSaveAChangedImage() throws Exception {
        ImageProcessingFrame frame = open(grayGif("close.gif", 3, 5, ramp(15, 0, 10)));
        menu("Process", "Invert Color");
        await("the change", () -> frame.getDirty());

        menu("File", "Close");
        // Cancel keeps the window, which is still changed.
        answer("Would you like to save this document?", "Cancel");
        await("the dialog to close", () -> !dialogShowing());
        assertEquals(1, frames());

        menu("File", "Close");
        answer("Would you like to save this document?", "No");
        await("the window to close", () -> frames() == 0);

        ImageProcessingFrame saved = open(grayGif("keep.gif", 3, 5, ramp(15, 0, 10)));
        menu("Process", "Invert Color");
        await("the change", () -> saved.getDirty());
        File kept = new File(dir, "kept.gif");
        menu("File", "Close");
        answer("Would you like to save this document?", "Yes");
        choose(kept);
        await("the window to close", () -> frames() == 0);
        // Inversion gives 255 - 10i, which is the ramp from 255 down in steps of 10.
        assertArrayEquals(ramp(15, 255, -10), open(kept).getImageInfo().data);  // saved as shown: inverted

        // a file that cannot be written keeps the window open
        menu("Process", "Invert Color");
        await("the change", () -> top().getDirty());
        menu("File", "Close");
        answer("Would you like to save this document?", "Yes");
        // The folder does not exist, so the write fails.
        choose(new File(dir, "missing/kept.gif"));
        await("the dialog to close", () -> !dialogShowing());
        assertEquals(1, frames());

        // the close box of a window behind another: Cancel in the file chooser keeps it, Yes saves it
        ImageProcessingFrame behind = top();
        ImageProcessingFrame front = open(grayGif("front.gif", 3, 5, ramp(15, 100, 1)));
        menu("Process", "Invert Color");
        await("the change", () -> front.getDirty());
        // Started with later, since it opens a modal question.
        later(behind::doDefaultCloseAction);
        answer("Would you like to save this document?", "Yes");
        // Yes followed by Cancel in the file chooser must keep the window.
        choose(null);
        await("the dialog to close", () -> !dialogShowing());
        assertEquals(2, frames());
        assertTrue(behind.isShowing());
        File behindFile = new File(dir, "behind.gif");
        later(behind::doDefaultCloseAction);
        answer("Would you like to save this document?", "Yes");
        choose(behindFile);
        await("the window behind to close", () -> frames() == 1);
        assertEquals(front, top());
        // kept.gif held the inverted levels; inverted once more, they are back to 0 to 140.
        assertArrayEquals(ramp(15, 0, 10), open(behindFile).getImageInfo().data);

        // an 8-bit FITS image cannot be saved as FITS: Yes keeps the window
        ImageProcessingFrame bytes = open(fits("bytes.fits", 8, 3, 2, ramp(6, 0, 51)));
        menu("Process", "Invert Color");
        await("the change", () -> bytes.getDirty());
        menu("File", "Close");
        answer("Would you like to save this document?", "Yes");
        answer("16 bit and higher images can only be saved as FITS", "OK");
        await("the dialog to close", () -> !dialogShowing());
        assertTrue(bytes.isShowing());
    }

    @Test
    void saveAsFitsAndGifWriteFilesThatOpenWithTheSamePixels() throws Exception {
        int[] data = ramp(15, 1000, 2000);
        open(fits("save.fits", 16, 3, 5, data));
        File savedFits = new File(dir, "saved.fits");
        menu("File", "Save As...", "FITS...");
        choose(savedFits);
        // More than one 2880-byte header block means data was written.
        await("the FITS file", () -> savedFits.length() > 2880);
        ImageInfo reopened = open(savedFits).getImageInfo();
        assertEquals(16, reopened.bitDepth);
        assertEquals(3, reopened.imageWidth);
        assertArrayEquals(data, reopened.data);

        // a FITS saved as GIF becomes an 8-bit GIF in its window
        ImageProcessingFrame frame = top();
        File savedGif = new File(dir, "saved.gif");
        menu("File", "Save As...", "GIF...");
        choose(savedGif);
        // Saving as GIF turns this window itself into an 8-bit GIF.
        await("the window to turn into a GIF", () -> "GIF".equals(frame.getImageInfo().format));
        assertEquals(8, frame.getImageInfo().bitDepth);
        int[] displayed = frame.getImageInfo().data.clone();
        // The values 1000 to 29000 show as 0 to 255.
        assertEquals(0, displayed[0]);
        assertEquals(255, displayed[14]);
        assertArrayEquals(displayed, open(savedGif).getImageInfo().data);

        menu("File", "Save As...", "FITS...");
        // Save As FITS on the window, now 8-bit, gives this message.
        answer("16 bit and higher images can only be saved as FITS", "OK");
    }

    @Test
    void saveAsAnimatedGifWritesOneFramePerSliceAtTheStackSpeed() throws Exception {
        // No stack is open yet.
        menu("File", "Save As...", "Animated GIF...");
        answer("Only stacks can be saved as animated GIFS!", "OK");

        open(grayGif("one.gif", 3, 5, ramp(15, 0, 10)));
        // Add Slice on a single image makes a one-slice stack.
        menu("Process", "Stack", "Add Slice");
        await("the stack", () -> WindowUtilites.getStackFrame() != null);
        menu("File", "Save As...", "Animated GIF...");
        answer("Why would you save 1 slice for an animated GIF?", "OK");

        open(grayGif("two.gif", 3, 5, ramp(15, 5, 10)));
        open(grayGif("three.gif", 3, 5, ramp(15, 9, 10)));
        menu("Process", "Stack", "Convert Images to Stack");
        await("three slices", () -> WindowUtilites.getStackFrame().getNumberOfImages() == 3);
        StackFrame stack = WindowUtilites.getStackFrame();
        // At 4 frames per second the delay is 100 / 4 = 25 hundredths of a second.
        edt(() -> { stack.setFramesPerSecond(4); return null; });

        File animated = new File(dir, "animated.gif");
        menu("File", "Save As...", "Animated GIF...");
        choose(animated);
        // The stack turns clean once the file is written.
        await("the animated GIF", () -> animated.length() > 0 && !stack.getDirty());

        ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
        try (ImageInputStream in = ImageIO.createImageInputStream(animated)) {
            reader.setInput(in);
            assertEquals(3, reader.getNumImages(true));
            IIOMetadataNode root = (IIOMetadataNode) reader.getImageMetadata(0).getAsTree("javax_imageio_gif_image_1.0");
            IIOMetadataNode control = (IIOMetadataNode) root.getElementsByTagName("GraphicControlExtension").item(0);
            assertEquals("25", control.getAttribute("delayTime"));
            IIOMetadataNode loop = (IIOMetadataNode) root.getElementsByTagName("ApplicationExtension").item(0);
            assertEquals("NETSCAPE", loop.getAttribute("applicationID"));
            // Sub-block 1 with loop count 0: the animation repeats without end.
            assertArrayEquals(new byte[] {1, 0, 0}, (byte[]) loop.getUserObject());
            // The third slice is three.gif, whose first level is 9.
            assertEquals(9, reader.read(2).getRGB(0, 0) & 0xff);
        }
    }

    @Test
    void printSendsTheImageTheFitsHeaderAndTheHistogramToThePrinter() throws Exception {
        // The test printer is expected to write PDF files into a PDF folder in the home folder.
        File pdfs = new File(System.getProperty("user.home"), "PDF");
        // One second of slack for the time resolution of file systems.
        long start = System.currentTimeMillis() - 1000;
        open(fits("print.fits", 16, 8, 8, ramp(64, 0, 100)));
        menu("File", "Print...");
        answer("Print", "Print");

        menu("Window", "FITS Header");
        await("the FITS header", () -> WindowUtilites.getTopDocumentFrame().getTitle().startsWith("FITS Header"));
        menu("File", "Print...");
        answer("Print", "Print");

        menu("Window", "Intensity Histogram");
        await("the histogram", () -> WindowUtilites.getTopDocumentFrame().getTitle().startsWith("Intensity"));
        menu("File", "Print...");
        answer("Print", "Print");

        await("three printed PDF files", () -> {
            File[] printed = pdfs.listFiles(file -> file.getName().endsWith(".pdf") && file.lastModified() >= start);
            // At least three: other PDF files may also be new.
            return printed != null && printed.length >= 3;
        });
    }

    @Test
    void quitAsksAboutChangedImagesAndCancelStopsIt() throws Exception {
        ImageProcessingFrame frame = open(grayGif("quit.gif", 3, 5, ramp(15, 0, 10)));
        menu("Process", "Sharpen");
        await("the change", () -> frame.getDirty());
        menu("File", "Quit");
        answer("Would you like to save this document?", "Cancel");
        await("the dialog to close", () -> !dialogShowing());
        // Cancel stops the quit, so the main window and the image stay.
        assertTrue(Globals.applicationFrame.isShowing());
        assertEquals(1, frames());
    }
}
