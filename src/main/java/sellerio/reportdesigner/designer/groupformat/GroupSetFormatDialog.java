/*
 * Opens a modal dialog that shows the format editor matching a numeric data-type code, with OK and
 * Cancel buttons. On OK, it passes a new format of the edited kind together with the edited format
 * to GroupSetFormatPanel.setFormulaFormat. The constructor blocks at setVisible(true) because the
 * dialog is modal, so setup and positioning must come before that call. Both buttons close and
 * dispose the dialog.
 */
package sellerio.reportdesigner.designer.groupformat;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

import sellerio.common.util.internal.LanguageEncoder;
import sellerio.reportdesigner.designer.DateTimeSamplePanel;
import sellerio.reportdesigner.designer.LogicalPanel;
import sellerio.reportdesigner.designer.NumericSamplePanel;
import sellerio.reportdesigner.designer.ReportMain;
import sellerio.reportdesigner.designer.StringPanel;
import sellerio.reportdesigner.util.DateTimeFormat;
import sellerio.reportdesigner.util.IFormat;
import sellerio.reportdesigner.util.LogicalFormat;
import sellerio.reportdesigner.util.NumericFormat;
import sellerio.reportdesigner.util.StringFormat;

/**
 * Modal dialog for choosing the data format of a group.
 */
public class GroupSetFormatDialog extends JDialog implements ActionListener {

    //button
    private JButton okButton, cancelButton;

    private ReportMain reportMain;

    /**
     * Starts as the format passed in and is replaced by the edited format when OK is pressed.
     */
    private IFormat initFormat;
    /**
     * Selects the editor in init. GroupSetFormatPanel passes 7, 0, 5 or 10.
     */
    private int type;
    /**
     * The editor panel chosen in init; actionPerformed uses its class to decide which format to
     * read back.
     */
    private JPanel formatPanel;
    private GroupSetFormatPanel groupSetFormatPanel;

    public GroupSetFormatDialog(ReportMain reportMain, GroupSetFormatPanel groupSetFormatPanel, IFormat initFormat, int dataType) {
        super(reportMain, LanguageEncoder.getText("Set Format ..."), true);
        this.reportMain = reportMain;
        this.groupSetFormatPanel = groupSetFormatPanel;
        this.initFormat = initFormat;
        this.type = dataType;
        init();
        // Packs and centers the dialog on its parent before it is shown, since the modal
        // setVisible call does not return until the dialog closes.
        setPosition();
        setVisible(true);
    }

    private void setPosition() {
        pack();
        setLocationRelativeTo(getParent());
    }

    private void init() {
        if (type == 7) {
            formatPanel = new StringPanel(reportMain, initFormat);
        } else if (type == 0) {
            // The cast requires the caller to pass a LogicalFormat whenever the type is 0.
            formatPanel = new LogicalPanel(true);
            ((LogicalPanel) formatPanel).setFormat(((LogicalFormat) initFormat).getformat());
        } else if (type == 9) {
            formatPanel = new DateTimeSamplePanel(reportMain, initFormat, false, true, true);
        } else if (type == 8) {
            formatPanel = new DateTimeSamplePanel(reportMain, initFormat, true, false, true);
        } else if (type == 10) {
            formatPanel = new DateTimeSamplePanel(reportMain, initFormat, true, true, true);
        } else {
            // Any code not listed above, for example 5, gets the numeric editor.
            formatPanel = new NumericSamplePanel(reportMain, initFormat);
        }

        JPanel p2 = new JPanel();
        p2.setLayout(new FlowLayout(FlowLayout.RIGHT));

        okButton = new JButton(LanguageEncoder.getText("OK"));
        okButton.addActionListener(this);

        cancelButton = new JButton(LanguageEncoder.getText("Cancel"));
        cancelButton.addActionListener(this);

        p2.add(okButton);
        p2.add(cancelButton);

        JPanel contentPane = (JPanel) getContentPane();
        contentPane.setLayout(new BorderLayout());
        // The strings "Center" and "South" are the BorderLayout.CENTER and BorderLayout.SOUTH
        // constraints.
        contentPane.add("Center", formatPanel);
        contentPane.add("South", p2);

        pack();
    }

    /**
     * implement actionPerformed() from ActionListener
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == okButton) {
            // The first argument is a new, empty format that names the kind; the second carries
            // the user's settings.
            if (formatPanel instanceof NumericSamplePanel) {
                initFormat = ((NumericSamplePanel) formatPanel).getformat();
                groupSetFormatPanel.setFormulaFormat(new NumericFormat(), initFormat);
            } else if (formatPanel instanceof DateTimeSamplePanel) {
                initFormat = ((DateTimeSamplePanel) formatPanel).getFormat();
                groupSetFormatPanel.setFormulaFormat(new DateTimeFormat(), initFormat);
            } else if (formatPanel instanceof LogicalPanel) {
                // The logical editor returns an int, so it is wrapped in a new LogicalFormat here.
                initFormat = new LogicalFormat(((LogicalPanel) formatPanel).getFormatInt());
                groupSetFormatPanel.setFormulaFormat(new LogicalFormat(1), initFormat);
            } else if (formatPanel instanceof StringPanel) {
                initFormat = ((StringPanel) formatPanel).getFormat();
                groupSetFormatPanel.setFormulaFormat(new StringFormat(), initFormat);
            }
        }

        // Runs for both buttons, so Cancel closes the dialog without calling setFormulaFormat.
        setVisible(false);
        dispose();
    }
}
