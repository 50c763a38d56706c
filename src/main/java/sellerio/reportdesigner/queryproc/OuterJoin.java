/*
 * Merges result-set rows with an enumeration of category values, matched on the join column by
 * collation key, so every enumerated value shows up in the output. Both inputs must come in
 * ascending key order. isDataFromEnum tells getObject whether the current row is an enumerated
 * value with no data or a real row. fetchEnumAgain marks a tie so that both sides advance on the
 * next call.
 */
package sellerio.reportdesigner.queryproc;

import java.util.Enumeration;

import sellerio.reportdesigner.util.IRSMetaData;
import sellerio.reportdesigner.util.IResultSet;

public class OuterJoin implements IResultSet
{
    int joinCol;

    int numCols;

    IResultSet irs;

    Enumeration enumeration;

    ICollator cmp;

    boolean isDataFromEnum;

    Object enumVal = null, rsVal = null;

    ICollationKey enumKey, rsKey;

    public OuterJoin(IResultSet rs, Enumeration e, int col, ICollator comp)
        throws Exception
    {
        irs = rs;
        enumeration = e;
        joinCol = col;
        cmp = comp;
        numCols = irs.getMetaData().getColumnCount();
        if (col <= 0 || col > numCols)
            throw new IllegalArgumentException("Invalid column index :" + col);
        // The first enumerated value is read ahead here. If the enumeration is empty, enumVal
        // stays null and next() passes the result-set rows straight through.
        if (enumeration.hasMoreElements())
        {
            enumVal = enumeration.nextElement();
            enumKey = cmp.getCollationKey(enumVal);
        }
        isDataFromEnum = false;
    }

    boolean fetchEnumAgain = false;

    public boolean next() throws Exception
    {
        // Only the side that supplied the last row is advanced, except after a tie, when both
        // sides are.
        if (isDataFromEnum || fetchEnumAgain)
        {
            if (enumeration.hasMoreElements())
            {
                enumVal = enumeration.nextElement();
                enumKey = cmp.getCollationKey(enumVal);
            }
            else
                enumVal = null;
        }
        if (!isDataFromEnum || fetchEnumAgain)
        {
            if (irs.next())
            {
                rsVal = irs.getObject(joinCol);
                rsKey = cmp.getCollationKey(rsVal);
            }
            else
                rsVal = null;
        }
        fetchEnumAgain = false; // paired
        if (enumVal == null && rsVal == null)
            return false;
        if (enumVal == null)
        {
            isDataFromEnum = false;
            return true;
        }
        if (rsVal == null)
        {
            isDataFromEnum = true;
            return true;
        }
        // A tie emits the result-set row and drops the enumerated value. Example: an enumeration
        // of 10, 15, 20 and rows keyed 10, 20 give row 10 with data, row 15 with the enumerated
        // value only, and row 20 with data.
        int cmpResult = enumKey.compareTo(rsKey);
        if (cmpResult == 0)
            fetchEnumAgain = true;
        if (cmpResult >= 0)
            isDataFromEnum = false;
        else
            isDataFromEnum = true;
        return true;
    }

    public Object getObject(int colNo) throws Exception
    {
        if (isDataFromEnum)
        {
            if (colNo == joinCol)
                return (enumKey.getSourceObject());
            else if (colNo <= 0 || colNo > numCols)
                throw new IllegalArgumentException("Invalid column index :"
                    + colNo);
            else
                return null; // non-join columns of enumerations unspecified
        }
        return irs.getObject(colNo);
    }

    public void close() throws Exception
    {
        irs.close();
        irs = null;
        enumeration = null;
        isDataFromEnum = false;
    }

    public IRSMetaData getMetaData() throws Exception
    {
        return irs.getMetaData();
    }

}
