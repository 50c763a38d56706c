package sellerio.util;

import java.sql.Connection;
import java.util.Hashtable;

/**
 * A database source whose settings and query are read from a query file (see QueryFileInfo for
 * its form). Only the file name is needed, so the other settings default to none.
 */
public interface IQueryFileInfo extends IDatabaseInfo
{
    public String getQueryFileName();

    default public String getURLString() { return null; }
    default public String getDriverName() { return null; }
    default public String getUserID() { return null; }
    default public String getPassword() { return null; }
    default public String getQuery() { return null; }
    default public Connection getConnection() { return null; }
    default public String getJNDIName() { return null; }
    default public boolean isUseJNDIDataSource() { return false; }
    default public Hashtable<String, String> getEnvProperties() { return null; }
}
