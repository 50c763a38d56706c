/*
 * Builds the range, rounding and collation provider for a numeric category column, after checking
 * that the column is numeric and that rounding, if on, has an interval. verifyInput must run
 * before newRECProvider, since verifyInput sets mainColType, which newRECProvider switches on.
 */
package sellerio.reportdesigner.queryproc;

/**
 * Query processor specialized for integral and floating point
 * columns.
 */
public class NumberQueryProc extends QueryProc {
	int mainColType; // types of the column
	Number incrNum; // rounding interval size

	public NumberQueryProc(boolean useObjectBuffer) {
		super(useObjectBuffer);
	}

	public void setRoundingIntervalSize(Number incr) {
		incrNum = incr;
		if (incrNum.doubleValue() <= 0)
			throw new IllegalArgumentException(
					"Rounding interval must be positive");
	}

	public Number getRoundingIntervalSize() {
		return incrNum;
	}

	/**
	 * Numeric columns have no interval unit, so this returns -1 and the setter ignores its
	 * argument.
	 */
	public int getRoundingIntervalUnit() {
		return -1;
	}

	public void setRoundingIntervalUnit(int unit) {
	}

	void verifyInput() throws Exception {
		super.verifyInput();
		// check the category column
		mainColType = md.getColumnType(mainCol);
		if (isRounded() && incrNum == null)
			throw new IllegalArgumentException("Rounding interval not specified.");
		if (!isNumeric(mainColType))
			throw new IllegalArgumentException("Invalid numeric column :" + mainCol);
	}
	
	IRECProvider newRECProvider()
	{
		switch (mainColType) {
			case java.sql.Types.INTEGER:
			case java.sql.Types.BIGINT:
			case java.sql.Types.SMALLINT:
			case java.sql.Types.TINYINT:
				// Integral columns take the interval through longValue, so a size of 2.7 becomes
				// 2. When rounding is off the size is 0, which IntRECProvider treats as no
				// rounding.
				return new IntRECProvider((Number) lBoundVal, (Number) uBoundVal,
						isRounded() ? incrNum.longValue() : 0, mainColType);
			case java.sql.Types.REAL:
			case java.sql.Types.FLOAT:
			case java.sql.Types.DOUBLE:
				return new FloatRECProvider((Number) lBoundVal, (Number) uBoundVal,
						isRounded() ? incrNum.doubleValue() : 0, mainColType);
			case java.sql.Types.DECIMAL:
			case java.sql.Types.NUMERIC:
				return new BigDecRECProvider((Number) lBoundVal, (Number) uBoundVal,
						isRounded() ? incrNum.doubleValue() : 0, mainColType);
			default:
				throw new IllegalArgumentException("Invalid SQL type: " + mainColType);
		}
	}
}
