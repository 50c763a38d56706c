package sellerio.reportdesigner.util.internal;

import sellerio.reportdesigner.util.BarcodeFormat;
import sellerio.reportdesigner.util.DateTimeFormat;
import sellerio.reportdesigner.util.IFormat;
import sellerio.reportdesigner.util.LogicalFormat;
import sellerio.reportdesigner.util.NumericFormat;
import sellerio.reportdesigner.util.StringFormat;
import sellerio.reportdesigner.util.TextURLFormat;

/**
 * Helpers for data formats.
 */
public class FormatUtil {
	/** Text shown for a null value. */
	public static String nullString = "";

	/**
	 * The default format for a type number of DataType.mapType: strings (6, 7, 15), logical (0),
	 * date (8), time (9) and timestamp (10); every other type is a number.
	 */
	public static IFormat createFormat(int type) {
		switch (type) {
		case 6: case 7: case 15: return new StringFormat();
		case 0: return new LogicalFormat(0);
		case 8: return new DateTimeFormat("yyyy-MM-dd");
		case 9: return new DateTimeFormat("HH:mm:ss");
		case 10: return new DateTimeFormat();
		default: return new NumericFormat();
		}
	}

	/**
	 * Whether a format of the selected kind may replace the current one: always when there is
	 * none, else when both are strings, numbers (barcodes included), dates or logical formats.
	 */
	public static boolean isFormatAppliabled(IFormat selected, IFormat current) {
		return current == null || kind(selected) == kind(current);
	}

	private static int kind(IFormat f) {
		if (f instanceof StringFormat || f instanceof TextURLFormat) return 0;
		if (f instanceof NumericFormat || f instanceof BarcodeFormat) return 1;
		if (f instanceof DateTimeFormat) return 2;
		if (f instanceof LogicalFormat) return 3;
		return -1;
	}
}
