package sellerio.chart;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.Vector;

import sellerio.common.util.internal.DBInfoBasic;
import sellerio.util.IResultSet;
import sellerio.util.internal.TransposeRS;

/**
 * Runs the query of a database source over JDBC and gives its rows as columns.
 */
public class DBAccess
{
    /**
     * @param param values for the query's ? parameters, in order; null for none
     * @param dbInfo the database source and query; a connection it holds is used and left open,
     *        one opened here is closed again
     * @param addCount true to add the "qbCount" index column (0, 1, ...) after the data columns
     * @param doTranspose true to transpose the columns (see TransposeRS)
     * @param transposeCol flags of the columns to transpose; null for all
     * @param addLib not used: the source loads its own driver (see DBInfoBasic)
     * @param preproc preprocessing for the rows; null for none
     * @return the columns of the query's rows
     */
    public static ColData[] retrieveResult(Object[] param, DBInfoBasic dbInfo, boolean addCount,
                                           boolean doTranspose, boolean[] transposeCol,
                                           Vector<String> addLib, PreprocInfo preproc) throws Exception
    {
        boolean opened = dbInfo.getConnection() == null || dbInfo.getConnection().isClosed();
        if (opened && !dbInfo.establishConnection())
            throw new Exception("Cannot connect to the database "
                + (dbInfo.isUseJNDIDataSource() ? dbInfo.getJNDIName() : dbInfo.getURLString()));
        ColData[] cols;
        try {
            Connection conn = dbInfo.getConnection();
            try (PreparedStatement ps = conn.prepareStatement(dbInfo.getQuery())) {
                for (int i = 0; param != null && i < param.length; i++)
                    ps.setObject(i + 1, param[i]);
                try (ResultSet rs = ps.executeQuery()) {
                    cols = readColumns(rs, addCount);
                }
            }
        }
        finally {
            if (opened)
                dbInfo.closeConnection();
        }
        IResultSet transposed = doTranspose ? TransposeRS.doTranspose(cols, transposeCol) : null;
        if (transposed != null) {
            cols = ColData.getColData(transposed);
            if (!addCount)
                cols = java.util.Arrays.copyOf(cols, cols.length - 1);
        }
        return cols;
    }

    static ColData[] readColumns(ResultSet rs, boolean addCount) throws Exception
    {
        ResultSetMetaData md = rs.getMetaData();
        int n = md.getColumnCount();
        ColData[] cols = new ColData[n];
        for (int i = 0; i < n; i++)
            cols[i] = new ColData(md.getColumnLabel(i + 1), md.getColumnType(i + 1), 0);
        while (rs.next())
            for (int i = 0; i < n; i++)
                cols[i].add(rs.getObject(i + 1));
        return addCount ? ColData.withCount(cols) : cols;
    }
}
