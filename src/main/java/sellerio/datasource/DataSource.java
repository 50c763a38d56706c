package sellerio.datasource;

import java.io.File;

import sellerio.chart.ColData;
import sellerio.chart.DBAccess;
import sellerio.chart.IOUtil2;
import sellerio.common.client.ServerMessage;
import sellerio.common.util.internal.DBInfoBasic;

/**
 * Where a map's data comes from: a data file (see IOUtil2 for its form) or a database query run
 * over JDBC.
 */
public class DataSource
{
    private String dataFile;
    private DBInfoBasic dbInfo;

    /**
     * @param dataFile a data file; a relative path is taken from the working directory
     */
    public DataSource(String dataFile)
    {
        this.dataFile = dataFile;
    }

    /**
     * @param dbInfo the JDBC driver, URL, user, password and query
     */
    public DataSource(DBInfoBasic dbInfo)
    {
        this.dbInfo = dbInfo;
    }

    /** The database settings, or null for a data file source. */
    public DBInfoBasic getDatabaseInfo()
    {
        return dbInfo;
    }

    /**
     * The data file's path (a relative one taken from the working directory), or null for a
     * database source.
     */
    public String getDataFilePath()
    {
        if (dataFile == null || new File(dataFile).isAbsolute())
            return dataFile;
        return new File(ServerMessage.getWorkingDirectory(), dataFile).getPath();
    }

    /**
     * Reads the data anew: one column a field and a last "qbCount" column numbering the records.
     */
    public ColData[] getColData() throws Exception
    {
        if (dataFile != null)
            return IOUtil2.getColData(getDataFilePath());
        return DBAccess.retrieveResult(null, dbInfo, true, false, null, null, null);
    }
}
