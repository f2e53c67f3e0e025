/*
 * Tests the check Save As makes before writing: a file counts as existing in its own folder.
 */
package lib;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

/** The check Save As makes before it writes over a file. */
class FileUtilitiesTest {

    @Test
    void doesThisFileExistLooksInTheFileFolder() throws Exception {
        File folder = Files.createTempDirectory("moi").toFile();
        File file = new File(folder, "M42.gif");
        // A one-byte M42.gif is written. A name that differs only in case is expected to count as
        // existing, and a path through a missing folder is not.
        Files.write(file.toPath(), new byte[1]);
        assertTrue(FileUtilities.doesThisFileExist(new File(folder, "m42.GIF").getPath()));
        assertFalse(FileUtilities.doesThisFileExist(new File(folder, "m43.gif").getPath()));
        assertFalse(FileUtilities.doesThisFileExist(new File(folder, "missing" + File.separator + "m42.gif").getPath()));
    }
}
