/*
 * Modal dialog that aligns the current group of elements. The user picks one of five radio
 * choices, and Apply passes the matching horizontal or vertical alignment code to the ruler panel.
 * Before any change it snapshots the report; afterwards it records that snapshot as an undo
 * checkpoint and marks the report modified. Apply and Close both end by hiding and disposing the
 * dialog, so it serves a single use per opening.
 */
package sellerio.reportdesigner.designer.groupformat;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;

import sellerio.common.util.internal.LanguageEncoder;
import sellerio.reportdesigner.designer.ReportMain;
import sellerio.reportdesigner.report.Report;

public class GroupAlignmentDialog extends JDialog implements ActionListener
{

	private JButton applyButton;
	private JRadioButton leftAlign;
	private JRadioButton rightAlign;
	private JRadioButton topAlign;
	private JRadioButton bottomAlign;
	private JRadioButton centerAlign;
	private ReportMain reportMain;

	/**
	 * The controls are built before setPosition, because packing and centering need the finished
	 * layout.
	 */
	public GroupAlignmentDialog(ReportMain reportMain) {
		super(reportMain, LanguageEncoder.getText("Group Alignment..."), true);
		this.reportMain = reportMain;
		init();
		setPosition();
	}

	private void setPosition()
	{
		pack();
		// Centers the dialog over the ReportMain window passed to the constructor.
		setLocationRelativeTo(getParent());
	}

	private void init() {
		setBackground(Color.lightGray);
		JPanel contentPane = (JPanel) getContentPane();
		contentPane.setLayout(new BorderLayout());

		leftAlign = new JRadioButton(LanguageEncoder.getText("Group Left Alignment"), true);
		rightAlign = new JRadioButton(LanguageEncoder.getText("Group Right Alignment"), false);
		topAlign = new JRadioButton(LanguageEncoder.getText("Group Top Alignment"), false);
		bottomAlign = new JRadioButton(LanguageEncoder.getText("Group Bottom Alignment"), false);
		centerAlign = new JRadioButton(LanguageEncoder.getText("Center Across Page"), false);

		ButtonGroup group = new ButtonGroup();
		group.add(leftAlign);
		group.add(rightAlign);
		group.add(topAlign);
		group.add(bottomAlign);
		group.add(centerAlign);

		JPanel panel1 = new JPanel();
		panel1.setLayout(new GridLayout(0, 1));
		panel1.setBorder(new TitledBorder(LanguageEncoder.getText("Group Alignment...")));
		panel1.add(leftAlign);
		panel1.add(rightAlign);
		panel1.add(topAlign);
		panel1.add(bottomAlign);
		panel1.add(centerAlign);

		contentPane.add("Center", panel1);

		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
		applyButton = new JButton(LanguageEncoder.getText("Apply"));
		applyButton.addActionListener(this);
		JButton closeButton = new JButton(LanguageEncoder.getText("Close"));
		closeButton.addActionListener(this);
		buttonPanel.add(applyButton);
		buttonPanel.add(closeButton);
		contentPane.add("South", buttonPanel);
		pack();
	}

	public void actionPerformed(ActionEvent e) 
	{		
		if(e.getSource() == applyButton) 
		{
			// The backup must be taken before the ruler panel changes the group, since
			// markUndoCheckPoint is given this pre-change copy afterwards.
			Report backupReport = reportMain.createBackupReport();
			reportMain.menuBar.setUndoEnabled(true);				

			// Left and right set only the horizontal alignment, and top and bottom only the
			// vertical one. Center Across Page is the single choice that sets both, each to 0.
			if(leftAlign.isSelected()) {
				reportMain.designPanel.rulerPanel.groupFormatSetAlign((short) 1);
			}else if(rightAlign.isSelected()) {
				reportMain.designPanel.rulerPanel.groupFormatSetAlign((short) 2);
			}else if(centerAlign.isSelected()) {
				reportMain.designPanel.rulerPanel.groupFormatSetAlign((short) 0);
				reportMain.designPanel.rulerPanel.groupFormatSetVAlign((short) 0);
			}else if(topAlign.isSelected()) {
				reportMain.designPanel.rulerPanel.groupFormatSetVAlign((short) 1);
			}else if(bottomAlign.isSelected()) {
				reportMain.designPanel.rulerPanel.groupFormatSetVAlign((short) 2);
			}

			reportMain.markUndoCheckPoint(backupReport);
			reportMain.setModified();
		}

		// This runs for Close as well as Apply, so every button press ends the dialog.
		setVisible(false);
		dispose();		
	}
}
