package sellerio.reportdesigner.queryproc;

import sellerio.reportdesigner.util.IResultSet;

/**
 * Node of the query processor's result tree. Below the root, each level holds the distinct
 * values of one column (the category column, then the group columns), ordered by the level's
 * collator; the nodes of the last level hold the aggregators of their group.
 */
public abstract class ATreeNode {
	static ITreeNodeFactory nodeFactory;

	static IAggregatorFactory aggrFactory;

	public static void setNodeFactory(ITreeNodeFactory factory) {
		nodeFactory = factory;
	}

	public static ITreeNodeFactory getNodeFactory() {
		return nodeFactory;
	}

	public static void setAggrFactory(IAggregatorFactory factory) {
		aggrFactory = factory;
	}

	public static IAggregatorFactory getAggrFactory() {
		return aggrFactory;
	}

	/** The level of this node. */
	TreeLevelInfo info;

	/** Key of this node's value. */
	ICollationKey key;

	/** Aggregators, on the last level only. */
	Aggregator[] aggrs;

	public ATreeNode(TreeLevelInfo info, ICollationKey key) throws Exception {
		this.info = info;
		this.key = key;
		if (info.isLeaf()) {
			aggrs = new Aggregator[info.getAggregateCount()];
			for (int i = 0; i < aggrs.length; i++) {
				int col = info.getAggregateCol(i);
				aggrs[i] = aggrFactory.createAggregator(info.getAggregateOp(i),
						info.getColType(col));
			}
		}
	}

	/**
	 * Adds the current row of the result set below this node. A row whose value for the next
	 * level is null, or that the level's rounding function puts out of range, is left out.
	 */
	public void addRow(IResultSet rs) throws Exception {
		if (aggrs != null) {
			for (int i = 0; i < aggrs.length; i++)
				aggrs[i].add(rs.getObject(info.getAggregateCol(i)));
			return;
		}
		TreeLevelInfo childInfo = info.getChildInfo();
		Object value = rs.getObject(childInfo.getIdCol());
		if (value == null)
			return;
		IRoundingFunc rf = childInfo.getRoundingFunc();
		if (rf != null && (value = rf.roundOff(value)) == null)
			return;
		ICollationKey childKey = childInfo.getCollator().getCollationKey(value);
		ATreeNode child = findChild(childKey);
		if (child == null) {
			if (getChildCount() >= info.getMaxChildren())
				throw new IllegalArgumentException("More than " + info.getMaxChildren()
						+ " values of column " + childInfo.getColName(childInfo.getIdCol()));
			child = nodeFactory.createATreeNode(childInfo, childKey);
			insertChild(child);
		}
		child.addRow(rs);
	}

	/** The value of this node. */
	public Object getId() {
		return key.getSourceObject();
	}

	public TreeLevelInfo getInfo() {
		return info;
	}

	/** Value of the aggregate at the index (from 0); last level only. */
	public Object getAggregateValue(int index) {
		return aggrs[index].getValue();
	}

	/** The child with the smallest key, or null if there is none. */
	public ATreeNode getSmallestChild() {
		return getChildCount() == 0 ? null : getChild(0);
	}

	/** The child with the largest key, or null if there is none. */
	public ATreeNode getLargestChild() {
		return getChildCount() == 0 ? null : getChild(getChildCount() - 1);
	}

	public abstract int getChildCount();

	/** The child at the index (from 0), in key order. */
	public abstract ATreeNode getChild(int index);

	/** The child whose key equals the given one, or null. */
	public abstract ATreeNode findChild(ICollationKey childKey);

	/** Adds a child in key order. */
	public abstract void insertChild(ATreeNode child);
}
