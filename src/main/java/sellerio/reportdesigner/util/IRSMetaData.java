package sellerio.reportdesigner.util;

/**
 * Describes the columns of an IResultSet. Column indexes start from 1, and types are
 * java.sql.Types codes.
 */
public interface IRSMetaData {
	int getColumnCount() throws Exception;

	String getColumnName(int colNo) throws Exception;

	/** java.sql.Types code of the column. */
	int getColumnType(int colNo) throws Exception;

	String getTableName(int colNo) throws Exception;
}
