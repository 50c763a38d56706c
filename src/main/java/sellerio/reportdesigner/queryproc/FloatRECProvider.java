package sellerio.reportdesigner.queryproc;

import java.math.BigDecimal;

/**
 * Implements IRECProvider for REAL, FLOAT and DOUBLE columns: ranges and rounding as
 * BigDecRECProvider, with values given back as Float (REAL) or Double.
 */
class FloatRECProvider extends BigDecRECProvider {

	public FloatRECProvider(Number lBound, Number uBound, double incr, int type) {
		super(lBound, uBound, incr, type);
	}

	Object getNumericValue(BigDecimal value) {
		switch (sqlType) {
		case java.sql.Types.REAL:
			return Float.valueOf(value.floatValue());
		case java.sql.Types.FLOAT:
		case java.sql.Types.DOUBLE:
			return Double.valueOf(value.doubleValue());
		default:
			throw new IllegalArgumentException("Invalid SQL type: " + sqlType);
		}
	}
}
