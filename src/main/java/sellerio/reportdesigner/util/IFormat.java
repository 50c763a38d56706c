package sellerio.reportdesigner.util;

/**
 * A data format of a report cell or column.
 */
public interface IFormat extends java.io.Serializable {
	/** Type number of the format (e.g. 5 for StringFormat, 8 for TextURLFormat). */
	int getFormatType();

	/** Formats a value to its text form. */
	String format(Object obj);

	/** The format as text. */
	String getTextFormat();
}
