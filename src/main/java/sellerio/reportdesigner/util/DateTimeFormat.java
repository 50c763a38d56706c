package sellerio.reportdesigner.util;

import java.text.SimpleDateFormat;

import sellerio.reportdesigner.util.internal.FormatUtil;

/**
 * This class specifies date, time and timestamp format by a java.text.SimpleDateFormat pattern.
 */
public class DateTimeFormat implements IFormat {
	String pattern = "yyyy-MM-dd HH:mm:ss";

	public int getFormatType() { return 1; }

	public DateTimeFormat() {}

	public DateTimeFormat(String pattern) {
		new SimpleDateFormat(pattern); // refuses a bad pattern here
		this.pattern = pattern;
	}

	public String getPattern() { return pattern; }

	/**
	 * Dates (java.util.Date and its SQL kinds) in the pattern; other values as they are.
	 */
	public String format(Object obj) {
		if (obj == null)
			return FormatUtil.nullString;
		if (obj instanceof java.util.Date)
			return new SimpleDateFormat(pattern).format((java.util.Date) obj);
		return obj.toString();
	}

	public String getTextFormat() {
		return getFormatType() + ":" + pattern;
	}
}
