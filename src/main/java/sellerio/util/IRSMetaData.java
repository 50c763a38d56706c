package sellerio.util;

/**
 * The chart API's result set metadata (column indexes from 1, java.sql.Types codes).
 */
public interface IRSMetaData extends sellerio.reportdesigner.util.IRSMetaData {
}
