package sellerio.reportdesigner.queryproc;

/**
 * Smallest (operation 1) or largest (operation 2) value of a numeric column; the value keeps its
 * column's type. Null when no value was added.
 */
public class AggrMinMax extends Aggregator {
	int sqlType;

	boolean isMin;

	Number value;

	public AggrMinMax(int sqlType, int func) {
		this.sqlType = sqlType;
		isMin = func == 1;
	}

	public void add(Object obj) {
		if (obj == null)
			return;
		Number n = (Number) obj;
		if (value == null) {
			value = n;
			return;
		}
		int cmp;
		if (isIntegral(sqlType))
			cmp = Long.compare(n.longValue(), value.longValue());
		else if (isDecimal(sqlType))
			cmp = toBigDecimal(n).compareTo(toBigDecimal(value));
		else
			cmp = Double.compare(n.doubleValue(), value.doubleValue());
		if (isMin ? cmp < 0 : cmp > 0)
			value = n;
	}

	public Object getValue() {
		return value;
	}

	public int getType() {
		return sqlType;
	}

	public String getName() {
		return isMin ? "Min" : "Max";
	}
}
