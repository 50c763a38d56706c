package sellerio.reportdesigner.queryproc;

import java.math.MathContext;
import java.sql.Types;

/**
 * Average of a numeric column: a BigDecimal for decimal columns, a Double (DOUBLE) otherwise.
 * Null when no value was added.
 */
public class AggrAvg extends Aggregator {
	int sqlType;

	AggrSum sum;

	public AggrAvg(int sqlType) {
		this.sqlType = sqlType;
		sum = new AggrSum(sqlType);
	}

	public void add(Object value) {
		sum.add(value);
	}

	public Object getValue() {
		if (sum.count == 0)
			return null;
		if (isDecimal(sqlType))
			return sum.decSum.divide(new java.math.BigDecimal(sum.count), MathContext.DECIMAL64);
		return Double.valueOf(((Number) sum.getValue()).doubleValue() / sum.count);
	}

	public int getType() {
		return isDecimal(sqlType) ? sqlType : Types.DOUBLE;
	}

	public String getName() {
		return "Avg";
	}
}
