/*
 * Opens a JDBC connection from a driver class name, URL, user and password. It goes either through
 * DriverManager or, when extra jar files or folders are given, loads the driver in its own class
 * loader and calls it directly. The connection is held in conn, and every Connection method passes
 * straight to it, so the object can stand wherever a Connection is expected. DBInfoBasic builds
 * one this way and uses isClosed to decide whether to reuse it.
 */
package sellerio.common.util.internal;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.sql.*;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;
import java.util.concurrent.Executor;

/**
 * A database connection opened from a JDBC driver class, URL, user and password. Every call goes
 * to the driver's own connection.
 */
public class QbConnection implements Connection
{
    /**
     * Final, so once closed the wrapper stays closed. DBInfoBasic then opens a fresh one rather
     * than reusing it.
     */
    protected final Connection conn;

    /**
     * Same as passing no extra libraries, so the driver comes from the class path.
     */
    public QbConnection(String driver, String URLString, String userID, String password) throws Exception
    {
        this(driver, URLString, userID, password, null);
    }

    /**
     * @param addLib jar files or folders to load the driver class from; null or empty for the
     *        class path
     */
    public QbConnection(String driver, String URLString, String userID, String password, Vector<String> addLib) throws Exception
    {
        // An empty list is treated like null and takes the DriverManager path.
        if (addLib == null || addLib.isEmpty()) {
            // Loading the driver class runs its static setup, which registers it with
            // DriverManager. With no driver name, DriverManager must find a driver for the URL on
            // its own.
            if (driver != null && driver.length() > 0)
                Class.forName(driver);
            conn = DriverManager.getConnection(URLString, userID, password);
        }
        else {
            // DriverManager refuses drivers from another class loader, so the driver is asked
            // directly.
            URL[] urls = new URL[addLib.size()];
            // Each entry is a file path turned into a file URL. For example, a folder lib/ and a
            // jar lib/x.jar give the new loader two class path entries.
            for (int i = 0; i < urls.length; i++)
                urls[i] = new File(addLib.elementAt(i)).toURI().toURL();
            // The loader's parent is this class's loader, so classes on the normal class path
            // resolve first. The driver needs a public no-argument constructor.
            Driver d = (Driver) Class.forName(driver, true, new URLClassLoader(urls, QbConnection.class.getClassLoader()))
                .getDeclaredConstructor().newInstance();
            Properties info = new Properties();
            // Only non-null values are put, because Properties, being a Hashtable, rejects null
            // values.
            if (userID != null) info.put("user", userID);
            if (password != null) info.put("password", password);
            Connection c = d.connect(URLString, info);
            // Driver.connect returns null for a URL it does not handle rather than throwing, so
            // that case is turned into an exception here.
            if (c == null)
                throw new SQLException("The driver " + driver + " does not accept " + URLString);
            conn = c;
        }
    }

    /**
     * Lets a subclass wrap a connection that was opened some other way, such as from a data
     * source.
     */
    protected QbConnection(Connection conn)
    {
        this.conn = conn;
    }

    /**
     * Statements come from the driver's connection, so their getConnection gives that connection,
     * not this wrapper.
     */
    public Statement createStatement() throws SQLException { return conn.createStatement(); }
    public PreparedStatement prepareStatement(String sql) throws SQLException { return conn.prepareStatement(sql); }
    public CallableStatement prepareCall(String sql) throws SQLException { return conn.prepareCall(sql); }
    public String nativeSQL(String sql) throws SQLException { return conn.nativeSQL(sql); }
    public void setAutoCommit(boolean autoCommit) throws SQLException { conn.setAutoCommit(autoCommit); }
    public boolean getAutoCommit() throws SQLException { return conn.getAutoCommit(); }
    public void commit() throws SQLException { conn.commit(); }
    public void rollback() throws SQLException { conn.rollback(); }
    public void close() throws SQLException { conn.close(); }
    /**
     * DBInfoBasic.establishConnection calls this to decide whether the held connection can be
     * reused.
     */
    public boolean isClosed() throws SQLException { return conn.isClosed(); }
    public DatabaseMetaData getMetaData() throws SQLException { return conn.getMetaData(); }
    public void setReadOnly(boolean readOnly) throws SQLException { conn.setReadOnly(readOnly); }
    public boolean isReadOnly() throws SQLException { return conn.isReadOnly(); }
    public void setCatalog(String catalog) throws SQLException { conn.setCatalog(catalog); }
    public String getCatalog() throws SQLException { return conn.getCatalog(); }
    public void setTransactionIsolation(int level) throws SQLException { conn.setTransactionIsolation(level); }
    public int getTransactionIsolation() throws SQLException { return conn.getTransactionIsolation(); }
    public SQLWarning getWarnings() throws SQLException { return conn.getWarnings(); }
    public void clearWarnings() throws SQLException { conn.clearWarnings(); }
    public Statement createStatement(int t, int c) throws SQLException { return conn.createStatement(t, c); }
    public PreparedStatement prepareStatement(String sql, int t, int c) throws SQLException { return conn.prepareStatement(sql, t, c); }
    public CallableStatement prepareCall(String sql, int t, int c) throws SQLException { return conn.prepareCall(sql, t, c); }
    public Map<String, Class<?>> getTypeMap() throws SQLException { return conn.getTypeMap(); }
    public void setTypeMap(Map<String, Class<?>> map) throws SQLException { conn.setTypeMap(map); }
    public void setHoldability(int holdability) throws SQLException { conn.setHoldability(holdability); }
    public int getHoldability() throws SQLException { return conn.getHoldability(); }
    public Savepoint setSavepoint() throws SQLException { return conn.setSavepoint(); }
    public Savepoint setSavepoint(String name) throws SQLException { return conn.setSavepoint(name); }
    public void rollback(Savepoint savepoint) throws SQLException { conn.rollback(savepoint); }
    public void releaseSavepoint(Savepoint savepoint) throws SQLException { conn.releaseSavepoint(savepoint); }
    public Statement createStatement(int t, int c, int h) throws SQLException { return conn.createStatement(t, c, h); }
    public PreparedStatement prepareStatement(String sql, int t, int c, int h) throws SQLException { return conn.prepareStatement(sql, t, c, h); }
    public CallableStatement prepareCall(String sql, int t, int c, int h) throws SQLException { return conn.prepareCall(sql, t, c, h); }
    public PreparedStatement prepareStatement(String sql, int autoGeneratedKeys) throws SQLException { return conn.prepareStatement(sql, autoGeneratedKeys); }
    public PreparedStatement prepareStatement(String sql, int[] columnIndexes) throws SQLException { return conn.prepareStatement(sql, columnIndexes); }
    public PreparedStatement prepareStatement(String sql, String[] columnNames) throws SQLException { return conn.prepareStatement(sql, columnNames); }
    public Clob createClob() throws SQLException { return conn.createClob(); }
    public Blob createBlob() throws SQLException { return conn.createBlob(); }
    public NClob createNClob() throws SQLException { return conn.createNClob(); }
    public SQLXML createSQLXML() throws SQLException { return conn.createSQLXML(); }
    public boolean isValid(int timeout) throws SQLException { return conn.isValid(timeout); }
    public void setClientInfo(String name, String value) throws SQLClientInfoException { conn.setClientInfo(name, value); }
    public void setClientInfo(Properties properties) throws SQLClientInfoException { conn.setClientInfo(properties); }
    public String getClientInfo(String name) throws SQLException { return conn.getClientInfo(name); }
    public Properties getClientInfo() throws SQLException { return conn.getClientInfo(); }
    public Array createArrayOf(String typeName, Object[] elements) throws SQLException { return conn.createArrayOf(typeName, elements); }
    public Struct createStruct(String typeName, Object[] attributes) throws SQLException { return conn.createStruct(typeName, attributes); }
    public void setSchema(String schema) throws SQLException { conn.setSchema(schema); }
    public String getSchema() throws SQLException { return conn.getSchema(); }
    public void abort(Executor executor) throws SQLException { conn.abort(executor); }
    public void setNetworkTimeout(Executor executor, int ms) throws SQLException { conn.setNetworkTimeout(executor, ms); }
    public int getNetworkTimeout() throws SQLException { return conn.getNetworkTimeout(); }
    /**
     * Asking for an interface that the driver's connection implements returns that connection, not
     * this wrapper. For example, unwrap(Connection.class) gives the driver's object. Otherwise the
     * driver decides.
     */
    public <T> T unwrap(Class<T> iface) throws SQLException { return iface.isInstance(conn) ? iface.cast(conn) : conn.unwrap(iface); }
    /**
     * Matches unwrap: true when the driver's connection implements the interface or reports
     * wrapping something that does.
     */
    public boolean isWrapperFor(Class<?> iface) throws SQLException { return iface.isInstance(conn) || conn.isWrapperFor(iface); }
}
