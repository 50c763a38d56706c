package sellerio.util;

/**
 * The chart API's result set. It is a report designer result set too, so chart data can feed
 * the query processor.
 */
public interface IResultSet extends sellerio.reportdesigner.util.IResultSet {
	IRSMetaData getMetaData() throws Exception;
}
