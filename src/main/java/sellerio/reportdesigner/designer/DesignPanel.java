package sellerio.reportdesigner.designer;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

/*
 * The design area of the main window: the sections in a scroll pane with the ruler on top.
 */

public class DesignPanel extends JPanel {
    public RulerPanel rulerPanel;

    public DesignPanel(ReportMain reportMain){
        super(new BorderLayout());
        rulerPanel = new RulerPanel(reportMain);
        JScrollPane scroll = new JScrollPane(rulerPanel);
        scroll.setColumnHeaderView(rulerPanel.ruler);
        scroll.getVerticalScrollBar().setUnitIncrement(16);
        add(scroll, BorderLayout.CENTER);
    }
}
