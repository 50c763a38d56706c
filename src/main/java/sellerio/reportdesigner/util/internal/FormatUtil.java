package sellerio.reportdesigner.util.internal;

/**
 * Helpers for data formats.
 */
public class FormatUtil {
	/** Text shown for a null value. */
	public static String nullString = "";
}
