package sellerio.common.util.internal;

import java.applet.Applet;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Vector;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.sql.DataSource;

import sellerio.common.util.IDatabaseInfo;

/**
 * The connection settings and state of a database source: a JDBC driver, URL, user and password
 * (with extra class path entries for the driver, if any), a JNDI data source name with its
 * environment, or a Connection given by the caller; and the query to run.
 */
public class DBInfoBasic implements IDatabaseInfo
{
    private String URLString, driverName, userID, password, query, JNDIName;
    private boolean useJNDIDataSource = false;
    private Hashtable<String, String> envProp;
    private Vector<String> addLib;
    private Applet owner;
    private Connection conn;

    public DBInfoBasic(String url, String className, String uid, String pwd, String query)
    {
        this.URLString = url;
        this.driverName = className;
        this.userID = uid;
        this.password = pwd;
        this.query = query;
    }

    public DBInfoBasic(String url, String className, String uid, String pwd, String query, Applet owner)
    {
        this(url, className, uid, pwd, query);
        this.owner = owner;
    }

    /**
     * @param addLib jar files or folders to load the driver class from
     */
    public DBInfoBasic(String url, String className, String uid, String pwd, String query, Vector<String> addLib)
    {
        this(url, className, uid, pwd, query);
        this.addLib = addLib;
    }

    public DBInfoBasic(String JNDIName, String query, Hashtable<String, String> env)
    {
        this.JNDIName = JNDIName;
        this.query = query;
        this.envProp = env;
        this.useJNDIDataSource = true;
    }

    public DBInfoBasic(IDatabaseInfo dbInfo)
    {
        this(dbInfo.getURLString(), dbInfo.getDriverName(), dbInfo.getUserID(), dbInfo.getPassword(), dbInfo.getQuery());
        this.JNDIName = dbInfo.getJNDIName();
        this.useJNDIDataSource = dbInfo.isUseJNDIDataSource();
        this.envProp = dbInfo.getEnvProperties();
        this.conn = dbInfo.getConnection();
    }

    public DBInfoBasic(Connection conn, String query)
    {
        this.conn = conn;
        this.query = query;
    }

    public DBInfoBasic(Connection conn, String query, Applet owner)
    {
        this(conn, query);
        this.owner = owner;
    }

    public String getURLString() { return URLString; }
    public String getDriverName() { return driverName; }
    public String getUserID() { return userID; }
    public String getPassword() { return password; }
    public String getQuery() { return query; }
    public Connection getConnection() { return conn; }
    public String getJNDIName() { return JNDIName; }
    public boolean isUseJNDIDataSource() { return useJNDIDataSource; }
    public Hashtable<String, String> getEnvProperties() { return envProp; }

    public void setURLString(String URLString) { this.URLString = URLString; }
    public void setDriverName(String driverName) { this.driverName = driverName; }
    public void setUserID(String userID) { this.userID = userID; }
    public void setPassword(String password) { this.password = password; }
    public void setQuery(String query) { this.query = query; }
    public void setConnection(Connection conn) { this.conn = conn; }
    public void setJNDIName(String JNDIName) { this.JNDIName = JNDIName; }
    public void setUseJNDIDataSource(boolean useJNDIDataSource) { this.useJNDIDataSource = useJNDIDataSource; }
    public void setEnvProperties(Hashtable<String, String> envProp) { this.envProp = envProp; }

    /**
     * Opens the connection unless one is already open: from the JNDI data source when that is in
     * use, else from the driver and URL. A failure is printed and gives false.
     */
    public boolean establishConnection()
    {
        try {
            if (conn != null && !conn.isClosed())
                return true;
            if (useJNDIDataSource) {
                Context ctx = (envProp == null || envProp.size() == 0) ? new InitialContext() : new InitialContext(envProp);
                try {
                    DataSource ds = (DataSource) ctx.lookup(JNDIName);
                    conn = new QbJNDIConnection(ds.getConnection());
                }
                finally {
                    ctx.close();
                }
            }
            else
                conn = new QbConnection(driverName, URLString, userID, password, addLib);
            return true;
        }
        catch (Exception e) {
            System.out.println("Error establishing database connection: " + e.getMessage());
            conn = null;
            return false;
        }
    }

    /**
     * Closes the connection held, if any; a later establishConnection opens a new one.
     */
    public void closeConnection()
    {
        try {
            if (conn != null)
                conn.close();
        }
        catch (SQLException e) {
            System.out.println("Error closing database connection: " + e.getMessage());
        }
        conn = null;
    }
}
