/*
 * Checks barcode rendering by decoding the produced images with the ZXing reader. Cells and a
 * column are rendered into images, and the left margin of each image within its element depends on
 * alignment. Images can also be exported as PNG bytes together with that margin, or written into a
 * GIF file. The helper that pads or refuses barcode strings is tested format by format.
 */
package sellerio.reportdesigner.util.internal;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.client.j2se.BufferedImageLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import sellerio.reportdesigner.ReportElements.ReportCell;
import sellerio.reportdesigner.ReportElements.ReportColumn;
import sellerio.reportdesigner.util.BarcodeFormat;

class BarcodeUtilTest {

    static String decode(BufferedImage img) throws Exception {
        // The reader needs a light border around the symbol, so the image is copied onto a white
        // canvas 40 pixels larger, leaving 20 pixels on each side.
        BufferedImage p = new BufferedImage(img.getWidth() + 40, img.getHeight() + 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = p.createGraphics();
        g.setColor(Color.white);
        g.fillRect(0, 0, p.getWidth(), p.getHeight());
        g.drawImage(img, 20, 20, null);
        return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new BufferedImageLuminanceSource(p)))).getText();
    }

    /**
     * Every test cell gets the same size and a white background; only the text, format and
     * alignment vary.
     */
    static ReportCell cell(String text, int format, short align) {
        ReportCell c = new ReportCell(text);
        c.setDataFormat(new BarcodeFormat(format));
        c.setWidth(3.5);
        c.setHeight(1.2);
        c.setAlign(align);
        c.setBgColor(Color.white);
        return c;
    }

    @Test
    void barcodesForCellsDecodeWithTheirMarginsExportAndGif(@TempDir Path dir) throws Exception {
        ReportCell linear = cell("SELLERIO-42", 13, (short) 0);
        BufferedImage img = BarcodeUtil.createBarCodeImage(linear);
        assertEquals("SELLERIO-42", decode(img));
        // The image is narrower than the cell, and the leftover width is what the margin is taken
        // from.
        int free = linear.getWidthOfElement() - img.getWidth();
        assertTrue(free > 0);
        // Alignment 0 puts half of the free width on the left; alignment 2 puts all of it on the
        // left.
        assertEquals(free / 2, BarcodeUtil.getBarcodeLeftMargin(linear));
        linear.setAlign((short) 2);
        assertEquals(free, BarcodeUtil.getBarcodeLeftMargin(linear));

        // The export holds the PNG bytes at index 0 and the left margin at index 1.
        Object[] export = BarcodeUtil.getBarCodeImage(linear, null);
        BufferedImage png = ImageIO.read(new ByteArrayInputStream((byte[]) export[0]));
        assertEquals("SELLERIO-42", decode(png));
        assertEquals(free, export[1]);

        ReportCell qr = cell("https://example.com/?q=1", 30, (short) 1);
        assertEquals("https://example.com/?q=1", decode(BarcodeUtil.createBarCodeImage(qr)));
        // With alignment 1 the left margin is 0.
        assertEquals(0, BarcodeUtil.getBarcodeLeftMargin(qr));

        // a column shows its first value
        ReportColumn col = new ReportColumn("Code", java.sql.Types.VARCHAR);
        col.setDataFormat(new BarcodeFormat(1));
        col.addData("ABC123");
        assertEquals("ABC123", decode(BarcodeUtil.createBarCodeImage(col)));

        File gif = dir.resolve("b.gif").toFile();
        // Renders straight into a 200 by 80 GIF file with the given font and colours.
        BarcodeUtil.getBarCodeImage("12345", 13, 200, 80, gif.getPath(), new Font("Dialog", Font.PLAIN, 10), Color.white, Color.black);
        assertEquals("12345", decode(ImageIO.read(gif)));
    }

    @Test
    void leadingZeroUpcADecodesToItsOwnDigits() throws Exception {
        // The leading zero survives both encoding and decoding.
        assertEquals("036000291452", decode(BarcodeUtil.createBarCodeImage(cell("036000291452", 6, (short) 0))));
    }

    @Test
    void barcodeStringsArePaddedOrRefused() throws Exception {
        // Shorter input is zero-padded to the format's length: 11 digits for 6, 12 for 10 and 4
        // for 2. Thirteen digits for format 10 are cut to the first 12, and input that is too long
        // or the wrong length for the format is refused.
        assertEquals("00000000123", BarcodeUtil.getBarcodeString("123", 6));
        assertEquals("000000000123", BarcodeUtil.getBarcodeString("123", 10));
        assertEquals("123456789012", BarcodeUtil.getBarcodeString("1234567890123", 10));
        assertEquals("0123", BarcodeUtil.getBarcodeString("123", 2));
        assertEquals("1234", BarcodeUtil.getBarcodeString("1234", 2));
        assertThrows(Exception.class, () -> BarcodeUtil.getBarcodeString("12345678901234", 6));
        assertThrows(Exception.class, () -> BarcodeUtil.getBarcodeString("123456789012", 24));
        // Format 11 is refused when the barcode is created.
        Exception e = assertThrows(Exception.class, () -> BarcodeUtil.createBarCode(cell("1", 11, (short) 0)));
        assertTrue(e.getMessage().contains("Invalid bar code type"));
    }
}
