package sellerio.ChartAPI.swing;

import sellerio.chart.ColData;
import sellerio.chart.PreprocInfo;

/** A <code>DBInfo</code> object encapsulates all the information required for chart
  to access chart information from a database source.
 */
public class DBInfo extends sellerio.common.util.internal.DBInfoBasic implements sellerio.util.IDatabaseInfo {

	/**
	 * @deprecated
	 * @param url
	 * @param driver
	 * @param user
	 * @param passwd
	 * @param query
	 * @param	_applet
	 */
	@Deprecated
	public DBInfo(String url, String driver, String user, String passwd, String query,
				  java.applet.Applet _applet) {
		super(url, driver, user, passwd, query, _applet);
	}

	public DBInfo(String url, String driver, String user, String passwd, String query,
				  java.util.Vector<String> additionalDb) {
		super(url, driver, user, passwd, query, additionalDb);
	}

	public DBInfo(String url, String driver, String user, String passwd, String query) {
		super(url,driver, user, passwd, query);
	}
	
	public DBInfo(String JNDIName, String query, java.util.Hashtable<String, String> env) {
		super(JNDIName, query, env);
	}

	public DBInfo(sellerio.common.util.IDatabaseInfo dbInfo) {
		super(dbInfo);
	}

	/**
	 * @deprecated
	 * @param c
	 * @param query
	 * @param _applet
	 */
	@Deprecated
	public DBInfo(java.sql.Connection c, String query, java.applet.Applet _applet) {
		super(c, query, _applet);
	}

	public DBInfo(java.sql.Connection c, String query) {
		super(c, query);
	}

	/**
	 * These overrides only delegate to DBInfoBasic and add no behavior.
	 */
	public String getURLString() {
		return super.getURLString();
	}
	
	public String getDriverName() {
		return super.getDriverName();
	}
	public String getUserID() {
		return super.getUserID();
	}

	public String getPassword() {
		return super.getPassword();
	}

	public String getQuery() {
		return super.getQuery();
	}

	public java.sql.Connection getConnection() {
		return super.getConnection();
	}
	public String getJNDIName() {
		return super.getJNDIName();
	}
    public boolean isUseJNDIDataSource() {
        return super.isUseJNDIDataSource();
     }

    public java.util.Hashtable<String, String> getEnvProperties() {
        return super.getEnvProperties();
      }
	public void setURLString(String s) {
		super.setURLString(s);
	}
	public void setDriverName(String s) {
		super.setDriverName(s);
	}
	public void setUserID(String s) {
		super.setUserID(s);
	}
	
	public void setPassword(String s) {
		super.setPassword(s);
	}
	public void setQuery(String s) {
		super.setQuery(s);
	}
	public void setJNDIName(String s) {
		super.setJNDIName(s);
	}
	 public void setUseJNDIDataSource(boolean b) {
		super.setUseJNDIDataSource(b);
	 }
	 public void setEnvProperties(java.util.Hashtable<String, String> env) {
		super.setEnvProperties(env);
	 }

	/**
	 * Never throws: any failure is printed and yields null.
	 */
	public static java.sql.Connection getDatabaseConnection(String driverName, String urlString, 
		String userName, String passwd) {
		java.sql.Connection conn = null;
		try {
			conn = new sellerio.common.util.internal.QbConnection(driverName, urlString,userName,passwd);
			return conn;
		} catch (Exception e) {
			System.out.println("Error establishing database connection: "+e.getMessage());
			return null;
		}
	}
	/**
	 * Naming failures are printed and return null, while an SQLException from the data source
	 * propagates. The obtained connection is wrapped in QbJNDIConnection.
	 */
	public static java.sql.Connection getDatabaseConnection(String JNDIName, 
		java.util.Hashtable<String, String> env) throws java.sql.SQLException {
			try {
		javax.naming.Context ctx = null;
		// A null or empty env uses the default InitialContext, which takes its settings from
		// system properties and resource files.
		if (env == null || env.size() == 0)
			ctx = new javax.naming.InitialContext();
		else
			ctx = new javax.naming.InitialContext(env);
		javax.sql.DataSource ds = (javax.sql.DataSource) ctx.lookup(JNDIName);
		java.sql.Connection con = new sellerio.common.util.internal.QbJNDIConnection(ds.getConnection());
		return con;
		} catch (javax.naming.NamingException ex) {
			ex.printStackTrace();
		}
		return null;

	}
	

	public void setConnection(java.sql.Connection c) {
		super.setConnection(c);
	}

	public boolean establishConnection() {
		return super.establishConnection();
	}

    public void closeConnection() {
		super.closeConnection();
	}

	/**
	 * Reads through DBAccess without spreadsheet handling or transposed columns.
	 */
	public DbData fetchData() throws java.sql.SQLException {
		return new DbData(getColData(false, null));
	}
	

	/**
	 * Any failure, whatever its type, reaches the caller as an SQLException carrying only the
	 * original message.
	 */
	ColData[] getColData(boolean isSpreadSheet, boolean [] transposeCol) 
										throws java.sql.SQLException {
		try {
			ColData[] data = sellerio.chart.DBAccess.retrieveResult(null,this,true, isSpreadSheet,transposeCol,null,null);
			return data;
		} catch (Exception ex) {
			throw new java.sql.SQLException(ex.getMessage());
		}
	}
	
	/**
	 * Same as above, with tsInfo passed through to DBAccess.
	 */
	ColData[] getColData(boolean isSpreadSheet, boolean [] transposeCol,PreprocInfo tsInfo) 
			 throws java.sql.SQLException{
			try {
			ColData[] data = sellerio.chart.DBAccess.retrieveResult(null,this,true, isSpreadSheet,transposeCol,null,tsInfo);
			return data;
			} catch (Exception ex) {
				throw new java.sql.SQLException(ex.getMessage());
		}
	}
	
	/**
	 * Unlike the instance variants, exceptions propagate unwrapped. Infos that are not DBInfoBasic
	 * are first wrapped in a new DBInfo built from them.
	 */
	public static ColData[] getColData(sellerio.common.util.IDatabaseInfo dbInfo,
					boolean isSpreadSheet,boolean [] transposeCol)
					throws Exception {
		if (dbInfo instanceof sellerio.common.util.internal.DBInfoBasic)
			return sellerio.chart.DBAccess.retrieveResult(null,(sellerio.common.util.internal.DBInfoBasic)dbInfo,true, isSpreadSheet,
							transposeCol,null,null);
		else
			return sellerio.chart.DBAccess.retrieveResult(null,new DBInfo(dbInfo),true, isSpreadSheet,
							transposeCol,null,null);
	}
}
