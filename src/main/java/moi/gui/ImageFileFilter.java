/*
 * File chooser filter that keeps directories and files whose names end in a FITS or GIF extension.
 */
package moi.gui;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 ********************************************************************************
 * Select only GIF, FITS and related files.
 ********************************************************************************
 */
class ImageFileFilter extends FileFilter
{
    public boolean accept(File file)
    {
        // Directories are kept so the user can still browse into folders.
        if (file.isDirectory())
        {
            return true;
        }

        String[] acceptableFilesNames = new String[] {".FITS", ".FTS", ".FIT", ".fits", ".fts", ".fit", ".GIF", ".gif"};
        String filename = file.getName();
        for (int i = 0; i < acceptableFilesNames.length; i++)
        {
            // Matching is case-sensitive and only the all-upper or all-lower spellings are listed,
            // so "m31.fits" passes but "m31.Fits" is rejected.
            if (filename.endsWith(acceptableFilesNames[i]))
            {
                return true;
            }
        }
        return false;
    }

    public String getDescription()
    {
        return "FITS & GIF Images";
    }
}
