/*
 * Keeps the table data section's columns, images, RTF objects and subreports in four vectors, each
 * in the order added. getTableElements flattens them into one fresh array, with visible columns
 * first. That array is what the cross-tab resize groups into rows, so hidden columns take no part
 * in it.
 */
package sellerio.reportdesigner.ReportElements;

import java.util.Vector;

/**
 * The table data section: its columns, and the images, RTF objects and subreports placed in it.
 */
public class ReportTable extends ReportElement {

    private Vector<ReportColumn> columns = new Vector<ReportColumn>();
    private Vector<ReportImage> images = new Vector<ReportImage>();
    private Vector<ReportRTFObject> rtfObjects = new Vector<ReportRTFObject>();
    private Vector<SubReportObject> subReports = new Vector<SubReportObject>();

    public ReportTable(double height) {
        this.text = "Table Data";
        this.width = 8.5;
        this.height = height;
    }

    public void addColumn(ReportColumn c) { columns.add(c); }
    public ReportColumn[] getColumns() { return columns.toArray(new ReportColumn[0]); }

    /**
     * Linear scan that returns the first column with an equal ID, or null when none matches.
     */
    public ReportColumn getColumnByID(String id) {
        for (ReportColumn c : columns)
            if (c.getID().equals(id)) return c;
        return null;
    }

    public void addImage(ReportImage i) { images.add(i); }
    /**
     * Vector.remove drops the first equal entry; removing an object that is not held does nothing.
     */
    public void removeImage(ReportImage i) { images.remove(i); }
    public void addRTFObject(ReportRTFObject o) { rtfObjects.add(o); }
    public void removeRTFObject(ReportRTFObject o) { rtfObjects.remove(o); }
    public void addSubReport(SubReportObject s) { subReports.add(s); }
    public void removeSubReport(SubReportObject s) { subReports.remove(s); }

    /**
     * The visible columns, then the images, RTF objects and subreports.
     */
    public ReportElement[] getTableElements() {
        // Built anew on each call, so changes to the returned array never reach the vectors.
        Vector<ReportElement> v = new Vector<ReportElement>();
        for (ReportColumn c : columns)
            if (c.isVisible()) v.add(c);
        v.addAll(images);
        v.addAll(rtfObjects);
        v.addAll(subReports);
        return v.toArray(new ReportElement[0]);
    }

    /**
     * Returns exactly what getTableElements does, since the table keeps no guide lines.
     */
    public ReportElement[] getTableElementsNoGLWithSecuredMode() {
        return getTableElements();
    }

    public void resizeForCrossTabFixedField(Vector items, double ratioW, double ratioH,
            double startX, double startY) {
        // Only the items are scaled. Afterwards, any table element that touched its left
        // neighbour, or any row that touched the row above, is moved back against it, even if it
        // was not among the items.
        ReportElement.resizeForCrossTabFixedField(getTableElements(), items, ratioW, ratioH, startX, startY);
    }
}
