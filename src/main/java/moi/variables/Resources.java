/*
 * Toolbar icons, the splash image and the About image, all loaded from the classpath through the
 * system class loader when the class is first used. Toolkit.getImage returns at once and decodes
 * the image later, so width and height may not be known yet when an image is first drawn.
 */
package moi.variables;

import java.awt.Image;
import java.awt.Toolkit;

public class Resources{

  /**
   * Each tool has a plain image for its unselected state and a matching Inverse image for its
   * selected state.
   */
  public static Image lineUnSelectedToolImage = 
  Toolkit.getDefaultToolkit().getImage( ClassLoader.getSystemResource( "Images/LineSelectTool.GIF" ) );

  public static Image rectangleUnSelectedToolImage = 
  Toolkit.getDefaultToolkit().getImage( ClassLoader.getSystemResource( "Images/RectangleSelectTool.GIF" ) );

  public static Image circleUnSelectedToolImage = 
  Toolkit.getDefaultToolkit().getImage( ClassLoader.getSystemResource( "Images/CircleSelectTool.GIF" ) );

  public static Image textUnSelectedToolImage = 
  Toolkit.getDefaultToolkit().getImage( ClassLoader.getSystemResource( "Images/TextTool.GIF" ) );

  public static Image penUnSelectedToolImage = 
  Toolkit.getDefaultToolkit().getImage( ClassLoader.getSystemResource( "Images/PenTool.GIF" ) );

  public static Image magnifyUnSelectedToolImage = 
  Toolkit.getDefaultToolkit().getImage( ClassLoader.getSystemResource( "Images/MagnifyTool.GIF" ) );

  public static Image lineSelectedToolImage = 
  Toolkit.getDefaultToolkit().getImage( ClassLoader.getSystemResource( "Images/InverseLineSelectTool.GIF" ) );

  public static Image rectangleSelectedToolImage = 
  Toolkit.getDefaultToolkit().getImage( ClassLoader.getSystemResource( "Images/InverseRectangleSelectTool.GIF" ) );

  public static Image circleSelectedToolImage = 
  Toolkit.getDefaultToolkit().getImage( ClassLoader.getSystemResource( "Images/InverseCircleSelectTool.GIF" ) );

  public static Image textSelectedToolImage = 
  Toolkit.getDefaultToolkit().getImage( ClassLoader.getSystemResource( "Images/InverseTextTool.GIF" ) );

  public static Image penSelectedToolImage =
  Toolkit.getDefaultToolkit().getImage( ClassLoader.getSystemResource( "Images/InversePenTool.GIF" ) );

  public static Image magnifySelectedToolImage =
  Toolkit.getDefaultToolkit().getImage( ClassLoader.getSystemResource( "Images/InverseMagnifyTool.GIF" ) );

  /**
   * Pairs run unselected then selected, so tool k has its images at 2k and 2k+1. Tools are ordered
   * line, rectangle, circle, magnify, text, pen, which is not the order of the fields above. Any
   * code that indexes this array relies on this order.
   */
  public static Image[] ROISelectionToolImages =
	{ 
		lineUnSelectedToolImage, lineSelectedToolImage,
		rectangleUnSelectedToolImage, rectangleSelectedToolImage,
		circleUnSelectedToolImage, circleSelectedToolImage,
		magnifyUnSelectedToolImage, magnifySelectedToolImage,
		textUnSelectedToolImage, textSelectedToolImage, 
    penUnSelectedToolImage, penSelectedToolImage
	};

  /**
   * Loaded the same way as the tool icons but kept outside the toolbar array.
   */
  public static Image splashScreenImage = 
  Toolkit.getDefaultToolkit().getImage( ClassLoader.getSystemResource( "Images/SplashScreen.GIF" ) );

  public static Image aboutImage = 
  Toolkit.getDefaultToolkit().getImage( ClassLoader.getSystemResource( "Images/About.GIF" ) );

}
