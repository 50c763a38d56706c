package sellerio.reportdesigner.designer;

import sellerio.reportdesigner.ReportElements.ReportElement;

/*
 * The border tab of labels, columns, formulas and charts: the borders and the
 * radius of the element's round corners.
 */

public class SetBorderRoundCornersPanel extends SetBorderPanel {
    public SetBorderRoundCornersPanel(ReportMain reportMain, ReportElement elt){
        super(reportMain, elt, true, true);
    }

    public SetBorderRoundCornersPanel(ReportMain reportMain){
        super(reportMain, null, true, true);
    }
}
