package sellerio.reportdesigner.util;

import sellerio.reportdesigner.util.internal.BarcodeUtil;
import sellerio.reportdesigner.util.internal.FormatUtil;

/**
 * This class specifies that a value is shown as a barcode of a type: 0 Code 39 with check
 * digit, 1 Code 39, 2 interleaved 2 of 5, 3 2 of 7, 4 Codabar, 5 EAN-128, 6 UPC-A, 7 and 8
 * standard 2 of 5 with and without check sum, 9 Bookland, 10 EAN-13, 12 PDF417, 13 to 16 Code 128
 * (auto, A, B, C), 17 and 18 USD-3, 19 and 20 3 of 9, 21 GTIN, 22 Monarch, 23 NW-7, 24 random
 * weight UPC-A, 25 SCC-14, 26 SSN, 27 SSCC-18, 28 USPS, 29 USD-4, 30 QR code.
 */
public class BarcodeFormat implements IFormat {
	int format;

	public int getFormatType() { return 3; }

	/** An unknown type is refused by BarcodeUtil when the barcode is made. */
	public BarcodeFormat(int format) {
		this.format = format;
	}

	/** The barcode type. */
	public int getformat() { return format; }

	/**
	 * The text the barcode encodes: UPC-A and EAN values padded to their length, 2 of 5 values to
	 * an even count of digits.
	 */
	public String format(Object obj) {
		if (obj == null)
			return FormatUtil.nullString;
		try {
			return BarcodeUtil.getBarcodeString(obj.toString(), format);
		} catch (Exception e) {
			return obj.toString();
		}
	}

	public String getTextFormat() {
		return getFormatType() + ":" + format;
	}
}
