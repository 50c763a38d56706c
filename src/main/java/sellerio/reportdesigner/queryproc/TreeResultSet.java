package sellerio.reportdesigner.queryproc;

import java.util.Vector;

import sellerio.reportdesigner.util.IRSMetaData;
import sellerio.reportdesigner.util.IResultSet;

/**
 * The rows of a query processor's result tree: one row per group, with the category value, the
 * group column values, then the aggregates (named like "Sum(Sales)"), in key order.
 */
public class TreeResultSet implements IResultSet, IRSMetaData {
	IRSMetaData md;

	/** Levels below the root: the category level, then the group levels. */
	Vector<TreeLevelInfo> levels = new Vector<TreeLevelInfo>();

	/** Nodes from the category level down to the last level, one array per row. */
	Vector<ATreeNode[]> rows = new Vector<ATreeNode[]>();

	int row = -1;

	public TreeResultSet(IRSMetaData md, ATreeNode tree) {
		this.md = md;
		for (TreeLevelInfo l = tree.getInfo().getChildInfo(); l != null; l = l.getChildInfo())
			levels.addElement(l);
		collect(tree, new ATreeNode[levels.size()], 0);
	}

	void collect(ATreeNode node, ATreeNode[] path, int depth) {
		if (depth == path.length) {
			rows.addElement(path.clone());
			return;
		}
		for (int i = 0; i < node.getChildCount(); i++) {
			path[depth] = node.getChild(i);
			collect(path[depth], path, depth + 1);
		}
	}

	TreeLevelInfo leaf() {
		return levels.lastElement();
	}

	/** Checks the index; returns the aggregate index (from 0), or -1 for a level column. */
	int aggrIndex(int colNo) {
		if (colNo <= 0 || colNo > getColumnCount())
			throw new IllegalArgumentException("Invalid column index :" + colNo);
		return colNo <= levels.size() ? -1 : colNo - levels.size() - 1;
	}

	Aggregator sampleAggregator(int index) throws Exception {
		return ATreeNode.getAggrFactory().createAggregator(leaf().getAggregateOp(index),
				md.getColumnType(leaf().getAggregateCol(index)));
	}

	public boolean next() {
		if (row < rows.size())
			row++;
		return row < rows.size();
	}

	public Object getObject(int colNo) {
		if (row < 0 || row >= rows.size())
			throw new IllegalStateException("No current row");
		ATreeNode[] path = rows.elementAt(row);
		int a = aggrIndex(colNo);
		return a < 0 ? path[colNo - 1].getId() : path[path.length - 1].getAggregateValue(a);
	}

	public void close() {
		rows.removeAllElements();
		row = -1;
	}

	public IRSMetaData getMetaData() {
		return this;
	}

	public int getColumnCount() {
		return levels.size() + leaf().getAggregateCount();
	}

	public String getColumnName(int colNo) throws Exception {
		int a = aggrIndex(colNo);
		if (a < 0)
			return md.getColumnName(levels.elementAt(colNo - 1).getIdCol());
		return sampleAggregator(a).getName() + "("
				+ md.getColumnName(leaf().getAggregateCol(a)) + ")";
	}

	public int getColumnType(int colNo) throws Exception {
		int a = aggrIndex(colNo);
		if (a < 0)
			return md.getColumnType(levels.elementAt(colNo - 1).getIdCol());
		return sampleAggregator(a).getType();
	}

	public String getTableName(int colNo) throws Exception {
		int a = aggrIndex(colNo);
		return a < 0 ? md.getTableName(levels.elementAt(colNo - 1).getIdCol()) : "";
	}
}
