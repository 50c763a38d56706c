package sellerio.reportdesigner.queryproc;

/**
 * Counts the non-null values; the count is an Integer.
 */
public class AggrCount extends Aggregator {
	int count;

	public void add(Object value) {
		if (value != null)
			count++;
	}

	public Object getValue() {
		return Integer.valueOf(count);
	}

	public int getType() {
		return java.sql.Types.INTEGER;
	}

	public String getName() {
		return "Count";
	}
}
