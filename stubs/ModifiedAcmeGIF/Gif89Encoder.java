// Stand-in for the outside animated GIF encoder (ModifiedAcmeGIF.Gif89Encoder),
// which is not shipped with this program. It keeps the members the program
// calls and hands the encoding on to javax.imageio's GIF writer.
package ModifiedAcmeGIF;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Vector;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageOutputStream;

import AcmeGIF.GifEncoder;

public class Gif89Encoder {
	private static final String FORMAT = "javax_imageio_gif_image_1.0";

	private Vector frames = new Vector();
	private String comments;
	private int loopCount = 1;
	private int delay = 0;

	public void addFrame(Image image) {
		frames.addElement(image);
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	// 0 repeats forever
	public void setLoopCount(int loopCount) {
		this.loopCount = loopCount;
	}

	// in hundredths of a second
	public void setUniformDelay(int delay) {
		this.delay = delay;
	}

	public void encode(OutputStream out) throws IOException {
		ImageWriter writer = (ImageWriter) ImageIO.getImageWritersByFormatName("gif").next();
		ImageOutputStream imageOut = ImageIO.createImageOutputStream(out);
		writer.setOutput(imageOut);
		writer.prepareWriteSequence(null);
		ImageWriteParam param = writer.getDefaultWriteParam();
		param.setProgressiveMode(ImageWriteParam.MODE_DISABLED);
		for (int i = 0; i < frames.size(); i++) {
			BufferedImage frame = GifEncoder.toIndexedImage((Image) frames.elementAt(i));
			IIOMetadata metadata = writer.getDefaultImageMetadata(new ImageTypeSpecifier(frame), null);
			IIOMetadataNode root = (IIOMetadataNode) metadata.getAsTree(FORMAT);

			IIOMetadataNode control = child(root, "GraphicControlExtension");
			control.setAttribute("disposalMethod", "none");
			control.setAttribute("userInputFlag", "FALSE");
			control.setAttribute("transparentColorFlag", "FALSE");
			control.setAttribute("delayTime", Integer.toString(delay));
			control.setAttribute("transparentColorIndex", "0");

			if (i == 0) {
				if (comments != null)
					child(child(root, "CommentExtensions"), "CommentExtension").setAttribute("value", comments);
				IIOMetadataNode application = child(child(root, "ApplicationExtensions"), "ApplicationExtension");
				application.setAttribute("applicationID", "NETSCAPE");
				application.setAttribute("authenticationCode", "2.0");
				application.setUserObject(new byte[] {1, (byte) (loopCount & 0xFF), (byte) ((loopCount >> 8) & 0xFF)});
			}
			metadata.setFromTree(FORMAT, root);
			writer.writeToSequence(new IIOImage(frame, null, metadata), param);
		}
		writer.endWriteSequence();
		imageOut.flush();
		writer.dispose();
	}

	private static IIOMetadataNode child(IIOMetadataNode parent, String name) {
		for (int i = 0; i < parent.getLength(); i++)
			if (parent.item(i).getNodeName().equals(name))
				return (IIOMetadataNode) parent.item(i);
		IIOMetadataNode node = new IIOMetadataNode(name);
		parent.appendChild(node);
		return node;
	}
}
