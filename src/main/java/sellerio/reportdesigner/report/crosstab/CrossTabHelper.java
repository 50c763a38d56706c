package sellerio.reportdesigner.report.crosstab;

import javax.swing.JPanel;

import sellerio.common.util.internal.QbUtil;
import sellerio.reportdesigner.ReportElements.ReportElement;
import sellerio.reportdesigner.ReportElements.ReportSection;
import sellerio.reportdesigner.designer.ReportElementPanel;
import sellerio.reportdesigner.report.Report;

/**
 * Keeps the fields of a cross tab together while one of them is resized in the designer.
 */
public class CrossTabHelper {

    private static final double EPS = 0.5 / QbUtil.getPixelPerInch();

    /**
     * Whether the element belongs to the cross tab of a cross-tab report: a cross-tab element or
     * one of the table data.
     */
    public static boolean isElementFromCrossTabSection(Report report, ReportElement e) {
        if (report == null || e == null || !report.isCrossTab())
            return false;
        if (ReportElement.isCrossTabElt(e))
            return true;
        for (ReportElement t : report.getTable().getTableElements())
            if (t == e) return true;
        return false;
    }

    /**
     * The element is about to grow by deltaX inches: the elements of every visible section that
     * start at or right of its right edge move by deltaX, so the columns stay side by side.
     */
    public static void adjustAllElementsWithGreaterX(ReportElementPanel panel, ReportElement selected, double deltaX) {
        double right = selected.getX() + selected.getWidth();
        for (JPanel o : panel.getVisiblePanels()) {
            if (!(o instanceof ReportElementPanel)) continue;
            for (ReportElement e : elements((ReportElementPanel) o))
                if (e != selected && e.getX() >= right - EPS)
                    e.setX(e.getX() + deltaX);
        }
    }

    /**
     * The element is about to grow by deltaY inches: the other elements of its row (same top)
     * grow with it, and the elements of its section that start at or below its bottom move down
     * by deltaY.
     */
    public static void adjustReportElementsByDeltaY(ReportElementPanel panel, ReportElement selected, double deltaY) {
        double top = selected.getY(), bottom = top + selected.getHeight();
        for (ReportElement e : elements(panel)) {
            if (e == selected) continue;
            if (Math.abs(e.getY() - top) < EPS)
                e.setHeight(e.getHeight() + deltaY);
            else if (e.getY() >= bottom - EPS)
                e.setY(e.getY() + deltaY);
        }
    }

    private static ReportElement[] elements(ReportElementPanel p) {
        if (p.isReportSection())
            return ((ReportSection) p.getElement()).cellsNoGLWithSecuredMode();
        return p.getOriginalReportTable().getTableElementsNoGLWithSecuredMode();
    }
}
