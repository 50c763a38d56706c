/*
 * Writes a BufferedImage to a stream as PNG using the first PNG writer that ImageIO finds. The
 * compression level from 0 to 9 is turned into the writer's compression quality when the writer
 * supports it. The writer is disposed after every call.
 */
package sellerio.util.internal;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

/**
 * Writes images as PNG through javax.imageio.
 */
public class PNGJimiEncoder {

    /**
     * Writes the image as PNG to the stream.
     *
     * @param compression 0 (fastest) to 9 (smallest)
     */
    public static void createPNGImage(BufferedImage image, OutputStream out, int compression) throws IOException {
        // next() throws NoSuchElementException if no PNG writer is registered.
        ImageWriter writer = ImageIO.getImageWritersByFormatName("png").next();
        ImageWriteParam param = writer.getDefaultWriteParam();
        if (param.canWriteCompressed()) {
            param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
            // The level is first clamped to 0..9 and then mapped to a quality from 1 down to 0.
            // For example, 9 gives 0, 0 gives 1, 5 gives about 0.444, and 12 is clamped to 9.
            param.setCompressionQuality(1f - Math.max(0, Math.min(9, compression)) / 9f);
        }
        // Try-with-resources closes the image output stream even when writing fails.
        try (ImageOutputStream ios = ImageIO.createImageOutputStream(out)) {
            writer.setOutput(ios);
            // The image is written with no stream or image metadata and no thumbnails.
            writer.write(null, new IIOImage(image, null, null), param);
        } finally {
            // Disposing in finally frees the writer's resources on both success and failure.
            writer.dispose();
        }
    }
}
