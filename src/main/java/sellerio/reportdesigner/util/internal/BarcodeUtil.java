/*
 * Turns report cells and plain text into barcode images. A numeric format code selects a barbecue
 * Barcode in getBarCode after getBarcodeString has normalized the text, while code 30 goes through
 * ZXing to a QR PNG that is decoded back into a BufferedImage. createBarCode(cell) styles the
 * barcode from the cell's font and colors and writes the image size back into the cell, so the
 * cell methods that call it resize the cell as a side effect. Output is PNG bytes with a left
 * margin, a GIF file or a 24-bit RGB image. getBarcodeString stores the target length in the
 * static maxlen that getNumericCode then reads.
 */
package sellerio.reportdesigner.util.internal;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.client.j2se.MatrixToImageConfig;
import com.google.zxing.client.j2se.MatrixToImageWriter;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.Color;
import java.awt.Font;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import javax.imageio.ImageIO;

import net.sourceforge.barbecue.Barcode;
import net.sourceforge.barbecue.BarcodeFactory;
import net.sourceforge.barbecue.BarcodeImageHandler;
import net.sourceforge.barbecue.output.OutputException;

import sellerio.common.util.internal.QbUtil;
import sellerio.reportdesigner.ReportElements.BorderSide;
import sellerio.reportdesigner.ReportElements.ReportCell;
import sellerio.reportdesigner.ReportElements.ReportColumn;
import sellerio.reportdesigner.ReportElements.ReportElement;
import sellerio.util.gif.GifEncoder;
import sellerio.util.internal.PNGJimiEncoder;

public class BarcodeUtil {

    /**
     * Digit count read by getNumericCode; it is static and rewritten on each numeric call of
     * getBarcodeString, so all callers share it.
     */
    private static int maxlen = 0;
	/**
	 * Pixels taken from the cell height to leave room for text under linear bars, and from the QR
	 * height when writing a file.
	 */
	private static int labelHeight = 20;

    /**
     * A barcode as wide as the cell or wider gets margin 0. For a 100-wide cell and 60-wide
     * barcode, align 1 gives 0, align 2 gives 40, and 0 or any other value centers it at 20.
     */
    public static int getLeftMarginOfBarCode(int widthOfCell, int widthOfBarCode, short align) {
        if (widthOfCell <= widthOfBarCode)
            return 0;
        int res =0;
        switch (align) {
            case 1:
                res = 0;
                break;
            case 2:
                res = widthOfCell - widthOfBarCode;
                break;
            case 0:
            default:
            	res = (widthOfCell - widthOfBarCode) / 2;
                break;                
        }
        if(res < 0)
        	res = 0;
        return res;
    }

    /**
     * The UTF-8 character-set hint lets non-ASCII text be encoded into the QR matrix, which is
     * written out as PNG bytes.
     */
    private static byte[] generateQRCodeImage(String text, int width, int height, Color foreground, Color background) throws WriterException, IOException {
        QRCodeWriter qrCodeWriter = new QRCodeWriter();
        Hashtable hints = new Hashtable();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        
        BitMatrix bitMatrix = qrCodeWriter.encode(text, BarcodeFormat.QR_CODE, width, height, hints); 
        
        ByteArrayOutputStream os = new ByteArrayOutputStream();
       
        // A null background becomes fully transparent (alpha 0); the foreground has no such
        // default and must be non-null.
        if(background == null)
        	background = new Color(0, 0, 0, 0);
        MatrixToImageConfig conf = new MatrixToImageConfig(foreground.getRGB(), background.getRGB());
        MatrixToImageWriter.writeToStream(bitMatrix, "PNG", os, conf);
        
        return os.toByteArray();
    }

    /**
     * Calls createBarCode for its cell-resizing side effect as well as the barcode; for QR it
     * renders an image only to measure its width.
     */
    public static int getBarcodeLeftMargin(ReportElement cell) throws Exception
    {
        Barcode bc = BarcodeUtil.createBarCode(cell);
        BufferedImage image = null;
        sellerio.reportdesigner.util.BarcodeFormat bf = (sellerio.reportdesigner.util.BarcodeFormat)((ReportCell)cell).getDataFormat();
        if (bc != null) {
        	image = BarcodeImageHandler.getImage(bc);
        }else if(bf.getformat() == 30){// QR code
        	image = getBufferedImage(cell.getText(), cell.getWidthOfElement(), cell.getHeightOfElement(), cell.getFontColor(), cell.getBgColor());       	
        }
        return getLeftMarginOfBarCode(cell.getWidthOfElement(), image.getWidth(), cell.getAlign());
    }

    /**
     * Returns {PNG bytes, Integer left margin}; the bytes are null if PNG encoding fails. The cell
     * width is converted with QbUtil.toPixel_export before the margin is worked out.
     */
    public static Object[] getBarCodeImage(ReportElement cell, byte[] data) throws Exception
    {
        Barcode bc = BarcodeUtil.createBarCode(cell);
        BufferedImage image = null;
        sellerio.reportdesigner.util.BarcodeFormat bf = (sellerio.reportdesigner.util.BarcodeFormat)((ReportCell)cell).getDataFormat();
        if(bf.getformat() != 30){
        	image = BarcodeImageHandler.getImage(bc);
        }else{
        	image = getBufferedImage(cell.getText(), cell.getWidthOfElement(), cell.getHeightOfElement(), cell.getFontColor(), cell.getBgColor());
        }
        Object[] res = new Object[2];
        res[0] = convertImageToByteArray(image);
        res[1] = getLeftMarginOfBarCode(QbUtil.toPixel_export(cell.getWidth()), image.getWidth(), cell.getAlign());
        return res;
    }

    /**
     * Any encoding failure, including unencodable text, is rethrown as IOException with the cause
     * attached; the PNG bytes are then decoded back into an image.
     */
    public static BufferedImage getBufferedImage(String text, int width, int height, Color foreground, Color background) throws IOException{
    	byte[] ba = null;
		try {
			ba = generateQRCodeImage(text, width, height, foreground, background);
    	} catch (Exception e) {
			throw new IOException("QR code not made: " + e.getMessage(), e);
		}  
        InputStream in = new ByteArrayInputStream(ba);
        return ImageIO.read(in);
    }

    private static byte[] convertImageToByteArray(BufferedImage bi) {
        try{
	        ByteArrayOutputStream os = new ByteArrayOutputStream();
	        PNGJimiEncoder.createPNGImage(bi, os, 2);
	        return os.toByteArray();
        } catch(Exception ex) {
            return null;
        }
    }

	/**
	 * Writes a GIF to fileName. Linear barcodes use bar width 1 and the full cellH as bar height,
	 * while a QR code gets cellH minus labelHeight; try-with-resources closes the file even if
	 * drawing fails.
	 */
	public static void getBarCodeImage(String text, int format, int cellW, int cellH,
                                       String fileName, Font font, Color bgColor, Color fColor) throws Exception{

    	if(format != 30){
    		Barcode bc = createBarCode(text, format, cellH, font, bgColor, fColor);

            try (FileOutputStream out = new FileOutputStream(fileName)) {
            BufferedImage image = BarcodeImageHandler.getImage(bc);
            GifEncoder gifEncoder = new GifEncoder(image, image.getWidth(), image.getHeight(), out);
            gifEncoder.encode();
            }
    	}else{
    		try (FileOutputStream out = new FileOutputStream(fileName)) {
    		BufferedImage image = getBufferedImage(text, cellW, cellH-labelHeight, fColor, bgColor);
    		GifEncoder gifEncoder = new GifEncoder(image, image.getWidth(), image.getHeight(), out);
    		gifEncoder.encode();
    		}
    	}
    }

    public static BufferedImage createBarCodeImage(ReportElement cell) throws Exception{
    	sellerio.reportdesigner.util.BarcodeFormat bf = null;
	// A ReportColumn with data takes its format from the column; anything else is cast to
	// ReportCell, which throws ClassCastException for other element types.
	if(cell instanceof ReportColumn && ((ReportColumn)cell).getDataCount() > 0)//display id is a ReportColumn
	    bf = (sellerio.reportdesigner.util.BarcodeFormat)((ReportColumn)cell).getDataFormat();
	else
	    bf = (sellerio.reportdesigner.util.BarcodeFormat)((ReportCell)cell).getDataFormat();

	// createBarCode runs first even for QR, so the cell's minimum size is updated before the image
	// is drawn.
	Barcode bc = createBarCode(cell);
        if(bf.getformat()==30){// QR code
        	// The QR image is fitted inside the borders: a 200-wide cell with borders of 2 on left
        	// and right gives a 196-wide request.
        	return getBufferedImage(cell.getText(),
        			cell.getWidthOfElement()-cell.getBorder(BorderSide.LEFT)-cell.getBorder(BorderSide.RIGHT),
        			cell.getHeightOfElement()-cell.getBorder(BorderSide.TOP)-cell.getBorder(BorderSide.BOTTOM),
        			cell.getFontColor(), cell.getBgColor());
        }else{
        	return convert24(bc);
        }
    }

    public static Barcode createBarCode(ReportElement cell) throws Exception{

        Barcode bc = null;
        sellerio.reportdesigner.util.BarcodeFormat bf = null;

        // A column with data encodes the toString of its first value; other cells encode their
        // text.
        if(cell instanceof ReportColumn && ((ReportColumn)cell).getDataCount() > 0){//display id is a ReportColumn
            bf = (sellerio.reportdesigner.util.BarcodeFormat)((ReportColumn)cell).getDataFormat();
            bc = getBarCode(((ReportColumn)cell).getData(0).toString(), bf.getformat());
        }else{
            bf = (sellerio.reportdesigner.util.BarcodeFormat)((ReportCell)cell).getDataFormat();
            bc = getBarCode(cell.getText(), bf.getformat());
        }
        BufferedImage image = null;
        // A 60-high element gives bars 40 high, leaving labelHeight for the printed text.
        int cellH = cell.getHeightOfElement()-labelHeight;//take out the height for the string
        if (bc!=null) {
            bc.setBarHeight(cellH);
            bc.setFont(cell.getRefFont());
            if (cell.getBgColor() != null) {
                bc.setBackground(cell.getBgColor());
            }
            if (cell.getFontColor() != null) {
                bc.setForeground(cell.getFontColor());
            }
            // Bar width grows with font size: under 12 gives 1, 12 to 21 gives 2, 22 to 37 gives
            // 3, 38 and up gives 4, so a 14-point font gives 2.
            if(cell.getRefFont().getSize() < 12){
            	bc.setBarWidth(1);
            }else if(cell.getRefFont().getSize() < 22){
            	bc.setBarWidth(2);
            }else if(cell.getRefFont().getSize() < 38){
            	bc.setBarWidth(3);
            }else
            	bc.setBarWidth(4);
            image = convert24(bc);
        } else if(bf.getformat()==30){// QR code
        	image = getBufferedImage(cell.getText(),
        			cell.getWidthOfElement()-cell.getBorder(BorderSide.RIGHT)-cell.getBorder(BorderSide.LEFT),
        			cell.getHeightOfElement()-cell.getBorder(BorderSide.TOP)-cell.getBorder(BorderSide.BOTTOM),
        			cell.getFontColor(), cell.getBgColor());
        }
       // Both kinds set the minimum size from the image in inches; only linear barcodes also
       // enlarge the cell's width and height when they are smaller.
       cell.setMinWidth(QbUtil.toInch(image.getWidth()));
       cell.setMinHeight(QbUtil.toInch(image.getHeight()));
       if(bc != null){
	       if(cell.getWidth() < QbUtil.toInch(image.getWidth()))
	    	   cell.setWidth(QbUtil.toInch(image.getWidth()));
	       if(cell.getHeight() < QbUtil.toInch(image.getHeight()))
	    	    cell.setHeight(QbUtil.toInch(image.getHeight()));
       }
       // Returns null for code 30; the callers above branch on the format for that case.
       return bc;
    }

    /**
     * The handler's image only supplies the size; the barcode is redrawn onto a TYPE_INT_RGB
     * image, giving a 24-bit picture with no alpha channel.
     */
    public static BufferedImage convert24(Barcode bc) throws OutputException{
    	BufferedImage image = BarcodeImageHandler.getImage(bc);
        image = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_RGB);
        bc.draw(image.createGraphics(), 0, 0);
        return image;
    }

    /**
     * Serves the file path only: fixed bar width 1 instead of the font-based width, and colors
     * applied only when non-null.
     */
    private static Barcode createBarCode(String text, int format, int cellH, Font font, Color bgColor, Color fColor) throws Exception{
        Barcode bc = getBarCode(text, format);
        bc.setBarWidth(1);
        bc.setBarHeight(cellH);
        bc.setFont(font);
        if (bgColor != null) {
            bc.setBackground(bgColor);
        }
        if (fColor != null) {
            bc.setForeground(fColor);
        }
        return bc;
    }

    /**
     * Codes 6 and 10 use 11 and 12 digits and drop the last digit of over-long input, code 24 pads
     * to 11 without dropping, code 2 pads to even length, and other codes pass the text through.
     */
    public static String getBarcodeString(String str, int format) throws Exception{
        if (format == 6) {
            maxlen = 11;
            return getNumericCode(str, true);
        } else if (format == 10) {
            maxlen = 12;
            return getNumericCode(str, true);
        } else if (format == 2){// pad to an even number of digits
            return getInt2Of5Code(str);
        } else if (format == 24) {
            maxlen = 11;
            return getNumericCode(str, false);
        } else
            return str;
    }

    /**
     * Parses via Double, so fractional parts are dropped. With ignoreLastBit, a value given with
     * more than maxlen digits (leading zeros counted) loses its last digit once; anything still
     * too long throws. Shorter values are
     * left-padded with zeros, so "123" with maxlen 11 gives "00000000123".
     */
    private static String getNumericCode(String str, boolean ignoreLastBit) throws Exception{
        String value = Long.toString(Double.valueOf(str).longValue());
        // The length test uses the trimmed input, not the parsed value: "0001234567890" has 13
        // characters, parses to 1234567890, loses its last digit to 123456789, and is padded to
        // "00123456789".
        if (ignoreLastBit) {
            if (str.trim().length() > maxlen)
                value = value.substring(0, value.length() - 1);
        }

        if (value.length() > maxlen)
            throw new Exception("This is not a valid barcode for the type you specified.");

        if (value.length() < maxlen) {
            int count = maxlen - value.length();
            for (int i = 0; i < count; i++)
                value = "0" + value;
        }

        return value;
    }

    /**
     * Prefixes one zero when the length is odd, so "12345" becomes "012345"; even lengths are
     * returned as given.
     */
    private static String getInt2Of5Code(String str) {
        String result = "";
        int len = str.length();

        if (mod(len, 2) == 1)
            result = "0" + str;
        else
            result = str;

        return result;
    }

    /**
     * Remainder after rounding the quotient down: for 5 mod 2 the quotient is 2.5, Math.round
     * gives 3, which exceeds 2.5, so whole becomes 2 and the result is 5 - 4 = 1.
     */
    private static double mod(double dividend, double divisor) {
        double quotient = dividend / divisor;
        double whole = Math.round(quotient);
        if (whole > quotient)
            whole--;
        return dividend - (divisor * whole);
    }

    /**
     * True exactly for the three codes that getBarcodeString routes through getNumericCode.
     */
    public static boolean isBarCodeInUPCAFormat(int format)
    {
        return (format == 6)
                || (format == 10)
                || (format == 24);
    }

    private static Barcode getBarCode(String text, int format) throws Exception{
        Barcode bc = null;
        // Normalization runs before dispatch, so a bad numeric value throws here, and an unknown
        // code is only rejected afterwards.
        String data = getBarcodeString(text, format);

        if (format == 6) {
            bc = BarcodeFactory.createUPCA(data);
        } else if (format == 10) {
            bc = BarcodeFactory.createEAN13(data);
        } else if (format == 4) {
            bc = BarcodeFactory.createCodabar(data);
        } else if (format == 2) {
            bc = BarcodeFactory.createInt2of5(data);
        } else if (format == 13) {
            bc = BarcodeFactory.createCode128(data);
        } else if (format == 14) {
            bc = BarcodeFactory.createCode128A(data);
        } else if (format == 15) {
            bc = BarcodeFactory.createCode128B(data);
        } else if (format == 16) {
            bc = BarcodeFactory.createCode128C(data);
        } else if (format == 5) {
            bc = BarcodeFactory.createEAN128(data);
        } else if (format == 9) {
            bc = BarcodeFactory.createBookland(data);
        } else if (format == 7) {//2 of 5 (Standard) with check sum
            bc = BarcodeFactory.createStd2of5(data, true);
        } else if (format == 8) {//no checksum
            bc = BarcodeFactory.createStd2of5(data, false);
        } else if (format == 12) {
            bc = BarcodeFactory.createPDF417(data);
        } else if (format == 0) {
            bc = BarcodeFactory.createCode39(data, true);
        } else if (format == 1) {
            bc = BarcodeFactory.createCode39(data, false);
        } else if (format == 17) {
            bc = BarcodeFactory.createUSD3(data, true);
        } else if (format == 18) {
            bc = BarcodeFactory.createUSD3(data, false);
        } else if (format == 19) {
            bc = BarcodeFactory.create3of9(data, true);
        } else if (format == 20) {
            bc = BarcodeFactory.create3of9(data, false);
        } else if (format == 3) {
            bc = BarcodeFactory.create2of7(data);
        } else if (format == 21) {
            bc = BarcodeFactory.createGlobalTradeItemNumber(data);
        } else if (format == 22) {
            bc = BarcodeFactory.createMonarch(data);
        } else if (format == 23) {
            bc = BarcodeFactory.createNW7(data);
        } else if (format == 24) {
            bc = BarcodeFactory.createRandomWeightUPCA(data);
        } else if (format == 25) {
            bc = BarcodeFactory.createSCC14ShippingCode(data);
        } else if (format == 26) {
            bc = BarcodeFactory.createShipmentIdentificationNumber(data);
        } else if (format == 27) {
            bc = BarcodeFactory.createSSCC18(data);
        } else if (format == 28) {
            bc = BarcodeFactory.createUSPS(data);
        } else if (format == 29) {
            bc = BarcodeFactory.createUSD4(data);
        } else if (format == 30){// QR code is drawn separately
        	return null;
        } else { 
            throw new Exception("Invalid bar code type \"" + format + "\"");
        }
        return bc;
    }

}
