package sellerio.reportdesigner.queryproc;

import java.util.Enumeration;

/**
 * Utility class to implement IRECProvider for integer, short, byte and long
 * columns.
 */
class IntRECProvider implements IRECProvider, ICollator, IRoundingFunc,
		Enumeration {

	/**
	 * Holds values of different integral SQL types based on the value of 'sqlType'field.
	 * int for java.sql.Types.INTEGER
	 * long for java.sql.Types.BIGINT
	 * short for java.sql.Types.SMALLINT
	 * byte for java.sql.Types.TINYINT
	 */
	int sqlType;

	/**
	 * Lower bound value, all values lower than this will be truncated to null.
	 */
	long lbVal = Long.MIN_VALUE;
	
	/**
	 * Upper bound value, all values beyond this will be truncated to null.
	 */
	long ubVal = Long.MAX_VALUE;

	/**
	 * Reference value used as the base for calculating rounded off values.
	 */
	long refVal;
	
	/**
	 * Size of rounding interval.
	 */
	long increment;
	
	/**
	 * Next value for enumeration
	 */
	long nextVal;
	
	/**
	 * Object value of the next numeric value, may be Integer,Long,Short etc.
	 * based on the SQL type.
	 */
	Number nextObj;
	
	/**
	 * Upper bound for enumeration.
	 */
	long eubVal;

	/**
	 * Whether only range filtering is to be done or rounding will also be done.
	 * Default is false = means rounding will be done.
	 */
	boolean bRangeOnly;

	/**
	 * Flag set when enumeration is complete.
	 */
	boolean complete = false;

	/**
	 * Number of elements returned by the enumeration so far.
	 */
	int count = 0;

	/**
	 * Construct the RECprovider from the lower bound, upper bound (both
	 * inclusive) and increment (0 or less if no rounding is to be done). The
	 * column type is also specified so that the values can be properly
	 * converted to the correct numeric type.
	 */
	public IntRECProvider(Number lBound, Number uBound, long incr, int type) {
		// A non-positive increment becomes 0, which turns off rounding in roundOff(); the
		// enumeration and the upper bound then step by 1.
		increment = incr > 0 ? incr : 0;
		// sqlType and increment must be set before roundOff() is called below, because it uses
		// both of them to build the rounded upper bound.
		sqlType = type;
		if (lBound != null) { // if lower bound specified
			lbVal = lBound.longValue();
			refVal = lbVal;
		}
		if (uBound != null) // if upper bound specified
		{
			ubVal = uBound.longValue();
			if (lBound != null) // if lower bound specified
			{
				// Raise the exclusive upper limit for a moment so that uBound itself passes the
				// range check inside roundOff().
				ubVal += 1;
				// round the upper bound so that it aligns with the increment
				// used for rounding
				Number upper = (Number) roundOff(uBound);
				ubVal = upper.longValue(); // get rounded-off value
				// The upper limit becomes one full interval past the rounded bound, so the last
				// interval is kept whole. Example: lb 10, ub 27, increment 5 gives roundOff(27) =
				// 25 and ubVal 30, so values 10..29 pass; without rounding 10..27 pass.
				ubVal += Math.max(increment, 1);
			} else {
				// only upper bound specified
				refVal = ubVal;
				// The bound is kept, as in the two-bound branch.
				ubVal += 1;
			}
		}
	}

	/**
	 * Whether only range filtering is to be done or rounding will also be done.
	 * Default is false = means rounding will be done.
	 */
	public boolean isRangeOnly() {
		return bRangeOnly;
	}

	public void setRangeOnly(boolean range) {
		bRangeOnly = range;
	}

	/**
	 * Rounds off the passed object value, returns null if the value is outside
	 * the range.
	 */
	public Object roundOff(Object input) {
		long longInput = ((Number) input).longValue();
		// The lower bound is inclusive and ubVal is exclusive.
		if ((longInput < lbVal) || (longInput >= ubVal))
			return null;
		if (bRangeOnly || (increment == 0))
			return input;
		// Inputs below refVal round down too. Example: refVal 30, increment 5, input 22 gives diff
		// -2 and a result of 20.
		long diff = Math.floorDiv(longInput - refVal, increment);
		long rounded = refVal + diff * increment;
		return getNumericValue(rounded);
	}

	Number getNumericValue(long value) {
		// Narrowing casts wrap silently when the value does not fit the column type. A type
		// outside the four integral types throws.
		switch (sqlType) {
		case java.sql.Types.INTEGER:
			return (Integer.valueOf((int) value));
		case java.sql.Types.BIGINT:
			return (Long.valueOf(value));
		case java.sql.Types.SMALLINT:
			return (Short.valueOf((short) value));
		case java.sql.Types.TINYINT:
			return (Byte.valueOf((byte) value));
		default:
			throw new IllegalArgumentException("Invalid SQL type: " + sqlType);
		}
	}

	/**
	 * For returning comparable IC that can do collation.
	 */
	public ICollator getCollator() {
		return this;
	}

	/**
	 * For returning an IRF in case rounding is required.
	 */
	public IRoundingFunc getRoundingFunc() {
		return this;
	}

	/**
	 * For returning an enumeration that can provide some/all values between the
	 * specified bounds.
	 */
	public Enumeration getEnumeration(Object lBound, Object uBound) {
		// The enumeration is this object, so its state is shared. A new call resets the cursor,
		// and only one enumeration can be in use at a time.
		if (lBound == null || uBound == null)
			throw new IllegalArgumentException(
					"Bounds for enumeration may not be null!");
		if (!(lBound instanceof Number) || !(uBound instanceof Number))
			throw new IllegalArgumentException("Non-numeric bounds specified!");
		Number elb = (Number) lBound;
		Number eub = (Number) uBound;
		nextObj = elb;
		nextVal = elb.longValue();
		eubVal = eub.longValue();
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
		// The value returned was computed on the previous call. The first value is the caller's
		// lower-bound object itself.
		Object retObject = nextObj;
		nextVal += Math.max(increment, 1);
		nextObj = getNumericValue(nextVal);
		// The end bound is exclusive. Example: bounds 10..20 with increment 5 yield 10 and 15
		// only.
		complete = nextVal >= eubVal;
		count++;
		// This caps the output at 101 elements.
		if (count > 100)
			complete = true; // limiting enumeration
		return retObject;
	}

	/**
	 * Returns appropriate collation key for the input object.
	 */
	public ICollationKey getCollationKey(Object x) {
		return new IntCollationKey(x);
	}

	/**
	 * Collation key for an integral value.
	 */
	public class IntCollationKey implements ICollationKey {
		Number source;

		long value;

		public IntCollationKey(Object obj) {
			source = (Number) obj;
			value = source.longValue();
		}

		public int compareTo(ICollationKey key) {
			// The key must be an IntCollationKey, otherwise the cast throws. Comparison is by long
			// value, so Integer 5 and Long 5 are equal.
			long otherValue = ((IntCollationKey) key).value;
			return Long.compare(value, otherValue);
		}

		public boolean equals(Object key) {
			return ((IntCollationKey) key).value == value;
		}

		public Object getSourceObject() {
			return source;
		}
	}

}
