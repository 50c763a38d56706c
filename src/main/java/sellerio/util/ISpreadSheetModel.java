package sellerio.util;

import javax.swing.table.TableModel;

/**
 * A spreadsheet model is a Swing TableModel: its column names, column classes, rows and cell
 * values give the columns of a DataSheet.
 */
public interface ISpreadSheetModel extends TableModel
{
}
