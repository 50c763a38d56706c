package sellerio.data;

import sellerio.ChartAPI.swing.DbData;
import sellerio.util.IRSMetaData;
import sellerio.util.IResultSet;

/**
 * A sample data class: a class with a public constructor without arguments that is an IResultSet
 * (read by DataSheet with IMiscConstants.CLASSFILE).
 */
public class SampleData implements IResultSet
{
    private final IResultSet rs = new DbData(new String[] { "Quarter", "Sales", "Costs" },
        new Object[][] { { "Q1", 120.5, 80.0 }, { "Q2", 98.0, 75.5 }, { "Q3", 143.25, 90.0 }, { "Q4", 160.0, 101.0 } });

    public boolean next() throws Exception { return rs.next(); }
    public void close() throws Exception { rs.close(); }
    public IRSMetaData getMetaData() throws Exception { return rs.getMetaData(); }
    public Object getObject(int col) throws Exception { return rs.getObject(col); }
}
