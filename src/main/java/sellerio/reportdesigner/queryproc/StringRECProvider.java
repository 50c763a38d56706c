/*
 * Filters string category values by their string form, with the lower bound inclusive and the
 * upper bound exclusive. It never rounds and offers no enumeration, so linear output fails for
 * string columns.
 */
package sellerio.reportdesigner.queryproc;

import java.util.Enumeration;

/**
 * Simple class for representing range of a string column.
 */
class StringRECProvider implements IRECProvider, IRoundingFunc, ICollator {
	String lbVal, ubVal;

	public StringRECProvider(Object lBound, Object uBound) {
		if (lBound != null)
			lbVal = lBound.toString();
		if (uBound != null)
			ubVal = uBound.toString();
	}

	public ICollator getCollator() {
		return this;
	}

	public boolean isRangeOnly() {
		return true;
	} // rounding not possible

	public void setRangeOnly(boolean range) {
		// QueryProc.run passes true here only when rounding is off.
		if (!range)
			throw new IllegalArgumentException("Rounding disallowed for strings.");
	}

	public Object roundOff(Object input) {
		String text = input.toString();
		if (lbVal != null && lbVal.compareTo(text) > 0)
			return null;
		// Example: with bounds "b" and "d", the values "b" and "c9" are kept, while "a" and "d"
		// map to null.
		if (ubVal != null && ubVal.compareTo(text) <= 0)
			return null;
		return input;
	}

	public IRoundingFunc getRoundingFunc() {
		return this;
	}

	public Enumeration getEnumeration(Object lBound, Object uBound) {
		throw new IllegalArgumentException("Enumerations disallowed for strings.");
	}

	/**
	 * Returns appropriate collation key for the input object.
	 */
	public ICollationKey getCollationKey(Object x) {
		return new StringCollationKey(x);
	}
}
