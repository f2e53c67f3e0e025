package moi.gui;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;

import javax.swing.JInternalFrame;
import javax.swing.JLayeredPane;

import moi.gui.windows.AdjustImageFrame;
import moi.gui.windows.FITSHeaderFrame;
import moi.gui.windows.ImageInfoFrame;
import moi.gui.windows.ImageProcessingFrame;
import moi.gui.windows.IntensityHistogramFrame;
import moi.gui.windows.StackFrame;
import moi.gui.windows.StackRGBImageFrame;
import moi.gui.windows.TableFrame;
import moi.variables.Globals;

/**
 * A class for organizing various window utilities
 */
public class WindowUtilites {



/**
 * Center a frame on the applicationFrame 
 */
public static void centerWindow( Container frame ) {
    // Horizontal and vertical placement use the desktop pane's size but the application frame's
    // screen origin, so the result is in screen coordinates.
    Dimension parentSize = Globals.desktopPane.getSize();
    Rectangle parentRect = Globals.applicationFrame.getBounds();
    // Component.getSize returns a new Dimension, so halving these values below does not resize the
    // frame or the desktop.
    Dimension windowSize = frame.getSize();
    
    //Compute center of parent window
    parentSize.height /= 2;
    parentSize.width /= 2;
    
    //Compute center of frame window
    windowSize.height /= 2;
    windowSize.width /= 2;
    
    // Halving is integer division, so odd sizes lose a pixel. Example: parent 1001x801 and window
    // 300x200 give x = 500 - 150 = 350 and y = 400 - 100 = 300. A window larger than the parent
    // gets a negative offset.
    int y = parentSize.height - windowSize.height;
    int x = parentSize.width - windowSize.width;
    
    
    frame.setLocation( parentRect.x+x, parentRect.y+y );

    
    
} //End method center windows


/**
 * Center a frame in the middle of the screen
 */
public static void centerSpashWindow( Container frame ) {
    
    // Screen centering: same arithmetic as centerWindow, with no parent origin added.
    Dimension parentSize =  frame.getToolkit().getScreenSize();
    Dimension windowSize = frame.getSize();
    
    //Compute center of parent window
    parentSize.height /= 2;
    parentSize.width /= 2;
    
    //Compute center of frame window
    windowSize.height /= 2;
    windowSize.width /= 2;
    
    int y = parentSize.height - windowSize.height;
    int x = parentSize.width - windowSize.width;
    
    
    frame.setLocation( x, y );
    
}



/**
 * Check if the requested name of a window is OK.
 * If not, a number is appended. 
 */
public static String createUniqueWindowName( String desiredName ) {
  
  // The titles are read once, so every candidate below is checked against the same snapshot. Only
  // ImageProcessingFrame titles count.
  String[] windowTitles = getWindowNames();
  String newName;
  
  if( doesThisNameExist( windowTitles, desiredName ) == false ) {
    return desiredName;
  }
  
  String desiredNameSuffix = "";
  String desiredNamePrefix;
  
  // Only the last dot splits the name, so "a.b.fits" becomes "a.b2.fits". A name ending in a dot
  // has an empty suffix, so "img." becomes "img2" and loses its dot.
  int mark = desiredName.lastIndexOf(".");
  
  if( mark != -1 ) {
    desiredNamePrefix = desiredName.substring( 0, mark ); 
    desiredNameSuffix = desiredName.substring( mark+1,desiredName.length());
  }
  else {
    desiredNamePrefix = desiredName;
    
  }
  
  // Numbering starts at 2, so a second "image.fits" becomes "image2.fits", then "image3.fits", and
  // so on. The original name is never numbered.
  int number = 2;
  //Loop until free name is found  
  do {
    
    if( desiredNameSuffix.equals( "" ) ) {
      newName = desiredNamePrefix+number;
    }
    else {
      newName = desiredNamePrefix+number+"."+desiredNameSuffix;
    }
    number++;
    
  } while( doesThisNameExist( windowTitles, newName) == true );
  
  return newName;
  
}


/**
 * Check if a given name exists in a list of strings
 */
public static boolean doesThisNameExist( String[] listOfNames, String desiredName ) {
  
    //Check if desired name already exists
    for( int i=0; i<listOfNames.length; i++ ) {
      // The match is exact and case-sensitive. A null entry in the list throws here.
      if( listOfNames[i].equals( desiredName ) ) {
          return true;
      }
    }
  
  return false;
  
}


/**
 * Get the names of the image windows 
 */
public static String[] getWindowNames() {
 
  // Two passes over the same array: the first sizes the result and the second fills it in the same
  // order. If no image frames exist, this returns an empty array, not null.
  JInternalFrame[] internalFrames = Globals.desktopPane.getAllFrames();
  String[] windowNames;
  int windowCount = 0;
  
  //Count number of image windows (i.e. ImageProcessingFrame) 
  for( int i=0; i<internalFrames.length; i++ ) {
    if( internalFrames[i] instanceof ImageProcessingFrame ) {
      windowCount++;
    }      
  }
  
  windowNames = new String[windowCount];  
  windowCount = 0;
  
  for( int i=0; i<internalFrames.length; i++ ) {
    if( internalFrames[i] instanceof ImageProcessingFrame ) {
      windowNames[windowCount] = internalFrames[i].getTitle();
      windowCount++;
    }      
  }
  
  return windowNames;
  
}


/**
 * Activate frame items in the adjust image frame 
 */
public static void activateAdjustImageFrame() { 
  
  JInternalFrame[] internalFrames = Globals.desktopPane.getAllFrames();
  
  for( int i=0; i < internalFrames.length; i++ ) {
    
    if( internalFrames[i] instanceof AdjustImageFrame ) {
      ( (AdjustImageFrame) internalFrames[i] ).activateFrameItems();     
      // Only the first AdjustImageFrame found is activated. If there is none, nothing happens.
      return;
    }
  }  
}


/**
 * Return reference to the ImageProcessingFrame containing the given image name 
 */
public static ImageProcessingFrame getImageProcessingFrameWithThisName( String name ) {
  
  // This returns null rather than an empty array when no image frames exist, so it is checked
  // before the loop.
  ImageProcessingFrame[] imageProcessingFrames = WindowUtilites.getAllImageProcessingFrames(); 
  
  //No image frames open
  if( imageProcessingFrames == null ) {
    return null;
  }
  
  for( int i=0; i < imageProcessingFrames.length; i++ ) {
    
    // The match is on the frame's file name, not its title, which may carry a number suffix. The
    // name must not be null.
    if( ( imageProcessingFrames[i] instanceof ImageProcessingFrame ) && name.equals( imageProcessingFrames[i].getFileName() ) ) {            
      return imageProcessingFrames[i];
    }    
  }
  
  return null;
  
}


/**
 * Get a reference to the StackFrame 
 */
public static StackFrame getStackFrame() {
    
    JInternalFrame[] internalFrames = Globals.desktopPane.getAllFrames();
    
      for( int i=0; i < internalFrames.length; i++ ) {
          
        if( internalFrames[i] instanceof StackFrame ) {                
            return (StackFrame) internalFrames[i];
        }
        
    }    
    
    return null;
    
}


/**
 * Get a reference to a StackRGBImageFrame 
 */
public static StackRGBImageFrame getStackRGBImageFrame() {
    
    JInternalFrame[] internalFrames = Globals.desktopPane.getAllFrames();
    
      for( int i=0; i < internalFrames.length; i++ ) {
          
        if( internalFrames[i] instanceof StackRGBImageFrame ) {                
            return (StackRGBImageFrame) internalFrames[i];
        }
        
    }    
    
    return null;
    
}



/**
 * Get all the ImageProcessingFrames in an array 
 */
public static ImageProcessingFrame[] getAllImageProcessingFrames() {
  
  JInternalFrame[] internalFrames = Globals.desktopPane.getAllFrames();
  int count = 0;
  
  
  //Count number of frames of this type
  for( int i=0; i < internalFrames.length; i++ ) {
    
    if( internalFrames[i] instanceof ImageProcessingFrame ) {      
      count++;      
    }    
  }
  
  ImageProcessingFrame[] imageProcessingFrames;
  
  if( count != 0  ) {
    imageProcessingFrames = new ImageProcessingFrame[count];
  }
  else {
    // When nothing matches, callers get null, unlike getWindowNames, which returns an empty array.
    return null;
  }
  
  int j=0;
  //Generate array containing the frames
  for( int i=0; i < internalFrames.length; i++ ) {
    
    if( internalFrames[i] instanceof ImageProcessingFrame ) {      
      imageProcessingFrames[j] = (ImageProcessingFrame) internalFrames[i];    
      j++;
    }    
  }
  
  
  
  return imageProcessingFrames;
  
  
}




/**
 * Return the top ImageProcessingFrame 
 */
public static ImageProcessingFrame getTopImageProcessingFrame() {
  
  // The first ImageProcessingFrame in getAllFrames order is treated as the top one. The result is
  // null when none exist.
  JInternalFrame[] internalFrames = Globals.desktopPane.getAllFrames();
  
    //Return top frame of this type
    for( int i=0; i < internalFrames.length; i++ ) {
      
      if( internalFrames[i] instanceof ImageProcessingFrame ) {      
        return (ImageProcessingFrame) internalFrames[i];      
      }    
  }
  
  return null;
  
}




/**
 * Return the top ImageProcessingFrame, FITSHeaderFrame or IntensityHistogramFrame
 */
public static JInternalFrame getTopDocumentFrame() {

    JInternalFrame[] internalFrames = Globals.desktopPane.getAllFrames();

      // The first frame of any of the three types wins, in getAllFrames order. Other frame types
      // are skipped.
      for( int i=0; i < internalFrames.length; i++ ) {

        if( internalFrames[i] instanceof ImageProcessingFrame ) {
          return (ImageProcessingFrame) internalFrames[i];
        }
        if( internalFrames[i] instanceof FITSHeaderFrame ) {
          return internalFrames[i];
        }
        if( internalFrames[i] instanceof IntensityHistogramFrame ) {
          return internalFrames[i];
        }
    }

    return null;

}




/**
 * Check if the table frame is currently up 
 */
public static boolean isTableFrameUp() {    
    
    JInternalFrame[] internalFrames = Globals.desktopPane.getAllFrames();
    
    for( int i=0; i < internalFrames.length; i++ ) {
      
      if( internalFrames[i] instanceof TableFrame ) {                
         return true;
      }
      
  }    
  
  return false;
  
}



/**
 * Get a reference to the TableFrame 
 */
public static TableFrame getTableFrame() {
    
    JInternalFrame[] internalFrames = Globals.desktopPane.getAllFrames();
    
    for( int i=0; i < internalFrames.length; i++ ) {
      
      if( internalFrames[i] instanceof TableFrame ) {                
        return (TableFrame) internalFrames[i];
      }
      
  }    
  
    // If no TableFrame exists, one is created and added but not selected, so this never returns
    // null. The palette layer keeps it above document frames.
    TableFrame newTableFrame = new TableFrame();   
    newTableFrame.setSize( new Dimension( 250,100 ) ); 
    newTableFrame.move( 0,0 );
    Globals.desktopPane.add( newTableFrame, JLayeredPane.PALETTE_LAYER );    
    return newTableFrame;
    
}



/**
 * Show the table frame 
 */
public static void showTableFrame() {
 
    TableFrame tableFrame;    
    JInternalFrame[] internalFrames = Globals.desktopPane.getAllFrames();
  
    //If frame exist select it
    for( int i=0; i < internalFrames.length; i++ ) {
      
      if( internalFrames[i] instanceof TableFrame ) {                
        // An existing table frame is only selected, never resized or moved.
        DocumentAdministration.selectFrame( internalFrames[i] );
        return;
      }
      
    }
    
    //Create the window in the top left corner
    tableFrame = new TableFrame();   
    tableFrame.setSize( new Dimension( 250,100 ) ); 
    
    tableFrame.move( 0,0 );
   
    //Add the frame to the desktop and select it 
    Globals.desktopPane.add( tableFrame, JLayeredPane.PALETTE_LAYER );    
    
    DocumentAdministration.selectFrame( tableFrame );
    
}


/**
 * Show the ImageInfoFrame frame 
 */
public static void showImageInfoFrame() {
  
  ImageInfoFrame imageInfoFrame;  
  JInternalFrame[] internalFrames = Globals.desktopPane.getAllFrames();
  
  //If frames exist select it
  for( int i=0; i < internalFrames.length; i++ ) {
    
    if( internalFrames[i] instanceof ImageInfoFrame ) {
      
      
      //Check if frame is inside bounds of desktop
      //If not move the frame so that it is fully in view
      Rectangle internalFrameRectangle = new Rectangle( internalFrames[i].getX(),
                                                        internalFrames[i].getY(),
                                                        internalFrames[i].getWidth(),
                                                        internalFrames[i].getHeight() );
                                                        
      // The frame is moved only when it lies completely outside the desktop. A partly visible
      // frame is left where it is.
      if( Globals.desktopPane.bounds().intersects( internalFrameRectangle ) == false ) {        
        internalFrames[i].move( ( Globals.desktopPane.getWidth() - internalFrames[i].getWidth() ),
                                0 );     
      }

      
      DocumentAdministration.selectFrame( internalFrames[i], false );
      return;
      
    }
    
  }
  
  //Create the window
  imageInfoFrame = new ImageInfoFrame();     
  
  
  //Place the frame in the top right corner by default
  //If the desktop has no size yet, use the initial desktop or screen width
  if( Globals.desktopPane.bounds().isEmpty() == true ) {
    
    // Before the desktop is laid out its bounds are empty, so the right edge comes from the
    // initial desktop size or the screen. Example: initDesktopWidth 1024 and frame width 300 give
    // x = 724.
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    
    //When the screen is bigger than the initial desktop size, place the frame
    //at the right edge of the initial desktop
    if( screenSize.width > Globals.initDesktopWidth && screenSize.height > Globals.initDesktopHeight ) {   
      imageInfoFrame.move( ( Globals.initDesktopWidth - imageInfoFrame.getWidth() ), 0 );           
    }
    //..otherwise the frame is located inside the main screen top right corner
    else {      
      imageInfoFrame.move( ( screenSize.width - imageInfoFrame.getWidth() ), 0 );           
    }
    
     
  }
  //Place the frame inside the desktop top right corner
  else {
    // This gives the top-right corner of the laid-out desktop. A frame wider than the desktop gets
    // a negative x.
    imageInfoFrame.move( ( Globals.desktopPane.getWidth() - imageInfoFrame.getWidth() ), 0 );
  }
  

  //Add the frame to the desktop and select it 
  Globals.desktopPane.add( imageInfoFrame, JLayeredPane.PALETTE_LAYER );    
  DocumentAdministration.selectFrame( imageInfoFrame, false );
  
  
}


/**
 * Show the AdjustImageFrame frame 
 */
public static void showAdjustImageFrame() {
    
  AdjustImageFrame adjustImageFrame;  
  JInternalFrame[] internalFrames = Globals.desktopPane.getAllFrames();
  
  //If frames exist select it
  for( int i=0; i < internalFrames.length; i++ ) {
    
    if( internalFrames[i] instanceof AdjustImageFrame ) {
      
      //Check if frame is inside bounds of desktop
      //If not move the frame so that it is fully in view
      Rectangle internalFrameRectangle = new Rectangle( internalFrames[i].getX(),
                                                        internalFrames[i].getY(),
                                                        internalFrames[i].getWidth(),
                                                        internalFrames[i].getHeight() );
                                                        
      // A frame brought back into view lands in the same column as the image info frame, just
      // below its fixed height.
      if( Globals.desktopPane.bounds().intersects( internalFrameRectangle ) == false ) {               
        internalFrames[i].move( ( Globals.desktopPane.getWidth() - internalFrames[i].getWidth() ),                               
                                ImageInfoFrame.FRAME_HEIGHT );        
      }
      
      DocumentAdministration.selectFrame( internalFrames[i], false );
      
      return;
      
    }
    
  }
  
  //Create the window
  adjustImageFrame = new AdjustImageFrame();     
  
  //Place the frame at the right edge of the desktop, below the top
  adjustImageFrame.move( ( Globals.desktopPane.getWidth() - adjustImageFrame.getWidth() ),
                         ImageInfoFrame.FRAME_HEIGHT );

  //Add the frame to the desktop and select it 
  Globals.desktopPane.add( adjustImageFrame, JLayeredPane.PALETTE_LAYER );    
  
  
  DocumentAdministration.selectFrame( adjustImageFrame, false );
  
  
}



/**
 * Show the fitsHeaderFrame frame 
 */
public static void showFITSHeaderFrame() {
 
  
  // This needs an open image frame. If getTopImageProcessingFrame returns null, the getFileName
  // call below throws.
  FITSHeaderFrame fitsHeaderFrame;
  
  //Get top image frame 
  ImageProcessingFrame imageProcessingFrame = getTopImageProcessingFrame();
  
  String nameToMatch = imageProcessingFrame.getFileName();
  
  JInternalFrame[] internalFrames = Globals.desktopPane.getAllFrames();
 
  
  //If frame with same name exist select it
  for( int i=0; i < internalFrames.length; i++ ) {
    
    if( internalFrames[i] instanceof FITSHeaderFrame ) {       

                                        
        // At most one header frame is shown per image file name. Frames for other images are left
        // alone, and a new one is created for this image.
        if( ((FITSHeaderFrame) internalFrames[i]).getImageFileName().equals( nameToMatch ) ) {
  
          DocumentAdministration.selectFrame( internalFrames[i], false );                    
          return;
          
        }  
                                        
      
    }
    
  }
  
  //Create the frame
  fitsHeaderFrame = new FITSHeaderFrame( imageProcessingFrame );
   
  
  
  //Add the frame to the desktop and select it
  Globals.desktopPane.add( fitsHeaderFrame, JLayeredPane.DEFAULT_LAYER );    
  DocumentAdministration.selectFrame( fitsHeaderFrame, true );
  
}


/**
 * Show the IntensityHistogramFrame frame 
 */
public static void showIntensityHistogramFrame() {
    
  
  IntensityHistogramFrame intensityHistogramFrame;
  
  
  //Get top image frame 
  ImageProcessingFrame imageProcessingFrame = getTopImageProcessingFrame();
  
  // This has the same precondition as showFITSHeaderFrame: with no image frame open, this call
  // throws.
  String nameToMatch = imageProcessingFrame.getFileName();
  
  JInternalFrame[] internalFrames = Globals.desktopPane.getAllFrames();
 
  
  //If frame with same name exist select it
  for( int i=0; i < internalFrames.length; i++ ) {
    
    if( internalFrames[i] instanceof IntensityHistogramFrame ) {                                       
                                        
        // One histogram frame exists per image file name. An existing one is only selected and is
        // not recentred.
        if( ((IntensityHistogramFrame) internalFrames[i]).getImageFileName().equals( nameToMatch ) ) {
  
          DocumentAdministration.selectFrame( internalFrames[i], false );                    
          return;
          
        }  
                                        
      
    }
    
  }
  
  //Create and center      
  intensityHistogramFrame = new IntensityHistogramFrame( imageProcessingFrame );
   
  
  
  //Add the frame to the desktop and select it
  Globals.desktopPane.add( intensityHistogramFrame, JLayeredPane.DEFAULT_LAYER );
  DocumentAdministration.selectFrame( intensityHistogramFrame, false );
  
  
  //Center frame
  Dimension parentSize = Globals.desktopPane.getSize();
  // Centring happens after the frame is added and selected. It is relative to the desktop pane,
  // not the screen, so no parent origin is added.
  Dimension windowSize = intensityHistogramFrame.getSize();
  
  //Compute center of parent window
  parentSize.height /= 2;
  parentSize.width /= 2;
  
  //Compute center of frame window
  windowSize.height /= 2;
  windowSize.width /= 2;
  
  int y = parentSize.height - windowSize.height;
  int x = parentSize.width - windowSize.width;
  
  
  //Set location of frame
  intensityHistogramFrame.setLocation( x, y ); 
  
  
}



}  //end class

//--------------------------------------------------------------------------------------------------------
