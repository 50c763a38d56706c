/*
 * Describes a database source in one of three forms: a driver URL with credentials and a query, a
 * JNDI name with an environment, or an existing Connection. Every constructor and accessor passes
 * straight through to DBInfoBasic. Two static helpers open a connection, either through a driver
 * or through a JNDI DataSource lookup. Query results come from DBAccess.retrieveResult, which
 * getColData calls with this object as the source, and fetchData wraps that result in DbData.
 */
package sellerio.ChartAPI.swing;

import java.applet.Applet;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.Vector;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

import sellerio.chart.ColData;
import sellerio.chart.DBAccess;
import sellerio.chart.PreprocInfo;
import sellerio.common.util.internal.DBInfoBasic;
import sellerio.common.util.internal.QbConnection;
import sellerio.common.util.internal.QbJNDIConnection;
import sellerio.util.IDatabaseInfo;

public class DBInfo extends DBInfoBasic implements IDatabaseInfo
{
   /**
    * This and the other Applet constructor are marked deprecated; the overloads without an Applet
    * owner pass the same remaining arguments.
    */
   @Deprecated
   public DBInfo(String url,String className,String uid,String pwd,
                 String query,Applet owner) 
   {
       super(url,className,uid,pwd,query,owner);
   }
   public DBInfo(String url, String className, String uid, String pwd,
           String query, Vector<String> addLib)
   {
       super(url,className,uid,pwd,query,addLib);
   }
   public DBInfo(String url,String className,String uid,String pwd,
                 String query) 
   {
       super(url,className,uid,pwd,query);
   }

   public DBInfo(String JNDIName, String query, Hashtable<String, String> env)
   {
       super(JNDIName,query,env);
   }

   /**
    * generates DBInfo from IDatabaseInfo
    */ 
   public DBInfo(sellerio.common.util.IDatabaseInfo dbInfo)
   {
       super(dbInfo);
   }
   @Deprecated
   public DBInfo(Connection conn,String query,Applet owner) {
      super(conn,query,owner);
   }
   public DBInfo(Connection conn,String query) {
       super(conn,query);
   }
   public String getURLString()
   {
       return super.getURLString();
   }
   
   public String getDriverName()
   {
       return super.getDriverName();
   }
   
   public String getUserID()
   {
       return super.getUserID();
   }
   
   public String getPassword()
   {
       return super.getPassword();
   }
   
   public String getQuery()
   {
       return super.getQuery();
   }
   
   public Connection getConnection()
   {
       return super.getConnection();
   }
   
   public String getJNDIName()
   {
       return super.getJNDIName();
   }
   
   public boolean isUseJNDIDataSource()
   {
       return super.isUseJNDIDataSource();
   }
   
   public Hashtable<String, String> getEnvProperties()
   {
       return super.getEnvProperties();
   }
   
   public void setURLString(String URLString)
   {
       super.setURLString(URLString);
   }
   
   public void setDriverName(String driverName)
   {
       super.setDriverName(driverName);
   }
   
   public void setUserID(String userID)
   {
       super.setUserID(userID);
   }
   
   public void setPassword(String Password)
   {
       super.setPassword(Password);
   }
   
   public void setQuery(String query)
   {
       super.setQuery(query);
   }
   
   public void setJNDIName(String JNDIName)
   {
       super.setJNDIName(JNDIName);
   }
   
   public void setUseJNDIDataSource(boolean useJNDIDataSource)
   {
       super.setUseJNDIDataSource(useJNDIDataSource);
   }   
   
   public void setEnvProperties(Hashtable<String, String> envProp)
   {
       super.setEnvProperties(envProp);
   }  
   
   public static Connection getDatabaseConnection(String driver, 
                                                    String URLString, 
                                                    String userID, 
                                                    String password)
  {
    // Any exception while building the QbConnection is printed to standard output and turned into
    // a null return, so callers must check for null instead of catching.
    Connection conn=null;
    try {
    	conn = new QbConnection(driver,URLString,userID,password);
    }
    catch(Exception e){
       System.out.println("Error establishing database connection: "+e.getMessage());
       return null;
    }
      return conn;
  }
  
  public static Connection getDatabaseConnection(String JNDIName,
                                                   Hashtable<String, String> env)
  throws SQLException
  {
      Context ctx = null;
      try
      {
          // A null or empty env uses the no-argument InitialContext. Otherwise the given
          // properties configure the lookup.
          if(env==null || env.size()==0)
          {
              ctx = new InitialContext();
          } else
          {
              ctx = new InitialContext(env);
          }
          // The looked-up object is cast to DataSource, so a binding of another type ends in a
          // ClassCastException rather than a SQLException.
          DataSource ds = (DataSource)ctx.lookup(JNDIName);
          		
          // A SQLException from ds.getConnection is not caught here and reaches the caller.
          return new QbJNDIConnection(ds.getConnection());
      } catch (NamingException nex)
      {
          // A failed context creation or lookup is printed and yields null rather than an
          // exception.
          nex.printStackTrace();
          return null;
      } finally
      {
          // The naming context is closed on every exit, including after a connection has been
          // returned. Errors while closing are ignored.
          if (ctx != null)
              try { ctx.close(); } catch (NamingException nex) { }
      }
  }
   
   public void setConnection(Connection conn)
   {
       super.setConnection(conn);
   }
   
   public boolean establishConnection()
   {
       return super.establishConnection();
   }
   
   public void closeConnection()
   {
       super.closeConnection();
   }
   
   
  public DbData fetchData() throws SQLException {
    // Passes false for disableHeuristics and null for transposeCol.
    return new DbData(getColData(false,null));
  }
   
  /**
   * returns ColData array for this query.
   */
  ColData[] getColData(boolean disableHeuristics,boolean[] transposeCol)
      throws SQLException
  {
    try	{
	  // Every call in this class passes null as the first argument and true as the third. Any
	  // exception is rethrown as a SQLException that keeps only the message, so the original
	  // exception's type and stack trace do not reach the caller.
	  return DBAccess.retrieveResult(null,this,true,
                                                 disableHeuristics,
						 transposeCol,null,null);
	} catch(Exception ex)  {
			throw new SQLException(ex.getMessage());
	} 
  }
   
    ColData[] getColData(boolean disableHeuristics,boolean[] transposeCol,
                          PreprocInfo tsInfo)
      throws SQLException
  {
    try	{
	  // This is the same call as the two-argument form, except that tsInfo is passed as the last
	  // argument.
	  return DBAccess.retrieveResult(null,this,true,
                                          disableHeuristics,
                                          transposeCol,null,tsInfo);
	} catch(Exception ex)  {
			throw new SQLException(ex.getMessage());
	} 
  }
 
  /**
   * Takes a database info object and returns column data
   */
  public static ColData[]
         getColData(sellerio.common.util.IDatabaseInfo dbInfo,
                    boolean disableHeuristics,boolean[] transposeCol)
  throws Exception
  {
    // A source that already extends DBInfoBasic is used as is. Any other IDatabaseInfo is first
    // wrapped in a new DBInfo. Unlike the instance versions, exceptions here propagate without
    // being converted.
    if (dbInfo instanceof DBInfoBasic)  {
	return DBAccess.retrieveResult(null,(DBInfoBasic) dbInfo,true,
                                       disableHeuristics,transposeCol,null,null);
    }  else {
	return DBAccess.retrieveResult(null,new DBInfo(dbInfo),true,
                                               disableHeuristics,transposeCol,null,null);
    }
  }
}
