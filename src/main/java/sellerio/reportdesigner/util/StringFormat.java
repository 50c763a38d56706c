package sellerio.reportdesigner.util;

import sellerio.reportdesigner.util.internal.FormatUtil;

/**
 * This class specifies string type format.
 */
public class StringFormat implements IFormat{
	/**
	 * Maximum character to be displayed, -1 for unlimited.
	 */
	int maxChar = -1;

	public int getFormatType(){return 5;	}
	
	/**
	 * Constructor
	 *
	 * @param maxChar maximum characters to be displayed, negative for unlimited.
	 */
	public StringFormat(int maxChar) {
		setMaxCharacter(maxChar);
	}
	
	public StringFormat() {}
	
	/**
	 * Format an object to the string form specified by this format.
	 * 
	 * @return formatted string
	 */
	public String format(Object obj) {
		if (obj == null) {
			obj = FormatUtil.nullString;
		}

		String str = obj.toString();

		// A negative maxChar means unlimited; otherwise text is cut to maxChar characters, so 3
		// turns "abcdef" into "abc" and 0 gives an empty string.
		if (maxChar < 0 || str.length() <= maxChar) {
			return str;
		}

		return str.substring(0, maxChar);
	}

	public void setMaxCharacter(int i) {
		this.maxChar = i;
	}

	public int getMaxCharacter() {
		return maxChar;
	}

	public String getTextFormat() {
		return "5:" + maxChar;
	}

	public static StringFormat createFormat(String text) throws Exception
	{
		// Reads the number after the first colon, the reverse of getTextFormat: "5:10" gives 10.
		return new StringFormat(Integer.parseInt(text.substring(text.indexOf(':')+1)));
	}
}
