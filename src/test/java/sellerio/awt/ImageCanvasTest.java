/*
 * Checks that ImageCanvas places a 10 by 10 red image on a 40 by 20 surface according to its
 * justification, stretches it under Fill, and reports the image size as its preferred size. Once
 * cleared, the canvas must draw something in the current colour and prefer 300 by 25. The second
 * test gives the canvas a toolkit image, which loads asynchronously, and waits for its size to
 * arrive before checking placement.
 */
package sellerio.awt;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.junit.jupiter.api.Test;

class ImageCanvasTest {
    /**
     * Sizes the canvas to 40 by 20 and paints it over a white background with black as the current
     * colour. Afterwards any red pixel comes from the image, and any black pixel comes from the
     * canvas drawing with the colour it was handed.
     */
    static BufferedImage paint(ImageCanvas c) {
        c.setSize(40, 20);
        BufferedImage out = new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = out.createGraphics();
        g.setColor(Color.white);
        g.fillRect(0, 0, 40, 20);
        g.setColor(Color.black);
        c.paint(g);
        g.dispose();
        return out;
    }

    /**
     * The image is smaller than the canvas in both directions, so each justification leaves some
     * white space that the assertions can probe.
     */
    static BufferedImage red() {
        BufferedImage red = new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = red.createGraphics();
        g.setColor(Color.red);
        g.fillRect(0, 0, 10, 10);
        g.dispose();
        return red;
    }

    @Test
    void imageIsPlacedByItsJustificationAndAnEmptyCanvasSaysSo() {
        ImageCanvas c = new ImageCanvas(red());
        int r = Color.red.getRGB();
        c.setJustify("Left");
        assertEquals(r, paint(c).getRGB(0, 10));
        // With Right justification, a 10-wide image flush right covers column 39 but cannot reach
        // column 0 of a 40-wide canvas.
        c.setJustify("Right");
        BufferedImage right = paint(c);
        assertEquals(r, right.getRGB(39, 10));
        assertNotEquals(r, right.getRGB(0, 10));
        // Fill stretches the image over the whole canvas, so both opposite corners turn red.
        c.setJustify("Fill");
        BufferedImage fill = paint(c);
        assertEquals(r, fill.getRGB(0, 0));
        assertEquals(r, fill.getRGB(39, 19));
        c.setJustify("Center");
        BufferedImage center = paint(c);
        // A centred 10-wide image covers the middle column 20 but not the left edge.
        assertEquals(r, center.getRGB(20, 10));
        assertNotEquals(r, center.getRGB(0, 10));
        // The preferred size follows the image, not the justification just used.
        assertEquals(new java.awt.Dimension(10, 10), c.getPreferredSize());

        c.clear();
        BufferedImage empty = paint(c);
        // Scans all 800 pixels: with the image gone and a white background, any black pixel shows
        // that the empty canvas drew its placeholder.
        boolean text = false;
        for (int x = 0; x < 40; x++)
            for (int y = 0; y < 20; y++)
                text |= empty.getRGB(x, y) == Color.black.getRGB();
        assertTrue(text, "No Image is drawn");
        assertEquals(new java.awt.Dimension(300, 25), c.getPreferredSize());
    }

    @Test
    void anUnloadedToolkitImageIsDrawnByItsJustification(@org.junit.jupiter.api.io.TempDir java.nio.file.Path dir) throws Exception {
        java.io.File f = dir.resolve("red.png").toFile();
        javax.imageio.ImageIO.write(red(), "png", f);
        ImageCanvas c = new ImageCanvas(java.awt.Toolkit.getDefaultToolkit().createImage(f.getPath()));
        // Toolkit.createImage loads the file in the background, so the size is unknown at first;
        // this polls up to 100 times at 20 ms (about 2 s) until the preferred width reaches 10.
        for (int i = 0; i < 100 && c.getPreferredSize().width != 10; i++)
            Thread.sleep(20);
        assertEquals(new java.awt.Dimension(10, 10), c.getPreferredSize());
        c.setJustify("Right");
        assertEquals(Color.red.getRGB(), paint(c).getRGB(39, 10));
    }
}
