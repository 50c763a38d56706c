package sellerio.reportdesigner.ReportElements;

import java.util.Vector;

/**
 * A section of the report (report header, page header, table header, table footer, page footer
 * or report footer) holding its cells, guide lines included. Its height is the section's.
 */
public class ReportSection extends ReportElement {

    public static final int REPORT_HEADER = 0, PAGE_HEADER = 1, TABLE_HEADER = 2,
            TABLE_FOOTER = 4, PAGE_FOOTER = 5, REPORT_FOOTER = 6;
    private static final String[] NAMES = {"Report Header", "Page Header", "Table Header",
            "Table Data", "Table Footer", "Page Footer", "Report Footer"};

    private final int type;
    private Vector<ReportCell> cells = new Vector<ReportCell>();

    public ReportSection(int type, double height) {
        this.type = type;
        this.text = NAMES[type];
        this.width = 8.5;
        this.height = height;
    }

    public int getType() { return type; }

    public void addData(ReportCell cell) { cells.add(cell); }
    public void removeData(ReportCell cell) { cells.remove(cell); }
    public ReportCell[] getData() { return cells.toArray(new ReportCell[0]); }

    /**
     * The cells without the guide lines.
     */
    public ReportElement[] cellsNoGLWithSecuredMode() {
        Vector<ReportElement> v = new Vector<ReportElement>();
        for (ReportCell c : cells)
            if (!(c instanceof GuideLine)) v.add(c);
        return v.toArray(new ReportElement[0]);
    }

    public void resizeForCrossTabFixedField(Vector items, double ratioW, double ratioH,
            double startX, double startY) {
        ReportElement.resizeForCrossTabFixedField(cellsNoGLWithSecuredMode(), items, ratioW, ratioH, startX, startY);
    }
}
