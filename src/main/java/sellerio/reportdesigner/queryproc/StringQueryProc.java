/*
 * Handles a string category column: rounding is rejected, the interval setters do nothing, and
 * range filtering comes from StringRECProvider.
 */
package sellerio.reportdesigner.queryproc;

/**
 * Query processor specialized for string columns.
 */
public class StringQueryProc extends QueryProc {
	int mainColType;

	public StringQueryProc(boolean useObjectBuffer) {
		super(useObjectBuffer);
	}

	public void setRoundingIntervalSize(Number incr) {
	}

	public Number getRoundingIntervalSize() {
		return 0;
	}

	public int getRoundingIntervalUnit() {
		return -1;
	}

	public void setRoundingIntervalUnit(int unit) {
	}

	void verifyInput() throws Exception {
		super.verifyInput();
		// check the category column
		mainColType = md.getColumnType(mainCol);
		// Rejecting rounding here, in verifyInput, stops run before it reaches setRangeOnly(false)
		// on the provider.
		if (isRounded()) // not allowed for strings
			throw new IllegalArgumentException("Rounding not allowed for strings.");
	}

	IRECProvider newRECProvider() {
		return new StringRECProvider(lBoundVal, uBoundVal);
	}
}
