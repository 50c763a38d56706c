package sellerio.reportdesigner.util;

/**
 * A forward-only set of rows, read column by column. Column indexes start from 1.
 */
public interface IResultSet {
	/** Moves to the next row; false when there is none. */
	boolean next() throws Exception;

	/** Releases the rows. */
	void close() throws Exception;

	/** Describes the columns. */
	IRSMetaData getMetaData() throws Exception;

	/** Value of a column (1 for the first) in the current row. */
	Object getObject(int colNo) throws Exception;
}
