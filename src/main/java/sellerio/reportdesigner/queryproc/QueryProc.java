package sellerio.reportdesigner.queryproc;

import java.io.PrintStream;
import java.util.Enumeration;

import sellerio.reportdesigner.util.IRSMetaData;
import sellerio.reportdesigner.util.IResultSet;
import sellerio.reportdesigner.util.internal.IQueryProcInfo;

/**
 * Abstract base class for containing the common part of the query processors.
 */
public abstract class QueryProc implements IQueryProc, ITreeNodeFactory,
		IAggregatorFactory {
	static final String NO_METADATA = "Input metadata not yet available";

	static final int MAX_CHILDREN = 500;

	static boolean init = false;

	/**
	 * Whether object buffering is to be performed, i.e. whether the needed
	 * columns of each row are read in ascending column order before the row
	 * is added to the tree.
	 */
	boolean useObjectBuffer;

	/** Input IResultSet. */
	IResultSet rs;

	/** Metadata of the input resultset. */
	IRSMetaData md;

	/** Category column index. */
	int mainCol = -1;

	/** Minimum value of the category column for selection. */
	Object lBoundVal;

	/** Maximum value of the category column for selection. */
	Object uBoundVal;

	/**
	 * Whether output is to be linear such that each possible value of the
	 * category column in the specified range is represented in the output.
	 */
	boolean isLinear = false;

	/** Whether rounding is to be performed on the data. */
	boolean isCatRounded;

	/** Group columns. */
	int[] groupCols;

	/** Aggregation columns. */
	int[] aggrColNo;

	/** Aggregation operations. */
	int[] aggrOp;

	/** Result tree. */
	ATreeNode tree;

	/** Root node info. */
	TreeLevelInfo rootInfo;

	/** Range enumeration and collation provider for the selected category. */
	IRECProvider rec;

	/**
	 * Sorted column indexes used for object buffer creation: the aggregate
	 * columns, the group columns and the category column (1 + #aggrs +
	 * #groups entries). Column indexes start from 1.
	 */
	int[] indexMap;

	public QueryProc(boolean useObjectBuffer) {
		this.useObjectBuffer = useObjectBuffer;
		// Factories are registered only once, by the first instance constructed, and every later
		// instance's tree uses that first instance's methods.
		if (!init) {
			// register the factories once
			ATreeNode.setNodeFactory(this);
			ATreeNode.setAggrFactory(this);
			init = true;
		}
	}

	public void setInputResultSet(IResultSet resultSet) {
		rs = resultSet;
	}

	public void setSelectionCol(int colNo) {
		mainCol = colNo;
	}

	public void setGroupColList(int[] gCols) {
		groupCols = gCols;
	}

	public void setAggregateList(int[] colNo, int[] aggr) {
		aggrColNo = colNo;
		aggrOp = aggr;
	}

	public void setLinearOutput(boolean isLinear) {
		this.isLinear = isLinear;
	}

	public boolean isLinearOutput() {
		return isLinear;
	}

	public void setSelectionRange(Object lBound, Object uBound) {
		lBoundVal = lBound;
		uBoundVal = uBound;
	}

	public Object getSelectionLBound() {
		return lBoundVal;
	}

	public Object getSelectionUBound() {
		return uBoundVal;
	}

	public void setRounded(boolean round) {
		isCatRounded = round;
	}

	public boolean isRounded() // rounding applied to the category column
	{
		return isCatRounded;
	}

	/**
	 * Gets the resultset with the tree result added to the result set.
	 * 
	 * @return IResultSet
	 * @throws Exception
	 */
	public IResultSet getOutputRows() throws Exception {
		if (tree == null)
			throw new IllegalArgumentException("Result not ready");
		IResultSet treeRows = new TreeResultSet(md, tree);
		// return the result set if not linear output
		if (!isLinear)
			return treeRows;
		// if linear output get bounds for category column values
		Object lb = lBoundVal != null ? lBoundVal : tree.getSmallestChild()
				.getId();
		Object ub = uBoundVal != null ? uBoundVal : tree.getLargestChild()
				.getId();
		// get an enumeration over the category column values
		Enumeration enumeration = rec.getEnumeration(lb, ub);
		// get an outer join to linearize result set
		return new OuterJoin(treeRows, enumeration, 1, rec.getCollator());
	}

	/**
	 * Get resultset metadata and verify if category, group and aggregate
	 * columns are present within the range of the resultset columns.
	 * 
	 * @throws Exception
	 */
	void verifyInput() throws Exception {
		md = rs.getMetaData();
		if (md == null)
			throw new IllegalArgumentException(NO_METADATA);
		int numCols = md.getColumnCount();
		// check the category column
		if (mainCol <= 0 || mainCol > numCols)
			throw new IllegalArgumentException("Invalid category column :"
					+ mainCol);
		// check the group columns
		if (groupCols != null)
			for (int i = 0; i < groupCols.length; i++)
				if (groupCols[i] <= 0 || groupCols[i] > numCols)
					throw new IllegalArgumentException("Invalid group column :"
							+ groupCols[i]);
		if (aggrColNo == null || aggrOp == null)
			throw new IllegalArgumentException("Aggregates not specified!");
		// check the aggregates
		for (int i = 0; i < aggrColNo.length; i++)
			if (aggrColNo[i] <= 0 || aggrColNo[i] > numCols) {
				int badCol = aggrColNo[i];
				// Both lists are cleared, so a rerun fails with "Aggregates not specified" until
				// they are set again.
				aggrOp = aggrColNo = null;
				throw new IllegalArgumentException("Invalid aggregate column :"
						+ badCol);
			}
		for (int i = 0; i < aggrOp.length; i++) {
			if (aggrOp[i] < 0 || aggrOp[i] > 4) {
				int badOp = aggrOp[i];
				aggrOp = aggrColNo = null;
				throw new IllegalArgumentException("Invalid aggregate operator :"
						+ badOp);
			}
			// Operator 0 (count) is accepted on any column type. Every other operator requires a
			// numeric column.
			if (aggrOp[i] != 0
					&& !isNumeric(md.getColumnType(aggrColNo[i])))
				throw new IllegalArgumentException("Non-numeric aggregate column :"
						+ aggrColNo[i]);
		}
	}

	/**
	 * Used to check the type of a generic column.
	 * 
	 * @param sqlType
	 * @return if numeric
	 */
	boolean isNumeric(int sqlType) {
		// This is the same set of types that NumberQueryProc.newRECProvider() accepts.
		return sqlType == java.sql.Types.INTEGER
				|| sqlType == java.sql.Types.REAL
				|| sqlType == java.sql.Types.DOUBLE
				|| sqlType == java.sql.Types.FLOAT
				|| sqlType == java.sql.Types.DECIMAL
				|| sqlType == java.sql.Types.NUMERIC
				|| sqlType == java.sql.Types.TINYINT
				|| sqlType == java.sql.Types.BIGINT
				|| sqlType == java.sql.Types.SMALLINT;
	}

	public void setInputInfo(IQueryProcInfo info) {
		setSelectionCol(info.getSelectionCol());
		setGroupColList(info.getGroupCols());
		setAggregateList(info.getAggrCols(), info.getAggrOps());
		setLinearOutput(info.isLinearOutput());
		setSelectionRange(info.getSelectionLBound(), info.getSelectionUBound());
		setRounded(info.isRounded());
		// Interval settings are read only when rounding is on, so an unrounded info need not
		// supply them.
		if (isRounded()) {
			setRoundingIntervalUnit(info.getRoundingIntervalUnit());
			setRoundingIntervalSize(info.getRoundingIntervalSize());
		}
	}

	public void run() throws Exception {
		// verifyInput() fills md, and in the subclasses mainColType, which newRECProvider() and
		// TreeLevelInfo rely on.
		verifyInput();
		rec = newRECProvider();
		rootInfo = new TreeLevelInfo(md, 1);
		rootInfo.setMaxChildren(MAX_CHILDREN);
		// the first level is for the category column, the following ones
		// for group columns in order
		TreeLevelInfo level = rootInfo;
		level.setChildCol(mainCol);
		level = level.getChildInfo();
		// create and assign appropriate collator and rounding function (if any)
		IRoundingFunc rf = rec.getRoundingFunc();
		// if rounding allowed, roundOff() will be called
		rf.setRangeOnly(!isRounded());
		level.setRoundingFunc(rec.getRoundingFunc());
		// Both providers implement ICollator, so the cast holds for the shown providers.
		level.setCollator((ICollator) rec);
		level.setMaxChildren(MAX_CHILDREN);
		// populate the group column tree levels
		if (groupCols != null)
			for (int i = 0; i < groupCols.length; i++) {
				// Group levels keep the default string collator and no rounding function.
				level.setChildCol(groupCols[i]);
				level = level.getChildInfo();
				level.setMaxChildren(MAX_CHILDREN);
			}
		// the leaf level
		level.setAggregateList(aggrColNo, aggrOp);
		// construct the root node
		tree = ATreeNode.getNodeFactory().createATreeNode(rootInfo,
				rootInfo.getCollator().getCollationKey("ROOT"));
		// Clear the map so it is rebuilt from the current column lists on the first row.
		indexMap = null; // reset
		while (rs.next()) {
			// read the needed columns of the row in ascending order
			if (useObjectBuffer)
				makeObjectBuffer(rs);
			tree.addRow(rs);
		}
		indexMap = null;
	}
	
	public void printResultSet(PrintStream out) throws Exception
	{
		IResultSet ors = getOutputRows();
		IRSMetaData omd = ors.getMetaData();
		int numCols = omd.getColumnCount();
		for (int i = 1; i <= numCols; i++) {
			out.print(omd.getColumnName(i) + "("
					+ omd.getColumnType(i) + ")\t");
		}
		out.println("");
		while (ors.next()) {
			for (int i = 1; i <= numCols; i++) {
				out.print(ors.getObject(i) + "\t");
			}
			out.println("");
		}
		ors.close();
	}

	/**
	 * Implement the ITreeNodeFactory interface to create the tree using vector
	 * for child nodes.
	 */
	public ATreeNode createATreeNode(TreeLevelInfo info, ICollationKey key)
			throws Exception {
		return new VecTreeNode(info, key);
	}

	/**
	 * Implement IAggregatorFactory interface.
	 */
	public Aggregator createAggregator(int func, int sqlType) {
		switch (func) {
		case 0:
			return new AggrCount();
		case 1:
		case 2:
			// Min and max share one class. func is passed through so that AggrMinMax can tell 1
			// from 2.
			return new AggrMinMax(sqlType, func);
		case 3:
			return new AggrSum(sqlType);
		case 4:
			return new AggrAvg(sqlType);
		default:
			throw new IllegalArgumentException("Invalid aggregate type :"
					+ func);
		}
	}

	/** Abstract method for obtaining the RECProvider */
	abstract IRECProvider newRECProvider();

	/**
	 * Reads all the columns that are needed to process the current row in the
	 * tree, in ascending column order and each only once, using the sorted
	 * indexMap.
	 * 
	 * @param resultSet
	 * @throws Exception
	 */
	private void makeObjectBuffer(IResultSet resultSet) throws Exception {
		// we need the column indexes sorted
		if (indexMap == null)
			sortColIndex();
		// indexMap always has at least one entry, the category column, so index 0 exists.
		int lastValue = indexMap[0];
		resultSet.getObject(lastValue); // read the first value
		int i;
		// start the loop at one, as the required first value above has already been
		// read
		int arraySize = indexMap.length;
		for (i = 1; i < arraySize; i++) {
			int curValue = indexMap[i];
			// if a new colNo is encountered 
			if (curValue > lastValue) {
				resultSet.getObject(curValue);
				lastValue = curValue;
			}
		}
	}

	public int[] getSortedColIndex() {
		if (indexMap == null)
			sortColIndex();
		// This returns the internal array itself, and run() clears it when it finishes.
		return indexMap;
	}

	/** Sort the list of aggregate/group column numbers and store in int array. */
	private void sortColIndex() {
		int nAggregator = aggrColNo == null ? 0 : aggrColNo.length;
		int nGroupBy = groupCols == null ? 0 : groupCols.length;
		// The extra slot is for the category column. Example: aggregates {4,2}, groups {3} and
		// category 1 sort to {1,2,3,4}.
		int bufferSize = nAggregator + nGroupBy + 1;
		indexMap = new int[bufferSize];
		// Fill all aggregator ColNo's in buffer
		for (int i = 0; i < nAggregator; i++) {
			indexMap[i] = aggrColNo[i];
		}
		// Fill all Groupby's colNo
		for (int i = 0; i < nGroupBy; i++) {
			indexMap[i + nAggregator] = groupCols[i];
		}
		// fill the main col colno
		indexMap[bufferSize - 1] = mainCol;
		int value1;
		int value2;
		// BubbleSort
		for (int i = 0; i < bufferSize - 1; i++) {
			for (int j = i + 1; j < bufferSize; j++) {
				value1 = indexMap[i];
				value2 = indexMap[j];
				if (value1 > value2) {
					// swap them
					indexMap[i] = value2;
					indexMap[j] = value1;
				}
			}
		}
	}
}
