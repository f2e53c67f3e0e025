package moi;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;

import org.junit.jupiter.api.Test;

import moi.gui.windows.ImageProcessingFrame;
import moi.ip.ImageInfo;

class FileMenuTest extends GuiTest {

    @Test
    void openShowsFitsAndGifImagesInTheirOwnWindows() throws Exception {
        int[] data = ramp(12, 100, 250);
        ImageProcessingFrame fitsFrame = open(fits("m42.fits", 16, 4, 3, data));
        assertEquals("m42.fits", fitsFrame.getTitle());
        ImageInfo info = fitsFrame.getImageInfo();
        assertEquals(4, info.imageWidth);
        assertEquals(3, info.imageHeight);
        assertEquals(16, info.bitDepth);
        assertEquals("16-bit grayscale", info.dataType);
        assertArrayEquals(data, info.data);

        int[] levels = ramp(15, 10, 15);
        ImageProcessingFrame gifFrame = open(grayGif("moon.gif", 3, 5, levels));
        assertEquals("moon.gif", gifFrame.getTitle());
        assertEquals(8, gifFrame.getImageInfo().bitDepth);
        assertEquals("8-bit grayscale", gifFrame.getImageInfo().dataType);
        assertArrayEquals(levels, gifFrame.getImageInfo().data);
        assertEquals(2, frames());
    }
}
