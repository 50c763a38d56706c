package sellerio.reportdesigner.queryproc;

import java.math.BigDecimal;
import java.sql.Types;

/**
 * Aggregates the values of one column within a group of rows. Null values are left out.
 */
public abstract class Aggregator {
	/** Adds the value of the next row. */
	public abstract void add(Object value);

	/** The aggregate of the values added so far. */
	public abstract Object getValue();

	/** java.sql.Types code of the aggregate value. */
	public abstract int getType();

	/** Name of the operation, such as "Sum". */
	public abstract String getName();

	static boolean isIntegral(int sqlType) {
		return sqlType == Types.INTEGER || sqlType == Types.BIGINT
				|| sqlType == Types.SMALLINT || sqlType == Types.TINYINT;
	}

	static boolean isDecimal(int sqlType) {
		return sqlType == Types.DECIMAL || sqlType == Types.NUMERIC;
	}

	static BigDecimal toBigDecimal(Object value) {
		return value instanceof BigDecimal ? (BigDecimal) value : new BigDecimal(value.toString());
	}
}
