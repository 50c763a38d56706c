package sellerio.util;

/**
 * The chart API's database info: a database source that a DataSheet or a DBInfo can read.
 */
public interface IDatabaseInfo extends sellerio.common.util.IDatabaseInfo
{
}
