package sellerio.reportdesigner.report;

import java.io.IOException;
import java.util.Vector;

import sellerio.common.util.internal.DataType;
import sellerio.reportdesigner.ReportElements.ReportCell;
import sellerio.reportdesigner.ReportElements.ReportColumn;
import sellerio.reportdesigner.ReportElements.ReportElement;
import sellerio.reportdesigner.ReportElements.ReportSection;
import sellerio.reportdesigner.ReportElements.ReportTable;
import sellerio.reportdesigner.util.internal.FormatUtil;

/**
 * A report: its sections and table, the data columns it shows (colInfo), its formulas and its
 * settings.
 */
public class Report implements java.io.Serializable {

    /** The data columns, in the order of the data; one ReportColumn each in the table. */
    public sellerio.chart.ColData[] colInfo;

    /** Step in inches of the arrow keys and of the design grid. */
    public double gridStepSize = 0.1;

    private boolean crossTab, crossTabFixedField, adjustFont = true;

    private final ReportSection reportHeader, pageHeader, tableHeader, tableFooter, pageFooter, reportFooter;
    private final ReportTable table;
    private final Vector<Formula> formulas = new Vector<Formula>();

    /**
     * The report of a data file (see IOUtil2.getColData): a table column for each data column,
     * with a column header above it in the table header. The record counter that getColData
     * adds as last column is left out.
     */
    public static Report createReport(String dataFile) throws IOException {
        sellerio.chart.ColData[] cols = IOUtil2.getColData(dataFile);
        return new Report(java.util.Arrays.copyOf(cols, cols.length - 1));
    }

    /**
     * A report with the standard sections: report header, page header, table header, table data,
     * table footer, page footer and report footer; one column and one column header for each data
     * column, side by side.
     */
    public Report(sellerio.chart.ColData[] colInfo) {
        this.colInfo = colInfo;
        reportHeader = new ReportSection(ReportSection.REPORT_HEADER, 0.5);
        pageHeader = new ReportSection(ReportSection.PAGE_HEADER, 0.3);
        tableHeader = new ReportSection(ReportSection.TABLE_HEADER, 0.3);
        table = new ReportTable(0.3);
        tableFooter = new ReportSection(ReportSection.TABLE_FOOTER, 0.3);
        pageFooter = new ReportSection(ReportSection.PAGE_FOOTER, 0.3);
        reportFooter = new ReportSection(ReportSection.REPORT_FOOTER, 0.5);
        double w = colInfo.length == 0 ? 1.0 : Math.min(1.5, 7.5 / colInfo.length);
        for (int i = 0; i < colInfo.length; i++) {
            ReportColumn col = new ReportColumn(colInfo[i].getName(), colInfo[i].getDataType());
            for (Object o : colInfo[i].getDataSet())
                col.addData(o);
            col.setDataFormat(FormatUtil.createFormat(getDataType(i)));
            col.setX(0.25 + i * w);
            col.setY(0.0);
            col.setWidth(w);
            col.setHeight(0.25);
            table.addColumn(col);
            ReportCell header = new ReportCell(colInfo[i].getName());
            header.setColumnHeader(true);
            header.copyAttributes(col);
            tableHeader.addData(header);
        }
    }

    public ReportTable getTable() { return table; }

    /** The sections from top to bottom, the table (table data) among them. */
    public ReportElement[] getSections() {
        return new ReportElement[] {reportHeader, pageHeader, tableHeader, table, tableFooter, pageFooter, reportFooter};
    }

    /** Index in colInfo of the data column a table column shows, -1 if none. */
    public int getColInfoIndex(ReportColumn column) {
        for (int i = 0; i < colInfo.length; i++)
            if (colInfo[i].getName().equals(column.getText()))
                return i;
        return -1;
    }

    /** Type number (DataType.mapType) of a data column. */
    public int getDataType(int index) {
        return DataType.mapType(colInfo[index].getDataType());
    }

    public void addFormula(Formula f) { formulas.add(f); }

    /** "Formula1", "Formula2" ...: the first such name no formula of the report has. */
    public String nextFormulaName() {
        for (int i = 1;; i++) {
            String name = "Formula" + i;
            boolean used = false;
            for (Formula f : formulas)
                used |= f.getName().equals(name);
            if (!used) return name;
        }
    }

    public boolean isCrossTab() { return crossTab; }
    public void setCrossTab(boolean b) { crossTab = b; }
    public boolean isCrossTabFixedField() { return crossTabFixedField; }
    public void setCrossTabFixedField(boolean b) { crossTabFixedField = b; }
    public boolean isAdjustFont() { return adjustFont; }
    public void setAdjustFont(boolean b) { adjustFont = b; }
}
