/*
 * A panel lets the user pick one horizontal and one vertical text alignment for the current group
 * and apply both together. Its radio buttons start from the codes the ruler panel reports for the
 * group. Apply sends the two selected codes back, then repaints and marks the report modified.
 */
package sellerio.reportdesigner.designer.groupformat;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;

import sellerio.common.util.internal.LanguageEncoder;
import sellerio.reportdesigner.designer.ReportMain;

/** Class which implements a panel for setting groupalignment of text in
  * report elements
  * 
  * @see ReportElement 
  */

public class GroupSetAlignmentPanel extends JPanel implements ActionListener {

    /** JButton for setting alignment */
    private JButton setLabelAlignmentButton;
    private JRadioButton left;
    private JRadioButton center;
    private JRadioButton right;
    private JRadioButton top;
    private JRadioButton middle;
    private JRadioButton bottom;
    private ReportMain reportMain;
    /**
     * These fields hold the codes read in the constructor; if either is still -1 when init runs,
     * init selects center or top instead.
     */
    private int align=-1;
    private int valign=-1;

    public GroupSetAlignmentPanel(ReportMain reportMain) {
        this.reportMain=reportMain;
        // Both codes are read before init, which needs them to preselect the radio buttons.
        align=reportMain.designPanel.rulerPanel.groupFormatInitHAlignment();
        valign=reportMain.designPanel.rulerPanel.groupFormatInitVAlignment();
        init();
    }

    private void init() {
        // Panel for radiobuttons; alignment codes: 1 = left/top, 0 = center/middle, 2 = right/bottom
        JPanel p1 = new JPanel();
        p1.setLayout(new FlowLayout(FlowLayout.LEFT));
        left=new JRadioButton(LanguageEncoder.getText("Left Alignment"),(align==1));
        center=new JRadioButton(LanguageEncoder.getText("Center Alignment"),(align==0));
        right=new JRadioButton(LanguageEncoder.getText("Right Alignment"),(align==2));
        // No button matches -1, so center is selected to keep the horizontal group from starting
        // with no choice.
        if(align==-1) center.setSelected(true);
        ButtonGroup group=new ButtonGroup();
        group.add(left);
        group.add(center);
        group.add(right);
        p1.add(new JLabel(LanguageEncoder.getText("Horizontal:")));
        p1.add(left);
        p1.add(center);
        p1.add(right);
        JPanel p11 = new JPanel();
        p11.setLayout(new FlowLayout(FlowLayout.LEFT));
        top=new JRadioButton(LanguageEncoder.getText("Top Alignment"),(valign==1));
        middle=new JRadioButton(LanguageEncoder.getText("Middle Alignment"),(valign==0));
        bottom=new JRadioButton(LanguageEncoder.getText("Bottom Alignment"),(valign==2));
        // Likewise, top is chosen for a vertical -1, which matches the fallback of getVSelection.
        if(valign==-1) top.setSelected(true);
        ButtonGroup group2=new ButtonGroup();
        group2.add(top);group2.add(middle);group2.add(bottom);
        p11.add(new JLabel("Vertical   : "));
        p11.add(top);p11.add(middle);p11.add(bottom);
        
        JPanel alignPanel = new JPanel();
        alignPanel.setLayout(new BorderLayout());
        alignPanel.add("North", p1);
        alignPanel.add("Center", p11);


        // Panel for Buttons
        JPanel p2 = new JPanel();
        p2.setLayout(new FlowLayout(FlowLayout.CENTER));
        setLabelAlignmentButton = new JButton(LanguageEncoder.getText("Apply"));
        setLabelAlignmentButton.addActionListener(this);
        p2.add(setLabelAlignmentButton);
        setLayout(new BorderLayout());
        setBorder(new TitledBorder(LanguageEncoder.getText("Alignment...")));
        add("Center",alignPanel);
        add("South",p2);
        
    }

    /**
     * Maps the selected button to its code, 1, 0 or 2; with none selected it returns 0, center,
     * the same default init uses.
     */
    private short getHSelection(){
        if(left.isSelected()) return 1;
        else if(center.isSelected()) return 0;
        else if(right.isSelected()) return 2;
        return 0;
    }
    
    /**
     * Uses the same mapping for the vertical buttons but falls back to 1, top.
     */
    private short getVSelection(){
        if(top.isSelected()) return 1;
        else if(middle.isSelected()) return 0;
        else if(bottom.isSelected()) return 2;
        return 1;
    }
    /**
     * Apply sends the horizontal code before the vertical one, then repaints so the change shows
     * and flags the report as changed.
     */
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == setLabelAlignmentButton) {
        	
        	reportMain.designPanel.rulerPanel.groupFormatSetAlign(getHSelection());
        	reportMain.designPanel.rulerPanel.groupFormatSetVAlign(getVSelection());
        	reportMain.designPanel.rulerPanel.repaintPanel();
        	reportMain.setModified();
        }
    }
}
