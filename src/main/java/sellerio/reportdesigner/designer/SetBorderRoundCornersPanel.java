package sellerio.reportdesigner.designer;

import sellerio.reportdesigner.ReportElements.ReportElement;

/*
 * The border tab of labels, columns, formulas and charts. The report model
 * keeps no corner setting, so the form sets the borders only.
 */

public class SetBorderRoundCornersPanel extends SetBorderPanel {
    public SetBorderRoundCornersPanel(ReportMain reportMain, ReportElement elt){
        super(reportMain, elt, true);
    }

    public SetBorderRoundCornersPanel(ReportMain reportMain){
        super(reportMain, null, true);
    }
}
