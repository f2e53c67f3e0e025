package lib;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.OptionalDataException;

//-----------------------------------------------------------------------------
public class FileUtilities {		

	//------------------------------------------------------------------------
	/**
	 * Makes a copy of a file.
	 */
	//-------
	public static boolean copyFile(String sourceFileName, String destFileName){
		// Returns true only once every byte has been written. Any I/O failure returns false
		// without a message. The destination is opened first, so an existing destination is
		// truncated, and a missing source still leaves an empty destination file behind.
		try {
			// Create the file object to put the data in
			FileOutputStream fos = new FileOutputStream(destFileName);
			DataOutputStream outStream = new DataOutputStream(fos);
			// Create the file obejct to  get the data from
			FileInputStream fis = new FileInputStream(sourceFileName);
			DataInputStream inStream = new DataInputStream(fis);
			// Create the buffer to transfer the data
			int blockSize = 4096;
			byte[] buffer = new byte[blockSize];
			// Transfer the ata from the source to the destination
			int count = 0;
			// read returns -1 only at end of stream. A count of 0 simply writes nothing.
			while((count = inStream.read(buffer, 0, blockSize)) >= 0) 
				outStream.write(buffer, 0, count);
			// Clean up after the transfer
			inStream.close();
			outStream.close();
			outStream.flush();
			return true;
		}catch(InvalidClassException ice) {
		}catch(OptionalDataException ode) {
		}catch(FileNotFoundException fnfe) {
		}catch(IOException e){
		}
		return false;
	  } //-- end copyFile() ------------------------------------------------------
	  
	//------------------------------------------------------------------------
	/**
	 * Deletes the files in a directory and then the directory itself.
	 */
	//-----
	public static boolean deleteDirectory(String dirPath){
		// Get a directory list of the files at the directory path
		String[] files = new File(dirPath).list();
		// Nothing to delete if the path is no directory
		if(files == null)
			return false;
		// Delete all of the files in the directory
		for (int i=0; i<files.length; i++) {
			// The file to be deleted
			String fileToDeletePath = dirPath + System.getProperty("file.separator") + files[i];
			// Delete the file, return false if the file was not deleted
			if(!new File(fileToDeletePath).delete()) 
				return false;
		}
		// Delete the directory, return false if the directory was not deleted
		if(!new File(dirPath).delete())
			return false;
		// The directory deletion must have been successfull
		return true;
	} //-- end deleteDirectory() -------------------------------------------------
	
	//------------------------------------------------------------------------
	/**
	 * Returns true is the file exists, otherwise false.
	 */
	//-----
	public static boolean doesThisFileExist(String filePathName) {
		// Parse the file path name passed in
		int index = filePathName.lastIndexOf(System.getProperty("file.separator"));
		// Splits on the last separator, so "/a/b/c.fit" gives folder "/a/b/" and name "c.fit".
		// With no separator the index is -1, so the folder is empty and the name is the whole
		// string.
		String folderName = filePathName.substring(0,index + 1);
		String fileName = filePathName.substring(index + 1, filePathName.length());
		// Get a list of the files in the directory
		File file = new File(folderName);
		// Names are matched ignoring case. "C.FIT" counts as present when the folder holds
		// "c.fit", even on a case-sensitive file system.
		String[] files = file.list();
		// A folder that does not exist holds no file
		if(files == null)
			return false;
		// Check the list of files and see if it is there, return true if it is
		for(int i = 0; i < files.length; i ++)
			if(fileName.equalsIgnoreCase(files[i]))
				return true;
		// Return false if the file is not found on the displayed directory
		return false;
	} //-- end doesThisFileExist() ----------------------------------------------
	
} //-- end FileUtilities ----------------------------------------------------
