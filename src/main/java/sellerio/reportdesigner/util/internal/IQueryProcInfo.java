package sellerio.reportdesigner.util.internal;

/**
 * The settings of a query processor run (see QueryProc.setInputInfo). Column indexes start
 * from 1.
 */
public interface IQueryProcInfo {
	int getSelectionCol();

	int[] getGroupCols();

	int[] getAggrCols();

	int[] getAggrOps();

	boolean isLinearOutput();

	Object getSelectionLBound();

	Object getSelectionUBound();

	boolean isRounded();

	int getRoundingIntervalUnit();

	Number getRoundingIntervalSize();
}
