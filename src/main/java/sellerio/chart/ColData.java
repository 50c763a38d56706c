package sellerio.chart;

import java.io.PrintStream;
import java.util.Vector;

import sellerio.common.util.internal.DataType;
import sellerio.util.ISpreadSheetModel;

import sellerio.util.IRSMetaData;
import sellerio.util.IResultSet;

/**
 * One column of data: its name, its java.sql.Types data type and its values.
 */
public class ColData implements java.io.Serializable {
	String name;

	/** java.sql.Types code of the values. */
	int dataType;

	/** The type the column was created with. */
	int originalDataType;

	Vector<Object> dataSet;

	/**
	 * True once unique names of the values have been generated; an edit of the values sets it
	 * back to false so that they are generated anew.
	 */
	public boolean bGenUniqueName = false;

	/** False for a column that is hidden. */
	boolean visible = true;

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

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	/**
	 * Reads the rows of a result set into columns, with a last "qbCount" column numbering the rows
	 * from 0 (unless the set's last column is already that). A set without columns gives none.
	 */
	public static ColData[] getColData(IResultSet rs) throws Exception {
		IRSMetaData md = rs.getMetaData();
		int n = md.getColumnCount();
		if (n == 0)
			return new ColData[0];
		boolean hasCount = "qbCount".equals(md.getColumnName(n));
		ColData[] cols = new ColData[n];
		for (int i = 0; i < n; i++)
			cols[i] = new ColData(md.getColumnName(i + 1), md.getColumnType(i + 1), 0);
		while (rs.next())
			for (int i = 0; i < n; i++)
				cols[i].add(rs.getObject(i + 1));
		return hasCount ? cols : withCount(cols);
	}

	/**
	 * Reads a spreadsheet model into columns, with a last "qbCount" column numbering the rows from
	 * 0. A column's type is that of its first value (a string when it has none).
	 */
	public static ColData[] getColData(ISpreadSheetModel model) {
		int n = model.getColumnCount(), rows = model.getRowCount();
		if (n == 0)
			return new ColData[0];
		ColData[] cols = new ColData[n];
		for (int i = 0; i < n; i++) {
			int type = java.sql.Types.VARCHAR;
			for (int r = 0; r < rows; r++)
				if (model.getValueAt(r, i) != null) {
					type = DataType.findType(model.getValueAt(r, i));
					break;
				}
			cols[i] = new ColData(model.getColumnName(i), type, rows);
			for (int r = 0; r < rows; r++)
				cols[i].add(model.getValueAt(r, i));
		}
		return withCount(cols);
	}

	/**
	 * The columns with a last "qbCount" column numbering the rows from 0; no columns stay none.
	 */
	public static ColData[] withCount(ColData[] cols) {
		int n = cols.length;
		if (n == 0)
			return cols;
		int rows = cols[0].getSize();
		cols = java.util.Arrays.copyOf(cols, n + 1);
		cols[n] = new ColData("qbCount", java.sql.Types.INTEGER, rows);
		for (int i = 0; i < rows; i++)
			cols[n].add(i);
		return cols;
	}

	/**
	 * Prints the columns (a last "qbCount" column left out), one record a line, the values
	 * separated by the separator character; a null value prints as nothing, and a value holding
	 * the separator or a double quote goes in double quotes.
	 * @param format 0 for a first line of column names, 1 for the records only
	 */
	public static void print(PrintStream out, ColData[] cols, int separator, int format) {
		int n = cols.length;
		if (n > 0 && "qbCount".equals(cols[n - 1].getName()))
			n--;
		String sep = String.valueOf((char) separator);
		StringBuilder sb = new StringBuilder();
		for (int r = (format == 0 ? -1 : 0); n > 0 && r < cols[0].getSize(); r++) {
			sb.setLength(0);
			for (int i = 0; i < n; i++) {
				Object v = r < 0 ? cols[i].getName() : cols[i].dataSet.elementAt(r);
				String s = v == null ? "" : v.toString();
				if (s.contains(sep) || s.contains("\""))
					s = "\"" + s.replace("\"", "\"\"") + "\"";
				sb.append(i > 0 ? sep : "").append(s);
			}
			out.println(sb);
		}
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
