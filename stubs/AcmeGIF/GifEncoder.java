// Stand-in for the outside Acme GIF encoder (AcmeGIF.GifEncoder), which is not
// shipped with this program. It keeps the members the program calls and hands
// the encoding on to javax.imageio's GIF writer.
package AcmeGIF;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.awt.image.PixelGrabber;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Hashtable;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

public class GifEncoder {
	private Image image;

	public GifEncoder(Image image) {
		this.image = image;
	}

	/**
	 * Writes the image as a GIF whose global colour table holds every colour
	 * of the image, at most 256.
	 */
	public void write(OutputStream out) throws IOException {
		ImageWriter writer = (ImageWriter) ImageIO.getImageWritersByFormatName("gif").next();
		ImageWriteParam param = writer.getDefaultWriteParam();
		param.setProgressiveMode(ImageWriteParam.MODE_DISABLED);
		ImageOutputStream imageOut = ImageIO.createImageOutputStream(out);
		writer.setOutput(imageOut);
		writer.write(null, new IIOImage(toIndexedImage(image), null, null), param);
		imageOut.flush();
		writer.dispose();
	}

	// The image with a colour table of its own colours; the animated GIF
	// encoder frames its images the same way.
	public static BufferedImage toIndexedImage(Image image) throws IOException {
		PixelGrabber grabber = new PixelGrabber(image, 0, 0, -1, -1, true);
		try {
			if (!grabber.grabPixels())
				throw new IOException("Could not grab the pixels of the image");
		} catch (InterruptedException e) {
			throw new IOException("Interrupted while grabbing the pixels of the image");
		}
		int width = grabber.getWidth();
		int height = grabber.getHeight();
		int[] pixels = (int[]) grabber.getPixels();

		Hashtable indexOfColor = new Hashtable();
		int[] palette = new int[256];
		int numColors = 0;
		byte[] indexes = new byte[pixels.length];
		for (int i = 0; i < pixels.length; i++) {
			Integer rgb = new Integer(pixels[i] & 0xFFFFFF);
			Integer index = (Integer) indexOfColor.get(rgb);
			if (index == null) {
				if (numColors == palette.length)
					throw new IOException("More than 256 colours in the image");
				index = new Integer(numColors);
				palette[numColors++] = rgb.intValue();
				indexOfColor.put(rgb, index);
			}
			indexes[i] = (byte) index.intValue();
		}

		int bits = 1;
		while ((1 << bits) < numColors)
			bits++;
		IndexColorModel colorModel = new IndexColorModel(bits, 1 << bits, palette, 0, false, -1, 0);
		BufferedImage indexed = new BufferedImage(width, height, BufferedImage.TYPE_BYTE_INDEXED, colorModel);
		indexed.getRaster().setDataElements(0, 0, width, height, indexes);
		return indexed;
	}
}
