/*
 * Application-wide settings and shared objects kept in static fields: the initial desktop size,
 * the main frame and desktop pane, cursors, file paths and update addresses. Fields without an
 * initializer stay null or 0 until assigned.
 */
package moi.variables;

import java.awt.Cursor;
import java.io.File;

import javax.swing.JDesktopPane;
import javax.swing.JFrame;

public class Globals{
  public static final String version = "2.2";

  public static int initDesktopWidth = 1000;
  public static int initDesktopHeight = 640;
  public static JFrame applicationFrame;
  public static JDesktopPane desktopPane;

  public static double javaVersion;

  public static Cursor crossHairCursor = Cursor.getPredefinedCursor( Cursor.CROSSHAIR_CURSOR );
  public static Cursor defaultCursor = Cursor.getPredefinedCursor( Cursor.DEFAULT_CURSOR );

  /**
   * Resolved against the working directory at class load time, not against the location of the
   * running jar.
   */
  public static String jarPath = new File( "MicroObservatoryImage.jar" ).getAbsolutePath();
              
  public static String filePath = "";
  public static String versionURL = 
    "http://updates.example/mo-cgi-bin/MOI/GetMicroObservatoryImageVersion.pl";
public static String microObservatoryImageHomePageURL = 
"http://updates.example/MicroObservatoryImage";
}
