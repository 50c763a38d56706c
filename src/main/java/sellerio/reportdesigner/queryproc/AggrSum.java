package sellerio.reportdesigner.queryproc;

import java.math.BigDecimal;
import java.sql.Types;

/**
 * Sum of a numeric column: a Long (BIGINT) for integral columns, a BigDecimal for decimal ones
 * and a Double (DOUBLE) otherwise. Null when no value was added.
 */
public class AggrSum extends Aggregator {
	int sqlType;

	int count;

	long longSum;

	double doubleSum;

	BigDecimal decSum = BigDecimal.ZERO;

	public AggrSum(int sqlType) {
		this.sqlType = sqlType;
	}

	public void add(Object value) {
		if (value == null)
			return;
		count++;
		if (isIntegral(sqlType))
			longSum += ((Number) value).longValue();
		else if (isDecimal(sqlType))
			decSum = decSum.add(toBigDecimal(value));
		else
			doubleSum += ((Number) value).doubleValue();
	}

	public Object getValue() {
		if (count == 0)
			return null;
		if (isIntegral(sqlType))
			return Long.valueOf(longSum);
		if (isDecimal(sqlType))
			return decSum;
		return Double.valueOf(doubleSum);
	}

	public int getType() {
		if (isIntegral(sqlType))
			return Types.BIGINT;
		return isDecimal(sqlType) ? sqlType : Types.DOUBLE;
	}

	public String getName() {
		return "Sum";
	}
}
