package sellerio.reportdesigner.queryproc;

import java.io.PrintStream;

import sellerio.reportdesigner.util.IResultSet;
import sellerio.reportdesigner.util.internal.IQueryProcInfo;

/**
 * A query processor: it groups the rows of an input result set by a category column and group
 * columns and aggregates columns of each group. Column indexes start from 1.
 */
public interface IQueryProc {
	void setInputResultSet(IResultSet resultSet);

	void setSelectionCol(int colNo);

	void setGroupColList(int[] gCols);

	/** Aggregate columns and their operations (0 count, 1 min, 2 max, 3 sum, 4 average). */
	void setAggregateList(int[] colNo, int[] aggr);

	void setLinearOutput(boolean isLinear);

	boolean isLinearOutput();

	void setSelectionRange(Object lBound, Object uBound);

	Object getSelectionLBound();

	Object getSelectionUBound();

	void setRounded(boolean round);

	boolean isRounded();

	void setRoundingIntervalSize(Number incr);

	Number getRoundingIntervalSize();

	void setRoundingIntervalUnit(int unit);

	int getRoundingIntervalUnit();

	void setInputInfo(IQueryProcInfo info);

	void run() throws Exception;

	IResultSet getOutputRows() throws Exception;

	void printResultSet(PrintStream out) throws Exception;
}
