package sellerio.reportdesigner.util;

import sellerio.reportdesigner.util.internal.FormatUtil;

/**
 * This class specifies boolean type format: which pair of words shows true and false.
 */
public class LogicalFormat implements IFormat {
	static final String[][] WORDS = { { "true", "false" }, { "T", "F" }, { "yes", "no" },
			{ "Y", "N" }, { "1", "0" }, { "on", "off" } };

	int format;

	public int getFormatType() { return 2; }

	/**
	 * @param format 0 true/false, 1 T/F, 2 yes/no, 3 Y/N, 4 1/0, 5 on/off
	 */
	public LogicalFormat(int format) {
		if (format < 0 || format >= WORDS.length)
			throw new IllegalArgumentException("Invalid logical format " + format);
		this.format = format;
	}

	public int getformat() { return format; }

	/**
	 * A Boolean, a number (non-zero is true) or text such as "true", "t", "yes" or "1".
	 */
	public String format(Object obj) {
		if (obj == null)
			return FormatUtil.nullString;
		boolean b;
		if (obj instanceof Boolean)
			b = (Boolean) obj;
		else if (obj instanceof Number)
			b = ((Number) obj).doubleValue() != 0;
		else {
			String s = obj.toString().trim();
			b = s.equalsIgnoreCase("true") || s.equalsIgnoreCase("t") || s.equalsIgnoreCase("yes")
					|| s.equalsIgnoreCase("y") || s.equals("1") || s.equalsIgnoreCase("on");
		}
		return WORDS[format][b ? 0 : 1];
	}

	public String getTextFormat() {
		return getFormatType() + ":" + format;
	}
}
