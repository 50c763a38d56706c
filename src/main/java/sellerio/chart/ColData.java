package sellerio.chart;

import java.util.Vector;

import sellerio.util.IRSMetaData;
import sellerio.util.IResultSet;

/**
 * One column of data: its name, its java.sql.Types data type and its values.
 */
public class ColData {
	String name;

	/** java.sql.Types code of the values. */
	int dataType;

	/** The type the column was created with. */
	int originalDataType;

	Vector<Object> dataSet;

	/**
	 * @param name column name
	 * @param type java.sql.Types code (0 when unknown)
	 * @param n initial capacity for the values
	 */
	public ColData(String name, int type, int n) {
		this.name = name;
		dataType = originalDataType = type;
		dataSet = new Vector<Object>(n > 0 ? n : 10);
	}

	public void add(Object value) {
		dataSet.addElement(value);
	}

	public void add(int value) {
		dataSet.addElement(Integer.valueOf(value));
	}

	public String getName() {
		return name;
	}

	public int getDataType() {
		return dataType;
	}

	public int getOriginalDataType() {
		return originalDataType;
	}

	public Vector<Object> getDataSet() {
		return dataSet;
	}

	public int getSize() {
		return dataSet.size();
	}

	/**
	 * Returns a result set over the columns, one row per value of the first column. It reads the
	 * columns as they are at each call, and close() moves it back before the first row.
	 */
	public static IResultSet getResultSet(ColData[] cols) {
		return new ColDataResultSet(cols);
	}

	static class ColDataResultSet implements IResultSet, IRSMetaData {
		ColData[] cols;

		/** Current row, -1 before the first. */
		int row = -1;

		ColDataResultSet(ColData[] cols) {
			this.cols = cols;
		}

		int rowCount() {
			return cols.length == 0 ? 0 : cols[0].getSize();
		}

		public boolean next() {
			if (row < rowCount())
				row++;
			return row < rowCount();
		}

		public void close() {
			row = -1;
		}

		public IRSMetaData getMetaData() {
			return this;
		}

		public Object getObject(int colNo) {
			if (row < 0 || row >= rowCount())
				throw new IllegalStateException("No current row");
			return column(colNo).dataSet.elementAt(row);
		}

		ColData column(int colNo) {
			if (colNo <= 0 || colNo > cols.length)
				throw new IllegalArgumentException("Invalid column index :" + colNo);
			return cols[colNo - 1];
		}

		public int getColumnCount() {
			return cols.length;
		}

		public String getColumnName(int colNo) {
			return column(colNo).getName();
		}

		public int getColumnType(int colNo) {
			return column(colNo).getDataType();
		}

		public String getTableName(int colNo) {
			column(colNo);
			return "";
		}
	}
}
