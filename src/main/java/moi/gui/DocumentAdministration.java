package moi.gui;

import AcmeGIF.GifEncoder;

import ModifiedAcmeGIF.Gif89Encoder;

import java.awt.Cursor;
import java.awt.FileDialog;
import java.awt.Frame;
import java.awt.Image;
import java.beans.PropertyVetoException;
import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLayeredPane;
import javax.swing.JOptionPane;

import lib.CancelException;
import lib.FileUtilities;

import moi.gui.windows.ImageProcessingFrame;
import moi.gui.windows.SingleImageFrame;
import moi.gui.windows.StackFrame;
import moi.gui.windows.StackRGBImageFrame;
import moi.io.ReadFITSImage;
import moi.io.ReadGIFImage;
import moi.io.SniffImage;
import moi.io.WriteFITSImage;
import moi.ip.ImageInfo;
import moi.ip.ImageProcessingUtilites;
import moi.variables.Globals;
import moi.variables.ImageProcessingConstants;

/**
 ******************************************************************************************
 * DocumentAdministration handles document opening, closing and saving.
 ******************************************************************************************
 */
public class DocumentAdministration
{
    /**
     * Builds a stack window from the given image windows, adds it to the desktop's default layer
     * and brings it to the front.
     */
    public static void createStack(ImageProcessingFrame[] imWins)
    {
        StackFrame stackWin = new StackFrame(imWins);
        Globals.desktopPane.add(stackWin, JLayeredPane.DEFAULT_LAYER);
        selectFrame(stackWin);
    }
    public static void createStackRGBImage(StackFrame stackWin, 
       ImageInfo redII, ImageInfo greenII, ImageInfo blueII)
    {
        // Only the red channel's format decides whether the channels are converted; all three are
        // taken to share it.
        if (redII.format.equals("FITS"))
        {
            //convert to GIF
            stackWin.saveState();
            // Walking the slices changes the current slice, so saveState before the walk and
            // restoreState after it put the user's slice back.
            stackWin.selectFirstImage();
            do
            {
                ImageInfo ii = stackWin.getImageInfo();
                // Channels are matched by identity, so each one is replaced only by a converted
                // copy of its own slice. A slice chosen for two channels is converted once for
                // each.
                if (ii == redII)
                {
                    redII = ImageProcessingUtilites.fitsS2GIF(ii);
                }
                if (ii == greenII)
                {
                    greenII = ImageProcessingUtilites.fitsS2GIF(ii);
                }
                if (ii == blueII)
                {
                    blueII = ImageProcessingUtilites.fitsS2GIF(ii);
                }
            }
            while (stackWin.selectNextImage());

            stackWin.restoreState();
            
        }
        // The combined image exists only in memory, so it is marked dirty and closing it asks
        // whether to save.
        StackRGBImageFrame rgbStack = 
            new StackRGBImageFrame(redII, greenII, blueII);
        rgbStack.setDirty(true);
        Globals.desktopPane.add(rgbStack, JLayeredPane.DEFAULT_LAYER);
        selectFrame(rgbStack);
    }
    
    /**
     * Shows an image built from ii in a new window with a unique title made from subTitle. The
     * window is marked dirty because it has no file yet.
     */
    public static SingleImageFrame createSingleImageFrame(ImageInfo ii,
      String subTitle)
    {
        Image image = ImageProcessingUtilites.buildImage(ii);    
        String title = WindowUtilites.createUniqueWindowName(subTitle);
        SingleImageFrame imWin = new SingleImageFrame(image, " ", title, ii);
        imWin.setDirty(true);
        
		Globals.desktopPane.add(imWin, JLayeredPane.DEFAULT_LAYER);
        selectFrame(imWin);
        return imWin;
    }
    
    /*
     this is the method reading in the image
    */
    public static SingleImageFrame createSingleImageFrame( 
       DataInputStream inDataStream, String filePath)
       throws IOException
    {
        // build image name
        int index = 0;
        // URLs always use '/', local paths use the platform separator. With no separator,
        // lastIndexOf gives -1 and the whole path becomes the alias; "/a/b.fits" gives "b.fits".
        if (filePath.startsWith("http://") || filePath.startsWith("https://"))
        {
            index = filePath.lastIndexOf("/");
        }
        else
        {    
            index = filePath.lastIndexOf(System.getProperty("file.separator"));
        }
        String imAlias = filePath.substring(index+1, filePath.length());

        Cursor origCursor = Globals.desktopPane.getCursor();
        Cursor waitCursor = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
        Globals.desktopPane.setCursor(waitCursor); // Yikes! This waits!
        try
        {
            // Initialize variables
            SniffImage si = new SniffImage(inDataStream);
            int imageType = si.getImageType();
            
            Image image = null;  // image object
            ReadFITSImage readFITSImg = null;
            ReadGIFImage readGIFImg = null;
            SingleImageFrame imWin = null;
                
            if (imageType == SniffImage.FITS_IMAGE)
            {
                readFITSImg = new ReadFITSImage(inDataStream);
                image = readFITSImg.getImage();
                if (image != null)
                {  
                    imWin = new SingleImageFrame(image, filePath,
                       WindowUtilites.createUniqueWindowName(imAlias),
                       readFITSImg.getImageInfo()); 
                }
            }
            else if (imageType == SniffImage.GIF_IMAGE)
            {
                readGIFImg = new ReadGIFImage(inDataStream, filePath);
                image = readGIFImg.getImage();
                imWin = new SingleImageFrame( image, filePath,
                   WindowUtilites.createUniqueWindowName(imAlias),
                   readGIFImg.getImageInfo());
            }
            else
            {
                Globals.desktopPane.setCursor(origCursor);
                inDataStream.close();
                JOptionPane.showMessageDialog(Globals.applicationFrame, 
                    "MicroObservatory Image only opens FITS and GIF files!");
                 // Any type other than FITS or GIF returns null, so callers must allow for no
                 // window.
                 return null;
            }
                     
            if (imWin != null) // the FITS reader gives no image for a bit depth it does not know
            {
                Globals.desktopPane.add(imWin, JLayeredPane.DEFAULT_LAYER);
                selectFrame(imWin);
            }
            
            return imWin;
        }
        finally
        {
            // Undo the wait cursor and close the stream, also when the image could not be read
            inDataStream.close();
            Globals.desktopPane.setCursor(origCursor);
        }
    }
        
    public static void openLocalDocument()
    {
        // On Mac OS X the native AWT dialog is used. On cancel getFile() is null and the built
        // path is "nullnull", but the check below stops it from being opened.
        if (System.getProperty("os.name").equals("Mac OS X"))
        {
            FileDialog fd = new FileDialog(new Frame(), 
                "Open", FileDialog.LOAD);
            fd.setFile("");
            fd.setDirectory("");
            fd.show();
            String filePath = fd.getDirectory() + fd.getFile();
            if (fd.getFile() != null)
                openLocalDocument(filePath);
        }
        else
        {
            JFileChooser chooser = 
            new JFileChooser(Globals.filePath);
            chooser.addChoosableFileFilter(new ImageFileFilter());
            chooser.setApproveButtonText("Open");
            int state = chooser.showOpenDialog(new JFrame());
            File file = chooser.getSelectedFile();
            // A file is opened only on approval. Cancel is silent and only ERROR_OPTION shows a
            // message.
            if (file != null && state == JFileChooser.APPROVE_OPTION)
            {
                openLocalDocument(file.getPath());
            }
            else if (state == JFileChooser.ERROR_OPTION)
            {
                JOptionPane.showMessageDialog(Globals.applicationFrame, 
                    "Error!");
            }
        }
    }
    

    public static void openLocalDocument(String filePath) 
    {   
        // The path is remembered before opening, so the next chooser starts here even if reading
        // fails.
        Globals.filePath = filePath;
        try 
        {   
            FileInputStream inFileStream = new FileInputStream(filePath);
            // createSingleImageFrame closes this stream on every path.
            DataInputStream inDataStream =
                new DataInputStream(new BufferedInputStream(inFileStream));
            // Load the Image 
            createSingleImageFrame(inDataStream, filePath);
        } 
        catch (FileNotFoundException fnfe) 
        {
            System.err.println("FileNotFoundException..." + fnfe.getMessage());
        } 
        catch (IOException ioe) 
        {
            System.err.println("IOException..."+ioe.getMessage());
            JOptionPane.showMessageDialog(Globals.applicationFrame, 
                "IOException: " + ioe.getMessage());
        }
    }

    public static void closeDocument(ImageProcessingFrame imWin) 
     throws CancelException 
   {
       closeDocument(imWin, true);
   }
    
    /**
     * Asks whether to save a dirty window; stack windows are never asked. Throws CancelException
     * on cancel or when no save happens, so the caller stops closing. Answering no returns
     * normally and the changes are dropped.
     */
    public static void closeDocument(ImageProcessingFrame imWin, 
      boolean youCanCancel)
       throws CancelException 
    {
        if (imWin != null && imWin.getDirty() 
            && !(imWin instanceof StackFrame) )
        {
            // With youCanCancel false the dialog offers only yes and no.
            int val = youCanCancel ? JOptionPane.YES_NO_CANCEL_OPTION 
                                   : JOptionPane.YES_NO_OPTION;
            int returnVal = JOptionPane.showConfirmDialog(
               Globals.applicationFrame,
                "Would you like to save this document?", "Question?", val);
            // OK_OPTION and YES_OPTION are both 0, so this is the Yes button.
            if (returnVal == JOptionPane.OK_OPTION) 
            {
                // Save As saves the top window: bring this one to the top
                selectFrame(imWin);
                ImageInfo imageInfo = imWin.getImageInfo();
                try
                {
                    // FITS sources and 16 or 32 bit greyscale data are saved as FITS, everything
                    // else as GIF.
                    if (imageInfo.format.equals("FITS") || 
                        imageInfo.dataType == ImageProcessingConstants.GREYSCALE_16_BIT ||
                        imageInfo.dataType == ImageProcessingConstants.GREYSCALE_32_BIT)
                    {
                        saveDocumentAs("FITS");
                    }
                    else
                    {        
                        saveDocumentAs("GIF");
                    }
                }
                catch (CancelException e)
                {
                    throw new CancelException();
                } 
            } 
            else if(returnVal == JOptionPane.CANCEL_OPTION) 
            {
                throw new CancelException();
            }
        }
    }

    public static void closeFrame(JInternalFrame window)
    {
        Globals.desktopPane.getDesktopManager().closeFrame(window);
    }


    /**
     * Saves the top window as "GIF" or "FITS", or the stack window as "AnimatedGIF". Any other
     * string does nothing.
     */
    public static void saveDocumentAs(String fileFormat) throws CancelException 
    {
        String buttonText = "SaveAs";

        if (fileFormat.equals("GIF")) 
        {
            ImageProcessingFrame imWin = 
              WindowUtilites.getTopImageProcessingFrame();
            if (imWin != null) 
            {
                String fullName = 
                   saveFileDialog(imWin, buttonText, fileFormat);
                if (fullName != null)
                {
                    // Only an RGB stack gets extra work after a GIF is written: stackRGB2Image is
                    // called with the saved file name, and the title is then set back to
                    // STACK_RGB.
                    if (imWin instanceof StackRGBImageFrame)
                    {
                        // Keeps the part after the last platform separator: "/x/y.gif" gives
                        // "y.gif".
                        int mark = 
                            fullName.lastIndexOf(System.getProperty("file.separator"));
                        String fileName = 
                             fullName.substring(mark + 1, fullName.length());
                        imWin.setTitle("X|X|X|X|X|X|X|X|X|X|");
                        ImageProcessingUtilites.stackRGB2Image(imWin, fileName);
                        imWin.setTitle(ImageProcessingConstants.STACK_RGB);
                        selectFrame(imWin);
                    }
                }
            }
        }
        else if (fileFormat.equals("FITS")) 
        {
            ImageProcessingFrame imWin = 
                WindowUtilites.getTopImageProcessingFrame();
            if (imWin != null) 
            {
                ImageInfo imageInfo = imWin.getImageInfo();
                if (imageInfo.bitDepth == 8)
                {
JOptionPane.showMessageDialog(Globals.applicationFrame,
    "16 bit and higher images can only be saved as FITS");
                    // Nothing was saved: a close or quit must not go on
                    throw new CancelException();
                }
                else saveFileDialog(imWin, buttonText, fileFormat);
            }
        }
        else if (fileFormat.equals("AnimatedGIF")) 
        {
            StackFrame sWin = WindowUtilites.getStackFrame();
            if (sWin != null) 
            {
                // An animated GIF needs a stack window with at least two slices.
                if (sWin.getNumberOfImages() == 1)
                    JOptionPane.showMessageDialog(Globals.applicationFrame, 
                      "Why would you save 1 slice for an animated GIF?");
                else
                    saveFileDialog(sWin, buttonText, fileFormat);
            }
            else
                JOptionPane.showMessageDialog(Globals.applicationFrame, 
                    "Only stacks can be saved as animated GIFS!");
        }
    }
    
    /**
     * Asks for a target file and writes imWin to it. Returns the chosen path only when saveFile
     * succeeds. Every other path throws CancelException, so it never returns null.
     */
    public static String saveFileDialog(
        ImageProcessingFrame imWin, String buttonText, String fileFormat) 
          throws CancelException
    {
        // The dialog starts at the window's own file, or at the last opened path if the window has
        // none.
        String filePath = imWin.getFilePath(); 
        if (filePath == null) 
        {
            filePath = Globals.filePath;
        }        
		if (System.getProperty("os.name").equals("Mac OS X"))
		{
			FileDialog fd = new FileDialog(new Frame(), 
				buttonText, FileDialog.SAVE);
			fd.setFile("");
			fd.setDirectory(filePath);
			fd.show();
			// getFile() is null when the native dialog is cancelled.
			if (fd.getFile() != null)
			{
				if (saveFile(new File(fd.getDirectory() 
				  + fd.getFile()), imWin, buttonText, fileFormat))
				  return (fd.getDirectory() + fd.getFile());
			}
			else throw new CancelException();
		}
		else
		{
			JFileChooser chooser = new JFileChooser(filePath);
			chooser.setApproveButtonText(buttonText);
			int state = chooser.showSaveDialog(new Frame());
			File file = chooser.getSelectedFile();
			if (state == JFileChooser.APPROVE_OPTION)
			{
				if (saveFile(file, imWin, buttonText, fileFormat)) 
				  return (file.getPath());       
			}
			else if (state == JFileChooser.ERROR_OPTION)
			{
				JOptionPane.showMessageDialog(Globals.applicationFrame,"Error!");
			}
			else if (state == JFileChooser.CANCEL_OPTION)
			{
				throw new CancelException();
			}
		}
		// Nothing was saved: a close or quit must not go on
		throw new CancelException();
	}
 
	/**
	 * Returns false without saving when no file is chosen, when overwriting is declined, or when
	 * buttonText is not "SaveAs".
	 */
	private static boolean saveFile(File file, 
      ImageProcessingFrame imWin, String buttonText, String fileFormat) 
	 {
        if (file == null) 
        {
            JOptionPane.showMessageDialog(Globals.applicationFrame,
               "You must choose a name to save the file with.");
            return false;
        }   
        else if (FileUtilities.doesThisFileExist(file.getPath()))
        {
            int returnVal = JOptionPane.showConfirmDialog(
               Globals.applicationFrame,
                "This file name already exists.\nDo you wish to continue.", 
                "Question?", JOptionPane.YES_NO_OPTION);
                if (returnVal != JOptionPane.OK_OPTION) 
                {
                    return false;
                }
        }
        try 
        {
            FileOutputStream fileOutputStream = 
                new FileOutputStream(file.getPath());
            DataOutputStream dataOutputStream = 
                new DataOutputStream(fileOutputStream);
            // save in the selected format
            if (!buttonText.equals("SaveAs")) 
            {
                return false;
            }
            saveAs(dataOutputStream, imWin, fileFormat);

            String filePath = file.getPath();
            // The path and name are updated only after a successful write, so a failed save keeps
            // the old ones.
            imWin.setFilePath(filePath);
            String fileName = file.getName();
            imWin.setFileName(fileName);
            return true;
        } 
        catch (FileNotFoundException fnfe) 
        {
            System.err.println("FileNotFoundException..."+fnfe.getMessage());
                return false;
        } 
        catch (IOException ioe) 
        {
            System.err.println("IOException..."+ioe.getMessage());
                return false;
        } 
    }    

    // This method saves image in desired format
    public static void saveAs(DataOutputStream dataOutputStream, 
      ImageProcessingFrame imWin, String fileFormat) throws IOException 
    {
        if (fileFormat.equals("FITS")) 
        {
            WriteFITSImage writeFITSImg = 
                new WriteFITSImage(dataOutputStream, imWin); 
            writeFITSImg.writeData();
            dataOutputStream.close();
            dataOutputStream.flush();
        } 
        else if (fileFormat.equals("GIF")) 
        {
            // output GIF Image...
            // write out the in memory file as a GIF
            GifEncoder encoder = new GifEncoder(imWin.getImage()); 
            encoder.write(dataOutputStream);
            dataOutputStream.close();
            dataOutputStream.flush();
            
            //see if fits converted to gray scale
            ImageInfo imageInfo = imWin.getImageInfo();
            // After a GIF is written from FITS data, the window's data is converted with fitsS2GIF
            // and its image rebuilt from the result.
            if (imageInfo.format.equals("FITS"))
            {
                imageInfo = ImageProcessingUtilites.fitsS2GIF(imageInfo);
                ImageProcessingUtilites.createImage(imWin, imageInfo);
            }
        }
        else if (fileFormat.equals("AnimatedGIF")) 
        {
           //write animated GIF
           StackFrame sf = (StackFrame) imWin;
           // The array holds one entry per slice, so the walk below fills it exactly. saveState
           // and restoreState keep the user's current slice.
           Image[] origImages = new Image[sf.getNumberOfImages()];
           sf.saveState();
           sf.selectFirstImage();
           int i = 0;
           do
           {
                origImages[i] = sf.getImage();
                i++;
           }
           while (sf.selectNextImage());
           sf.restoreState();
           
           boolean loop = true;
           int framesPerSecond = sf.getFramesPerSecond();
           
           writeAnimatedGIF(origImages, 
             "MicroObservatoryImage", loop, framesPerSecond, dataOutputStream);
           dataOutputStream.close();
        }
        imWin.setDirty(false);
        MenuManager.buildWindowMenu();
    }
    // Writes a series of still images as an animated GIF.
    static void writeAnimatedGIF(
       Image[] still_images, String annotation, boolean looped,
        double frames_per_second, OutputStream out)
        throws IOException 
    {
        // Create the encoder.
        Gif89Encoder gifenc = new Gif89Encoder();
        // Add each frame.
        for(int i=0;i<still_images.length;i++)
        {
          gifenc.addFrame(still_images[i]);
        }
        gifenc.setComments(annotation);
        gifenc.setLoopCount(looped ? 0 : 1);  // 0 repeats forever, 1 plays once
        // GIF frame delays are in hundredths of a second: 10 frames per second gives 10, and 3
        // gives 33.
        gifenc.setUniformDelay((int) Math.round(100 / frames_per_second));
        gifenc.encode(out);
    }

    public static void selectFrame(JInternalFrame win)
    {
        selectFrame(win, true);
    }
        
    /**
     * A vetoed selection is only logged and the frame is still activated. max has an effect only
     * when javaVersion is below 1.2, where the frame is also maximized.
     */
    public static void selectFrame(JInternalFrame win, boolean max)
    {
        try
        {
            win.setSelected(true);
        }
        catch (PropertyVetoException pve)
        {
            System.err.println("Error: " + pve);
        }
        Globals.desktopPane.getDesktopManager().activateFrame(win);

        if (Globals.javaVersion < 1.2 && max)
        {
            Globals.desktopPane.getDesktopManager().maximizeFrame(win);
        }
    }
        
    /**
     * Asks about each window in turn. A cancel stops quitting: windows already closed stay closed
     * and the rest stay open.
     */
    public static void quit()
    {
        ImageProcessingFrame[] windows =
            WindowUtilites.getAllImageProcessingFrames();
        if (windows != null)
        {
            for (int i = 0; i < windows.length; i++)
            {
                ImageProcessingFrame window = windows[i];
                if (window != null)
                {
                    try
                    {
                        closeDocument(window);
                    }
                    catch (CancelException ce)
                    {
                        return;
                    }        
                    // A window is closed only after its save question has passed.
                    closeFrame(window);
                }
            }
        }
        System.runFinalization();
        System.exit(0);
    }
}
