package sellerio.reportdesigner.queryproc;

/**
 * A query processor: it groups the rows of an input result set by a category column and group
 * columns and aggregates columns of each group (see QueryProc). Each kind of category column
 * sets its own rounding interval.
 */
public interface IQueryProc {
	void setRoundingIntervalSize(Number incr);

	void setRoundingIntervalUnit(int unit);
}
