package sellerio.reportdesigner.ReportAPI;

import sellerio.common.client.ServerMessage;
import sellerio.util.IResultSet;

/**
 * The report API's 2-D data sheet: the chart API's DataSheet (row and column counts, get, add,
 * update and delete rows, print).
 */
public class DataSheet extends sellerio.ChartAPI.swing.DataSheet
{
    /**
     * @param data the rows; a last "qbCount" column is taken as the record index
     */
    public DataSheet(IResultSet data)
    {
        super(ServerMessage.getApplet(), data, false);
    }
}
