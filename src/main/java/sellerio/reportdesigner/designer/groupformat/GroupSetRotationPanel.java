/*
 * Lets the user choose a rotation of 0, 90 or -90 degrees for a group's labels with radio buttons,
 * starting from the ruler panel's current rotation. Apply turns the selection into degrees, sends
 * it to the ruler panel, repaints and marks the report modified.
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

/**
 * Panel for choosing the rotation of a group's labels.
 */
public class GroupSetRotationPanel extends JPanel implements ActionListener {

    private ReportMain reportMain;

    //button
    private JButton setLabelRotationButton;

    //radio button
    private JRadioButton none, clockwise, counterclockwise;

    /**
     * Read once in the constructor; it only sets which radio button starts selected.
     */
    private int rotation = 0;
    
    public GroupSetRotationPanel(ReportMain reportMain) {
        this.reportMain = reportMain;
        this.rotation = reportMain.designPanel.rulerPanel.groupFormatInitRotation();
        init();
    }

    private void init() {
        JPanel p1 = new JPanel();
        p1.setLayout(new FlowLayout(FlowLayout.LEFT));

        // Each button starts selected only on an exact match, so a value such as 45 leaves none of
        // them selected.
        none = new JRadioButton(LanguageEncoder.getText("None"), rotation == 0);
        clockwise = new JRadioButton(LanguageEncoder.getText("Clockwise"), rotation == 90);
        counterclockwise = new JRadioButton(LanguageEncoder.getText("Counterclockwise"), rotation == -90);

        // A value of -1 matches no button, so None is selected explicitly.
        if (rotation == -1) {
            none.setSelected(true);
        }

        ButtonGroup group = new ButtonGroup();

        group.add(none);
        group.add(clockwise);
        group.add(counterclockwise);

        p1.add(new JLabel(LanguageEncoder.getText("Horizontal:")));
        p1.add(none);
        p1.add(clockwise);
        p1.add(counterclockwise);

        JPanel alignPanel = new JPanel();
        alignPanel.setLayout(new BorderLayout());
        alignPanel.add(BorderLayout.CENTER, p1);

        JPanel p2 = new JPanel();
        p2.setLayout(new FlowLayout(FlowLayout.CENTER));

        setLabelRotationButton = new JButton(LanguageEncoder.getText("Apply"));
        setLabelRotationButton.addActionListener(this);
        p2.add(setLabelRotationButton);

        setLayout(new BorderLayout());

        setBorder(new TitledBorder(LanguageEncoder.getText("Rotation...")));
        add(BorderLayout.CENTER, alignPanel);
        add(BorderLayout.SOUTH, p2);
    }
    
    /**
     * Falls back to 0 when no button is selected. This happens when the starting rotation matched
     * none of the choices; for example, 45 gives 0 on Apply.
     */
    private double getRotationSelection() {
        if (none.isSelected()) {
            return 0;
        } else if (clockwise.isSelected()) {
            return 90;
        } else if (counterclockwise.isSelected()) {
            return -90;
        }

        //by default ...
        return 0;
    }

    /**
     * implement actionPerformed() from ActionListener
     *
     */
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == setLabelRotationButton) {
            double rot = getRotationSelection();
            // The angle is sent in degrees as a double, then the panel repaints and the report is
            // marked modified.
            reportMain.designPanel.rulerPanel.groupFormatSetRotation(rot);
            reportMain.designPanel.rulerPanel.repaintPanel();
            reportMain.setModified();
        }
    }
}
