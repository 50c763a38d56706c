package sellerio.reportdesigner.queryproc;

/**
 * Rounds category values to intervals and drops those outside the selection range.
 */
public interface IRoundingFunc {
	/** The rounded value, or null when the value is outside the range. */
	Object roundOff(Object input);

	/** Whether only the range is checked, without rounding. */
	boolean isRangeOnly();

	void setRangeOnly(boolean range);
}
