package sellerio.util.gif;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

/**
 * Writes an image as GIF to the stream given, through javax.imageio.
 */
public class GifEncoder {

    private final BufferedImage image;
    private final OutputStream out;

    /**
     * @param width  width of the GIF; the image is cut to it
     * @param height height of the GIF; the image is cut to it
     */
    public GifEncoder(BufferedImage image, int width, int height, OutputStream out) {
        this.image = image.getSubimage(0, 0, Math.min(width, image.getWidth()), Math.min(height, image.getHeight()));
        this.out = out;
    }

    /**
     * Writes the GIF and closes the stream.
     */
    public void encode() throws IOException {
        try {
            if (!ImageIO.write(image, "gif", out))
                throw new IOException("No GIF writer");
        } finally {
            out.close();
        }
    }
}
