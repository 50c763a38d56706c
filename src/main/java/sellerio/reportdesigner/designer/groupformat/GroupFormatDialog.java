/*
 * Modal tabbed dialog for formatting a group of elements of one type. init builds a set of tabs
 * that depends on the element type, each tab being its own format panel built against the same
 * ReportMain, and the dialog itself offers only Close. Panel fields for tabs that a type does not
 * get stay null, so code touching them must check the element type first.
 */
package sellerio.reportdesigner.designer.groupformat;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import sellerio.common.util.internal.LanguageEncoder;
import sellerio.reportdesigner.ReportElements.ReportElement;
import sellerio.reportdesigner.designer.ReportMain;
import sellerio.reportdesigner.designer.SetBorderPanel;
import sellerio.reportdesigner.designer.SetBorderRoundCornersPanel;
import sellerio.reportdesigner.designer.SetFontPanel;

public class GroupFormatDialog extends JDialog implements ActionListener {

	private JButton closeButton;
	private JTabbedPane tabbedPane;
	private ReportMain reportMain;
	private GroupSetBoundsPanel setBoundsPanel;	
	private GroupSetAlignmentPanel setAlignmentPanel;
	private GroupSetRotationPanel setRotationPanel;
	private GroupSetBackgroundColorPanel setBackgroundColorPanel;
	private SetFontPanel setFontPanel;
	private GroupSetFormatPanel setFormatPanel;
	private GroupSetDualColorsPanel groupSetDualColorsPanel;
	private SetBorderPanel setBorderPanel;
	private SetBorderRoundCornersPanel setBorderRoundCornersPanel;

	/**
	 * Compared against ReportElement constants in init to choose the tabs, and not changed after
	 * construction.
	 */
	private int elementType;

	public GroupFormatDialog(ReportMain reportMain, int elementType) {
		super(reportMain,
			  LanguageEncoder.getText("Group") + " " + ReportElement.getElementTypeName(elementType) + " Format ...", true);
		this.elementType = elementType;
		this.reportMain = reportMain;

		init();
		setPosition();
		// The fixed 620 by 460 size is set after pack, replacing the packed size.
		setSize(new Dimension(620, 460));
	}

	private void setPosition()
	{
		pack();
		setLocationRelativeTo(getParent());
	}

	private void init() {
		setBackground(Color.lightGray);

		tabbedPane = new JTabbedPane();
		// idx is the position for the next tab. Each insertion advances it, so tabs appear in the
		// order they are added, but for Dual Colors, which goes ahead of Data Format as in the
		// element dialog.
		int idx = 0;

		setBoundsPanel = new GroupSetBoundsPanel(reportMain);
		tabbedPane.insertTab(LanguageEncoder.getText("Set Bounds"), null, setBoundsPanel, null, idx++);

		// Grids and lines get no alignment, rotation, font or background tabs.
		if(!(elementType == ReportElement.GRID || elementType == ReportElement.LINE)) {
			setAlignmentPanel = new GroupSetAlignmentPanel(reportMain);
			tabbedPane.insertTab(LanguageEncoder.getText("Alignment"), null, setAlignmentPanel, null, idx++);

			setRotationPanel = new GroupSetRotationPanel(reportMain);
			tabbedPane.insertTab(LanguageEncoder.getText("Rotation"), null, setRotationPanel, null, idx++);

			setFontPanel = new SetFontPanel(reportMain, true);
			tabbedPane.insertTab(LanguageEncoder.getText("Font Style and Size"), null, setFontPanel, null, idx++);

			setBackgroundColorPanel = new GroupSetBackgroundColorPanel(reportMain);
			tabbedPane.insertTab(LanguageEncoder.getText("Background Color"), null, setBackgroundColorPanel, null, idx++);

		}

		// Grids, images and lines get the plain border panel; every other type gets the border and
		// round-corners panel.
		if(!(elementType == ReportElement.GRID || elementType == ReportElement.IMAGE || elementType == ReportElement.LINE)) {
			setBorderRoundCornersPanel = new SetBorderRoundCornersPanel(reportMain);
			tabbedPane.insertTab(LanguageEncoder.getText("Border / Round Corners"), null, setBorderRoundCornersPanel, null,
								idx++);
		}
		else {
			setBorderPanel = new SetBorderPanel(reportMain, true);
			tabbedPane.insertTab(LanguageEncoder.getText("Border"), null, setBorderPanel, null, idx++);
		}

		// Only columns and formulas get a data format tab, and only columns get dual colors.
		if(elementType == ReportElement.COLUMN || elementType == ReportElement.FORMULA) {  
		  setFormatPanel = new GroupSetFormatPanel(reportMain);
		  // For a column, the tabs run Set Bounds 0, Alignment 1, Rotation 2, Font 3, Background 4
		  // and Border / Round Corners 5. Data Format is inserted at 6, then Dual Colors is also
		  // inserted at 6, which moves Data Format to 7. A formula keeps Data Format at 6 as its
		  // last tab.
		  tabbedPane.insertTab(LanguageEncoder.getText("Data Format"), null, setFormatPanel, null, idx);
		}

		if(elementType == ReportElement.COLUMN) {
		  groupSetDualColorsPanel = new GroupSetDualColorsPanel(reportMain);
		  tabbedPane.insertTab(LanguageEncoder.getText("Dual Colors"), null, groupSetDualColorsPanel, null, idx++);
		}

		JPanel contentPane = (JPanel) getContentPane();
		contentPane.setLayout(new BorderLayout());
		contentPane.add("Center", tabbedPane);

		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		closeButton = new JButton(LanguageEncoder.getText("Close"));
		closeButton.addActionListener(this);
		buttonPanel.add(closeButton);
		contentPane.add("South", buttonPanel);
		pack();
	}

	/**
	 * The dialog applies nothing itself; the close button only hides and disposes it.
	 */
	public void actionPerformed(ActionEvent e) {
		if(e.getSource() == closeButton) {
			setVisible(false);
			dispose();
		}
	}
}
