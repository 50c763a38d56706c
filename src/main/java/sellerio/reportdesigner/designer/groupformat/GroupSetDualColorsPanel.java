/*
 * Edits a column's alternate ("dual") coloring: a second background color, font, font color and
 * underline, applied by a row count, on row breaks, or when chosen columns change value. The
 * constructor asks the ruler panel for the column to start from. init copies that column's
 * settings into fields and builds the controls, and setDualEnabled keeps the controls enabled in
 * step with the check box and radio buttons. Apply reads the controls and any color or font dialog
 * that was opened, then passes the values back through the ruler panel, repaints and marks the
 * report modified.
 */
package sellerio.reportdesigner.designer.groupformat;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import sellerio.common.util.internal.JMessageDialog;
import sellerio.common.util.internal.LanguageEncoder;
import sellerio.common.util.internal.QbUtil;
import sellerio.reportdesigner.ReportElements.ReportColumn;
import sellerio.reportdesigner.designer.ColorDialog;
import sellerio.reportdesigner.designer.ReportMain;
import sellerio.reportdesigner.designer.SetFontDialog;

public class GroupSetDualColorsPanel extends JPanel implements ActionListener, ItemListener {

    /**
     * Used only to record, at FINEST level, a row count that failed to parse.
     */
    private static final Logger LOGGER = Logger.getLogger(GroupSetDualColorsPanel.class.getName());
    //button
    private JButton bgColorButton, fontStyleButton, applyButton;

    //check box
    private JCheckBox dualCheck;

    //Radio button
    private JRadioButton rowIndexButton, rowBreakButton, columnValueButton;

    /**
     * Holds the row count as text; it is parsed only on Apply, and only when Row Index is chosen.
     */
    private JTextField indexField;

    /**
     * Lists the report's colInfo names in order, so a selected list index i is also the index of
     * colInfo[i].
     */
    private JList columnList;

    //ReportColumn 
    private ReportColumn column;

    private ReportMain reportMain;

    //Other dialogs
    private ColorDialog bgColorDialog, fontColorDialog;

    private SetFontDialog fontStyleDialog;

    //Data
    private Color bgColor, fontColor;
    private Font font;
    private boolean isUnderline;
    /**
     * A value of 0 means row-index mode is off; init selects the Row Index radio only when the
     * value is above 0.
     */
    private int rowIndex;
    private boolean rowBreak;
    /**
     * A null value means column-value mode is off; otherwise it holds the list indices saved on
     * the column.
     */
    private int[] colInfoIndex;  //Indices into colInfo

    public GroupSetDualColorsPanel(ReportMain reportMain) {

        this.reportMain = reportMain;
        // May be null; init then keeps its built-in defaults and starts with dual colors disabled.
        this.column = reportMain.designPanel.rulerPanel.groupFormatDualColorsInitColumn();

        //data init
        init();
    }

    private void init() {
        //Data
        bgColor = new Color(233, 233, 233);
        fontColor = Color.black;

        // With no report loaded, font adjustment defaults to on; size 12 is passed through
        // QbUtil.getAdjustedFont using this flag.
        boolean isAdjustFont = true;
        if (reportMain.report == null) {
            isAdjustFont = true;
        } else {
            isAdjustFont = reportMain.report.isAdjustFont();
        }
        font = new Font("Dialog", Font.PLAIN, QbUtil.getAdjustedFont(12, isAdjustFont));

        rowIndex = 0;
        rowBreak = false;
        colInfoIndex = null;
        // Stored values on the column replace the defaults, so the dialogs open with the column's
        // current second colors and font.
        if (column != null) {
            bgColor = column.getBgColor2();
            fontColor = column.getFontColor2();
            isUnderline = column.isUnderline2();
            font = column.getFont2();
            rowIndex = column.getAlternateRow();
            rowBreak = column.isDualColorOnRowBreak();
            colInfoIndex = column.getDualColorColInfoIndex();
        }

        JPanel p1 = new JPanel();
        p1.setBorder(new TitledBorder(LanguageEncoder.getText("Set Dual Colors")));
        p1.setLayout(new BorderLayout());

        JPanel upperPanel = new JPanel();
        upperPanel.setLayout(new BorderLayout());

        JPanel dualCheckPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        // Starts checked when any mode is already active; for example rowIndex 3, or a non-null
        // colInfoIndex, turns it on.
        dualCheckPanel.add(dualCheck = new JCheckBox(LanguageEncoder.getText("Enable Dual Colors"), (rowIndex > 0 || rowBreak || colInfoIndex != null)));
        dualCheck.addItemListener(this);

        ButtonGroup group = new ButtonGroup();

        JPanel radioButtonPanel = new JPanel();
        radioButtonPanel.setBorder(new TitledBorder(""));
        radioButtonPanel.setLayout(new BorderLayout());

        JPanel indexPanel = new JPanel();
        indexPanel.setLayout(new GridLayout(1, 2));
        indexPanel.add(rowIndexButton = new JRadioButton(LanguageEncoder.getText("Row Index"), rowIndex > 0));
        rowIndexButton.addItemListener(this);

        // Shows the stored count, or "0" when row-index mode is off.
        indexPanel.add(indexField = new JTextField(rowIndex + "", 5));

        group.add(rowIndexButton);

        JPanel breakPanel = new JPanel();
        breakPanel.setLayout(new GridLayout(1, 2));
        // This button needs no listener of its own. Selecting it deselects another button in the
        // group, and that button's listener refreshes the enabled states. If no button was
        // selected before, the field and list are already disabled.
        breakPanel.add(rowBreakButton = new JRadioButton(LanguageEncoder.getText("Row Break"), rowBreak));
        group.add(rowBreakButton);

        JPanel columnPanel = new JPanel();
        columnPanel.setLayout(new GridLayout(1, 2));
        columnPanel.add(columnValueButton = new JRadioButton(LanguageEncoder.getText("Column Value Change"), (colInfoIndex != null)));
        columnValueButton.addItemListener(this);
        group.add(columnValueButton);

        // The array is empty when there is no report; otherwise it has one name per colInfo entry.
        String[] columnNames = new String[reportMain.report == null ? 0 : reportMain.report.colInfo.length];
        for (int i = 0; i < columnNames.length; i++) {
            columnNames[i] = reportMain.report.colInfo[i].getName();
        }

        columnList = new JList(columnNames);
        if (colInfoIndex != null) {
            // Restores the saved selection so that Apply resends the same indices unless the user
            // changes them.
            columnList.setSelectedIndices(colInfoIndex);
        }

        columnPanel.add(new JScrollPane(columnList));

        radioButtonPanel.add(indexPanel, BorderLayout.NORTH);
        radioButtonPanel.add(breakPanel, BorderLayout.CENTER);
        radioButtonPanel.add(columnPanel, BorderLayout.SOUTH);

        upperPanel.add(dualCheckPanel, BorderLayout.NORTH);
        upperPanel.add(radioButtonPanel, BorderLayout.CENTER);
        upperPanel.add(new JPanel(), BorderLayout.SOUTH);

        JPanel optionPanel = new JPanel();
        optionPanel.setLayout(new GridLayout(1, 2, 5, 5));
        optionPanel.add(bgColorButton = new JButton(LanguageEncoder.getText("Background Color")));
        bgColorButton.addActionListener(this);

        optionPanel.add(fontStyleButton = new JButton(LanguageEncoder.getText("Font Style")));
        fontStyleButton.addActionListener(this);

        p1.add(upperPanel, BorderLayout.CENTER);
        p1.add(optionPanel, BorderLayout.SOUTH);
        // This must run after every control it reads exists, which is why it follows the building
        // of the buttons, field and list.
        setDualEnabled();

        JPanel p2 = new JPanel();
        p2.setLayout(new FlowLayout(FlowLayout.CENTER));

        applyButton = new JButton(LanguageEncoder.getText("Apply"));
        applyButton.addActionListener(this);

        p2.add(applyButton);
        setDualEnabled();

        setLayout(new BorderLayout());

        setBorder(new TitledBorder(LanguageEncoder.getText("Set Dual Colors")));
        add(BorderLayout.NORTH, p1);
        add(BorderLayout.SOUTH, p2);
    }

    /**
     * when item is clicked, enable other item
     */
    @Override
    public void itemStateChanged(ItemEvent e) {
        // Any change to the check box, the Row Index radio or the Column Value radio recomputes
        // all enabled states.
        setDualEnabled();
    }

    /**
     * The mode radios and the color and font buttons follow the check box. The index field and
     * column list follow only their own radio button.
     */
    private void setDualEnabled() {
        rowIndexButton.setEnabled(dualCheck.isSelected());
        rowBreakButton.setEnabled(dualCheck.isSelected());
        indexField.setEnabled(rowIndexButton.isSelected());
        columnValueButton.setEnabled(dualCheck.isSelected());
        if (columnList != null) {
            columnList.setEnabled(columnValueButton.isSelected());
        }
        bgColorButton.setEnabled(dualCheck.isSelected());
        fontStyleButton.setEnabled(dualCheck.isSelected());
    }

    /**
     * implement actionPerformed() from ActionListener
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == bgColorButton) {
            if (bgColorDialog == null) {
                // The dialog is built on first use and then reused, so reopening it shows the last
                // choice; Apply reads it back later.
                bgColorDialog = new ColorDialog(reportMain, true, 4, bgColor);
            }
            bgColorDialog.setVisible(true);
            return;
        } else if (e.getSource() == fontStyleButton) {
            if (fontStyleDialog == null) {
                // Built once from the current font, underline flag and font color, then reused on
                // later clicks.
                fontStyleDialog = new SetFontDialog(reportMain, font, isUnderline, fontColor, 4);
            }
            fontStyleDialog.setVisible(true);
            return;
        } else if (e.getSource() == applyButton) {

            //Prepare data
            if (dualCheck.isSelected()) {
                if (rowIndexButton.isSelected()) {
                    try {
                        // If the text does not parse, for example "abc", an error is shown and the
                        // method returns before anything is applied.
                        rowIndex = Integer.parseInt(indexField.getText());
                    } catch (NumberFormatException ex) {
                        LOGGER.log(Level.FINEST, "Number of rows: Invalid number", ex);
                        JMessageDialog.errorDialog(this, LanguageEncoder.getText("Number of rows must be an integer."));
                        return;
                    }
                } else {
                    rowIndex = 0;
                }

                rowBreak = rowBreakButton.isSelected();

                if (columnValueButton.isSelected()) {
                    // Column-value mode needs at least one selected column; otherwise nothing is
                    // applied.
                    if (columnList.getSelectedIndices() == null || columnList.getSelectedIndices().length == 0) {
                        JMessageDialog.errorDialog(this, LanguageEncoder.getText("You must select at least one column which the value change is based on"));
                        return;
                    }
                    colInfoIndex = columnList.getSelectedIndices();
                } else {
                    colInfoIndex = null;
                }
            } else {
                // Unchecking clears all three modes, but the colors and font below are still sent
                // with the call.
                rowIndex = 0;
                rowBreak = false;
                colInfoIndex = null;
            }

            // A dialog's value is read only if that dialog was opened; otherwise the value loaded
            // in init is kept.
            if (bgColorDialog != null) {
                bgColor = bgColorDialog.getColor();
            }
            if (fontColorDialog != null) {
                fontColor = fontColorDialog.getColor();
            }
            if (fontStyleDialog != null) {
                font = fontStyleDialog.getFont();
                isUnderline = fontStyleDialog.isUnderline();
                // The font dialog's color replaces any font color read above, because it is
                // assigned last.
                fontColor = fontStyleDialog.getFontColor();
            }

            //Apply changes
            reportMain.designPanel.rulerPanel.groupFormatSetColumnDualColors(rowIndex, rowBreak, colInfoIndex, bgColor, fontColor, font, isUnderline);
            // Repaints so the new colors show, and marks the report modified so the change is
            // saved.
            reportMain.designPanel.rulerPanel.repaintPanel();
            reportMain.setModified();
        }
    }
}
