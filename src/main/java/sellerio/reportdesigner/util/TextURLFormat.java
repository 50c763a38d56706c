/*
 * Formats a value as its plain toString text under format type 8.
 */
package sellerio.reportdesigner.util;

public class TextURLFormat implements IFormat{
	public int getFormatType(){return 8;	}

	public String format(Object obj)
	{
		return obj.toString();
	}
	public String getTextFormat() {
		return "Text URL";
	}
}
