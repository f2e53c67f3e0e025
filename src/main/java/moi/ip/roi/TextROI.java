/*
 * A text box drawn inside a selection rectangle: typed keys build up a string, which is
 * word-wrapped and painted in the current FontDialog font and colour. A small filled grow box in
 * the bottom-right corner resizes the box when it is dragged. draw rebuilds the grow box from the
 * rectangle each time, so mouseDrag hit-tests against the box from the last paint, and mouseUp
 * ends a resize.
 */
package moi.ip.roi;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.util.StringTokenizer;

import lib.GraphicsUtilities;

import moi.gui.dialogs.FontDialog;

public class TextROI extends ROI {

	private static final int GROW_BOX_WIDTH = 10;
	private static final int GROW_BOX_HEIGHT = 10;

	private static final String STARTER_MESSAGE = "Type Text Here";

  /* Set to STARTER_MESSAGE so that the user has
     something to overwrite when they have selected the 
     text tool and typed their first key. */
	private String text = STARTER_MESSAGE;

	private boolean mouseBeenDown = false;

	/**
	 * Empty until the first draw, so no drag can start a resize before the box has been painted.
	 */
	private Rectangle growBoxRectangle = new Rectangle( 0, 0, 0, 0 );
	private boolean mouseInGrowRectangle = false;

	public void mouseDrag( int x, int y ){
		// Once a drag has entered the grow box, every later drag resizes until mouseUp clears the
		// flag.
		if( mouseInGrowRectangle ){
			// Size changes only while the pointer is more than 10 px past the top-left corner, so
			// the box can't shrink below the grow box; e.g. x=105 with left edge 100 gives 5, so
			// width is unchanged.
			if( ( x - selectionRectangle.x ) > GROW_BOX_WIDTH ) selectionRectangle.width = x - selectionRectangle.x;
			if( ( y - selectionRectangle.y ) > GROW_BOX_HEIGHT ) selectionRectangle.height = y - selectionRectangle.y;
		}
		else{
			if( ! growBoxRectangle.inside( x, y ) ){
				super.mouseDrag( x, y );
			}
			else{
				mouseInGrowRectangle = true;
			}
		}
	}

  public void mouseUp(){
  	mouseInGrowRectangle = false;
	}

  public void setSelectionBounds( int left, int top, int width, int height ){
  	selectionRectangle.x = left;
  	selectionRectangle.y = top;
    selectionRectangle.width = width;
  	selectionRectangle.height = height;
  }

  public void draw( Graphics g ){
  	if( ! selectionRectangle.isEmpty() ) {
	  	// E.g. a selection of (100,50,200,80) puts the grow box at (290,120,10,10).
	  	growBoxRectangle = new Rectangle( selectionRectangle.x + selectionRectangle.width - GROW_BOX_WIDTH, selectionRectangle.y + selectionRectangle.height - GROW_BOX_HEIGHT, GROW_BOX_WIDTH, GROW_BOX_HEIGHT );
			g.setColor( FontDialog.getCurrentColor() );
		  Rectangle oldClipRect = g.getClipBounds();
  		// Clips painting to the box interior so that long text is cut off at its edges.
  		g.setClip( selectionRectangle.x, selectionRectangle.y, selectionRectangle.width - 1, selectionRectangle.height - 1 );
  		drawText( g );
		  if( oldClipRect != null ) g.setClip( oldClipRect.x, oldClipRect.y, oldClipRect.width, oldClipRect.height );
  		g.drawRect( selectionRectangle.x, selectionRectangle.y, selectionRectangle.width - 1, selectionRectangle.height - 1 );
  		g.fillRect( growBoxRectangle.x, growBoxRectangle.y, growBoxRectangle.width - 1, growBoxRectangle.height - 1 );
  	}
  }

	public void drawText(Graphics g){
		GraphicsUtilities.textAliasingOff(g);
	  Font font = FontDialog.getCurrentFont();
		g.setFont( font );
		FontMetrics fm = Toolkit.getDefaultToolkit().getFontMetrics( font );
		int lineHeight = fm.getHeight();
		// Line step is half the line height plus half the ascent, and line i's baseline sits at i
		// times this; e.g. height 16 and ascent 12 give 14, so baselines fall at 14, 28, 42.
		int y = lineHeight / 2 + fm.getAscent() / 2;
		int lineLength = selectionRectangle.width;
		int i = 1;
		// Splits on spaces only, so runs of spaces collapse and other whitespace stays inside
		// words.
		StringTokenizer st = new StringTokenizer( text, " " );
		String theString, theStringCopy;
		theString = "";
		theStringCopy = theString;
		while( st.hasMoreTokens() ){
			String token = st.nextToken();
			theStringCopy = theStringCopy + token;
			// The width is tested with the token added but with no separating space; when it
			// reaches the box width, the pending line is drawn and the token begins the next line.
			// A single token wider than the box is still drawn and then clipped.
			if( fm.stringWidth( theStringCopy ) >= lineLength ){
				g.drawString( theString, selectionRectangle.x, selectionRectangle.y + y * i );
				i = i + 1;
				theString = " " + token;
			}
			else{
				if( theString.equals( "" ) ){
					theString = " " + token;
				}
				else{
					theString = theString + " " + token;
				}
			}
			theStringCopy = theString;
		}
		// Draws the last pending line, which holds all the text when none of it wrapped.
		g.drawString( theString, selectionRectangle.x, selectionRectangle.y + y * i );
		GraphicsUtilities.textAliasingOn(g);
	}

	public void keyTyped( char c ){
		// The first key typed replaces the starter text instead of being appended to it.
		if( this.text.equals( STARTER_MESSAGE ) ) this.text = "";
		boolean printable = true;
		if( c == '\n' || c == '\r' ) printable = false; 
		if( printable ){
			// Backspace removes the last character and does nothing on an empty string; other
			// control characters are appended.
			if( c == '\b' ){
				int lenght = this.text.length();
				if( lenght > 0 ) this.text = this.text.substring( 0, lenght - 1 );
			}
			else this.text = this.text + c;
		}
	}

	public boolean isEmpty(){
		// The untouched starter text counts as empty, as does an empty string.
		if( text.equals( STARTER_MESSAGE ) ) return true;
		if( text.length() > 0 ) return false;
		else return true;
	}

  public boolean hasMouseBeenDown(){
  	// Test-and-set: returns false on the first call only and true on every later call.
  	boolean oldValue = mouseBeenDown;
  	mouseBeenDown = true;
  	return oldValue;
  }

  public String toString(){
  	return "";
  }
  
}
