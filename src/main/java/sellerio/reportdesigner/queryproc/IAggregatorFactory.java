package sellerio.reportdesigner.queryproc;

/**
 * Creates the aggregator for an operation (0 count, 1 min, 2 max, 3 sum, 4 average) on a column
 * of the given java.sql.Types type.
 */
public interface IAggregatorFactory {
	Aggregator createAggregator(int func, int sqlType);
}
