package sellerio.common.util;

import java.sql.Connection;
import java.util.Hashtable;

/**
 * The settings of a database source: a JDBC driver and URL with user and password, a JNDI data
 * source name with its environment, or an open Connection; and the query to run on it.
 */
public interface IDatabaseInfo
{
    public String getURLString();
    public String getDriverName();
    public String getUserID();
    public String getPassword();
    public String getQuery();
    public Connection getConnection();
    public String getJNDIName();
    public boolean isUseJNDIDataSource();
    public Hashtable<String, String> getEnvProperties();
}
