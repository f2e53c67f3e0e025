package moi.controls;

/**
 * Return false from toolSelected to make the palette revert to the previous tool. toString is
 * drawn beside the icons.
 */
public interface ToolPaletteButtonClient {
	// clickCount=1 is pressed once, clickCount=2 is double-clicked
	public abstract boolean toolSelected(int buttonNumber, int clickCount);
	public abstract String toString();
}
