package sellerio.reportdesigner.queryproc;

import sellerio.reportdesigner.util.IRSMetaData;

/**
 * Stores information about a level of the result tree created by the query
 * processor. By default the level is its own collator, which compares values
 * by their string form.
 */
public class TreeLevelInfo implements ICollator {
	/** Default maximum number of nodes under a given node. */
	static final int MAX_CHILDREN = 50;

	/** Column number. */
	int colNo;

	/** Metadata for use by aggregators. */
	IRSMetaData md;

	/** Information about the next level of the tree. */
	TreeLevelInfo childInfo;

	/** Maximum number of nodes under a given node. */
	int maxChildren;

	/** Value rounding function for the tree level. */
	IRoundingFunc rndFunc;

	/** Object for collation. */
	ICollator collator;

	/** List of aggregation columns, used for leaf level. */
	int[] aggrColNo;

	/** Operations for aggregation. */
	int[] aggrOp;

	public TreeLevelInfo(IRSMetaData md, int colNo) {
		this.md = md; // the metadata for use by aggregators
		this.colNo = colNo;
		// By default a level collates by string form. QueryProc replaces this only on the category
		// level.
		collator = this;
		// QueryProc raises this default to 500 on every level it builds.
		maxChildren = MAX_CHILDREN;
	}

	public int getIdCol() {
		return colNo;
	}

	public boolean isLeaf() {
		return (childInfo == null);
	}

	public TreeLevelInfo getChildInfo() {
		return childInfo;
	}

	public int getChildCol() {
		// On a leaf level childInfo is null and this throws.
		return childInfo.colNo;
	}

	public void setChildCol(int childCol) {
		// Replaces any existing child level, discarding its settings.
		childInfo = new TreeLevelInfo(md, childCol);
	}

	public void setAggregateList(int[] col, int[] aggr) {
		// Both arrays must be non-null and of equal length, since each column pairs with the
		// operator at the same index.
		if (col.length != aggr.length)
			throw new IllegalArgumentException("Number of aggregate columns"
					+ " don't match operators.");
		aggrColNo = col;
		aggrOp = aggr;
	}

	public int getAggregateCount() {
		return aggrColNo.length;
	}

	public int getAggregateCol(int index) {
		return aggrColNo[index];
	}

	public int getAggregateOp(int index) {
		return aggrOp[index];
	}

	public String getColName(int index) throws Exception {
		return md.getColumnName(index);
	}

	public int getColType(int index) throws Exception {
		return md.getColumnType(index);
	}

	public void setRoundingFunc(IRoundingFunc func) {
		rndFunc = func; // could be null
	}

	public IRoundingFunc getRoundingFunc() {
		return rndFunc; // could be null
	}

	public void setCollator(ICollator c) {
		collator = c;
	}

	public ICollator getCollator() {
		return collator;
	}

	public int getMaxChildren() {
		return maxChildren;
	}

	public void setMaxChildren(int max) {
		maxChildren = max;
	}

	/** Returns appropriate collation key for the input object. */
	public ICollationKey getCollationKey(Object x) {
		return new StringCollationKey(x);
	}
}
