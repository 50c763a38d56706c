/*
 * Lets the user choose one of four format kinds with radio buttons, then on Select opens a modal
 * GroupSetFormatDialog seeded with a default format of that kind. On OK, the dialog calls back
 * setFormulaFormat, which hands both formats to the ruler panel, repaints and marks the report
 * modified.
 */
package sellerio.reportdesigner.designer.groupformat;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;

import sellerio.common.util.internal.LanguageEncoder;
import sellerio.reportdesigner.designer.ReportMain;
import sellerio.reportdesigner.util.IFormat;
import sellerio.reportdesigner.util.internal.FormatUtil;

/**
 * Panel for choosing the kind of data format to set on a group.
 */
public class GroupSetFormatPanel extends JPanel implements ActionListener {

    private ReportMain reportMain;

    //buttons
    private JButton selectButton;

    //radio button
    private JRadioButton stringFormat, logicFormat, numericFormat, timeFormat;

    public GroupSetFormatPanel(ReportMain reportMain) {
        this.reportMain = reportMain;
        init();
    }

    private void init() {
        JPanel p1 = new JPanel();
        p1.setLayout(new FlowLayout());

        stringFormat = new JRadioButton(LanguageEncoder.getText("String Format"), false);
        logicFormat = new JRadioButton(LanguageEncoder.getText("Logic Format"), false);
        numericFormat = new JRadioButton(LanguageEncoder.getText("Numeric Format"), false);
        timeFormat = new JRadioButton(LanguageEncoder.getText("Time Format"), false);

        // Selecting String Format up front, inside one ButtonGroup, means exactly one kind is
        // always selected.
        stringFormat.setSelected(true);

        ButtonGroup group = new ButtonGroup();

        group.add(stringFormat);
        group.add(logicFormat);
        group.add(numericFormat);
        group.add(timeFormat);

        p1.add(stringFormat);
        p1.add(logicFormat);
        p1.add(numericFormat);
        p1.add(timeFormat);

        JPanel p2 = new JPanel();
        p2.setLayout(new FlowLayout(FlowLayout.CENTER));

        selectButton = new JButton(LanguageEncoder.getText("Select"));
        selectButton.addActionListener(this);
        p2.add(selectButton);

        setLayout(new BorderLayout());

        setBorder(new TitledBorder(LanguageEncoder.getText("Data Format...")));
        add(BorderLayout.CENTER, p1);
        add(BorderLayout.SOUTH, p2);
    }

    /**
     * Called by GroupSetFormatDialog on OK. selectedFormat identifies the kind of format and
     * initFormat holds its settings.
     */
    public void setFormulaFormat(IFormat selectedFormat, IFormat initFormat) {
        reportMain.designPanel.rulerPanel.groupFormatSetDataFormat(selectedFormat, initFormat);
        reportMain.designPanel.rulerPanel.repaintPanel();
        reportMain.setModified();
    }

    /**
     * implement actionPerformed() from ActionListener
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        // All four defaults are built on every action, though only one is used. The codes match
        // the branches in GroupSetFormatDialog.init; for example, 10 gives the date-time editor.
        IFormat string = FormatUtil.createFormat(7);
        IFormat logic = FormatUtil.createFormat(0);
        IFormat time = FormatUtil.createFormat(10);
        IFormat numeric = FormatUtil.createFormat(5);

        if (e.getSource() == selectButton) {
            // Exactly one of these branches fires. Each dialog is modal, so its constructor
            // returns only after the user closes it.
            if (stringFormat.isSelected()) {
                new GroupSetFormatDialog(reportMain, this, string, 7);
            }
            if (logicFormat.isSelected()) {
                new GroupSetFormatDialog(reportMain, this, logic, 0);
            }
            if (numericFormat.isSelected()) {
                new GroupSetFormatDialog(reportMain, this, numeric, 5);
            }
            if (timeFormat.isSelected()) {
                new GroupSetFormatDialog(reportMain, this, time, 10);
            }
        }
    }
}
