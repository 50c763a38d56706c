package sellerio.reportdesigner.queryproc;

import java.math.BigDecimal;
import java.util.Enumeration;

/**
 * Implements IRECProvider for DECIMAL and NUMERIC columns, the way IntRECProvider does for
 * integral ones: the lower bound is inclusive; with both bounds the upper one is rounded and the
 * last interval kept whole. Values are rounded in decimal arithmetic, so 0.1 steps stay exact.
 */
class BigDecRECProvider implements IRECProvider, ICollator, IRoundingFunc, Enumeration {
	int sqlType;

	/** Lower bound (inclusive), null for none. */
	BigDecimal lbVal;

	/** Upper bound (exclusive; inclusive without rounding or without a lower bound), null for none. */
	BigDecimal ubVal;

	/** Reference value used as the base for calculating rounded off values. */
	BigDecimal refVal = BigDecimal.ZERO;

	/** Size of rounding interval, 0 for no rounding. */
	BigDecimal increment;

	/** Next value and its object for the enumeration, and its end (exclusive). */
	BigDecimal nextVal, eubVal;

	Object nextObj;

	boolean bRangeOnly;

	boolean complete;

	int count;

	public BigDecRECProvider(Number lBound, Number uBound, double incr, int type) {
		increment = incr > 0 ? Aggregator.toBigDecimal(incr) : BigDecimal.ZERO;
		sqlType = type;
		if (lBound != null) {
			lbVal = Aggregator.toBigDecimal(lBound);
			refVal = lbVal;
		}
		if (uBound != null) {
			if (lBound != null)
				// ubVal is still unbounded here, so uBound itself passes roundOff's range check
				ubVal = Aggregator.toBigDecimal(roundOff(uBound)).add(increment);
			else {
				ubVal = Aggregator.toBigDecimal(uBound);
				refVal = ubVal;
			}
		}
	}

	/** Converts a rounded value to the column's value class. */
	Object getNumericValue(BigDecimal value) {
		return value;
	}

	public boolean isRangeOnly() {
		return bRangeOnly;
	}

	public void setRangeOnly(boolean range) {
		bRangeOnly = range;
	}

	/**
	 * Rounds the value down to its interval (as IntRECProvider does); null if it is outside the
	 * range.
	 */
	public Object roundOff(Object input) {
		BigDecimal x = Aggregator.toBigDecimal(input);
		if ((lbVal != null && x.compareTo(lbVal) < 0) || (ubVal != null && x.compareTo(ubVal) >= (increment.signum() == 0 || lbVal == null ? 1 : 0)))
			return null;
		if (bRangeOnly || increment.signum() == 0)
			return input;
		BigDecimal diff = x.subtract(refVal).divide(increment, 0, java.math.RoundingMode.FLOOR);
		return getNumericValue(refVal.add(diff.multiply(increment)));
	}

	public ICollator getCollator() {
		return this;
	}

	public IRoundingFunc getRoundingFunc() {
		return this;
	}

	/** Enumerates from lBound (inclusive) to uBound (exclusive), one interval (1 without rounding) apart. */
	public Enumeration getEnumeration(Object lBound, Object uBound) {
		if (lBound == null || uBound == null)
			throw new IllegalArgumentException("Bounds for enumeration may not be null!");
		if (!(lBound instanceof Number) || !(uBound instanceof Number))
			throw new IllegalArgumentException("Non-numeric bounds specified!");
		nextObj = lBound;
		nextVal = Aggregator.toBigDecimal(lBound);
		eubVal = Aggregator.toBigDecimal(uBound);
		complete = false;
		count = 0;
		return this;
	}

	public boolean hasMoreElements() {
		return !complete;
	}

	public Object nextElement() {
		if (complete)
			return null;
		Object retObject = nextObj;
		nextVal = nextVal.add(increment.signum() == 0 ? BigDecimal.ONE : increment);
		nextObj = getNumericValue(nextVal);
		complete = nextVal.compareTo(eubVal) >= 0;
		count++;
		if (count > 100)
			complete = true; // limiting enumeration
		return retObject;
	}

	public ICollationKey getCollationKey(Object x) {
		return new NumberCollationKey(x);
	}

	/** Collation key of a number, compared by decimal value. */
	class NumberCollationKey implements ICollationKey {
		Object source;

		BigDecimal value;

		NumberCollationKey(Object obj) {
			source = obj;
			value = Aggregator.toBigDecimal(obj);
		}

		public int compareTo(ICollationKey key) {
			return value.compareTo(((NumberCollationKey) key).value);
		}

		public boolean equals(Object key) {
			return compareTo((NumberCollationKey) key) == 0;
		}

		public Object getSourceObject() {
			return source;
		}
	}
}
