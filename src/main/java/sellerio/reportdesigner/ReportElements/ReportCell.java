package sellerio.reportdesigner.ReportElements;

import java.sql.Types;

import sellerio.reportdesigner.report.Formula;
import sellerio.reportdesigner.util.IFormat;

/**
 * A cell of a section: a label, a column header or a formula, with its data format and SQL type.
 */
public class ReportCell extends ReportElement {

    protected IFormat dataFormat;
    protected int sqlType = Types.VARCHAR;
    protected Formula formulaObj;
    protected boolean columnHeader;

    public ReportCell() {
    }

    public ReportCell(String text) {
        this.text = text;
    }

    public IFormat getDataFormat() { return dataFormat; }
    public void setDataFormat(IFormat f) { dataFormat = f; }

    /** java.sql.Types code of the value shown. */
    public int getSQLType() { return sqlType; }

    public Formula getFormulaObj() { return formulaObj; }

    /**
     * Makes this cell show the formula; the cell text becomes the formula's name.
     */
    public void setFormulaObj(Formula f) {
        formulaObj = f;
        if (f != null)
            text = f.getName();
    }

    public boolean isColumnHeader() { return columnHeader; }
    public void setColumnHeader(boolean b) { columnHeader = b; }

    /**
     * Takes the look, position, size, data format and type of a column.
     */
    public void applyTemplate(ReportColumn column) {
        copyAttributes(column);
        dataFormat = column.getDataFormat();
        sqlType = column.getSQLType();
    }
}
