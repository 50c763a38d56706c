package sellerio.reportdesigner.designer.elementformat;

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
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import sellerio.common.util.internal.LanguageEncoder;
import sellerio.reportdesigner.ReportElements.ReportColumn;
import sellerio.reportdesigner.ReportElements.ReportElement;
import sellerio.reportdesigner.designer.ReportMain;
import sellerio.reportdesigner.designer.SetBorderPanel;
import sellerio.reportdesigner.designer.SetBorderRoundCornersPanel;
import sellerio.reportdesigner.designer.SetBoundsPanel;
import sellerio.reportdesigner.designer.SetFontPanel;

/**
 * Modal dialog for one report element's format. Which tabs it gets depends only on the numeric
 * element type from ReportElement.findElementType, and each tab is a panel that edits the element
 * directly.
 */
public class ElementFormatDialog extends JDialog implements ActionListener, ChangeListener
{
	private JButton        closeButton;
	private JTabbedPane    tabbedPane;

	private ReportElement  elt;
	private ReportMain     reportMain;

	// tabbedPane panels:
	private SetBoundsPanel             setBoundsPanel;
	private ElementSetAlignmentPanel   setAlignmentPanel;
	private ElementSetBackgroundColorPanel setBackgroundColorPanel;
	private SetBorderRoundCornersPanel			setBorderRoundCornersPanel;
	private SetBorderPanel		   setBorderPanel;	
	private SetFontPanel               setFontPanel;	
	private ElementSetFormatPanel      setFormatPanel;	
	private ElementSetDualColorPanel   setDualColorsPanel;
  private ElementSetRotationPanel    setRotationPanel;

	private int elementType;

	public ElementFormatDialog(ReportMain reportMain, ReportElement elt)
	{
		// The title and the type checks below both come from findElementType, so the title names
		// the same type the tabs are chosen for.
		super(reportMain, LanguageEncoder.getText("Edit") + " " +
		  ReportElement.getElementTypeName(ReportElement.findElementType(elt))
		  + " " + LanguageEncoder.getText("Attributes ..."), true);
		this.reportMain = reportMain;
		this.elt = elt;
		this.elementType = ReportElement.findElementType(elt);
		init();
		// The dialog is packed and centred on its parent before the fixed size is set, so the
		// centring uses the packed size, not the final one.
		setPosition();
		// Charts and lines get the smaller fixed size because they get fewer tabs.
		if (elementType != ReportElement.CHART && elementType != ReportElement.LINE )
			this.setSize(new Dimension(580, 450));
		else
			this.setSize(new Dimension(350, 300));
	}

	private void setPosition()
	{
		pack();
		setLocationRelativeTo(getParent());
	}

	private void init()
	{
		setBackground(Color.lightGray);

		tabbedPane = new JTabbedPane();
		tabbedPane.addChangeListener(this);

		// idx is the next free tab position, so tabs appear in the order they are inserted here.
		int idx = 0;
		setBoundsPanel = new SetBoundsPanel(reportMain, elt, true);
		tabbedPane.insertTab(LanguageEncoder.getText("Bounds"), null, setBoundsPanel, null, idx++);

		// Grids and lines get no Background Color tab and no Alignment tab.
		if (elementType != ReportElement.GRID && elementType != ReportElement.LINE) {
			    setBackgroundColorPanel = new ElementSetBackgroundColorPanel(reportMain,elt);
		      tabbedPane.insertTab(LanguageEncoder.getText("Background Color"), null, setBackgroundColorPanel, null, idx++);
		}

		// A chart stops here and gets only the Bounds and Background Color tabs.
		if (elementType != ReportElement.CHART) {
			if (elementType != ReportElement.GRID && elementType != ReportElement.LINE) {
				setAlignmentPanel = new ElementSetAlignmentPanel(reportMain, elt);
				tabbedPane.insertTab(LanguageEncoder.getText("Alignment"), null, setAlignmentPanel, null, idx++);

				// An image gets Alignment but not Font, Rotation or Round Corners. It gets the
				// plain Border tab below instead.
				if(elementType != ReportElement.IMAGE) {
        		setFontPanel = new SetFontPanel(reportMain,elt, true);
        		tabbedPane.insertTab(LanguageEncoder.getText("Font Style and Size"), null, setFontPanel, null, idx++);
        		setRotationPanel = new ElementSetRotationPanel(reportMain,elt);
            tabbedPane.insertTab(LanguageEncoder.getText("Rotation"), null, setRotationPanel, null, idx++);

            setBorderRoundCornersPanel = new SetBorderRoundCornersPanel(reportMain,elt);
        		tabbedPane.insertTab(LanguageEncoder.getText("Border / Round Corners"), null, setBorderRoundCornersPanel, null, idx++);
		}
			}

			// This tab and Border / Round Corners never both appear, because that tab requires a
			// type other than image, grid and line.
			if (elementType == ReportElement.IMAGE || elementType == ReportElement.GRID || elementType == ReportElement.LINE) {
    		setBorderPanel = new SetBorderPanel(reportMain, elt, true);
    		tabbedPane.insertTab(LanguageEncoder.getText("Border"), null, setBorderPanel, null, idx++);
			}
			
			// Column elements must be ReportColumn instances for this cast to succeed.
			if (elementType == ReportElement.COLUMN && !reportMain.report.isCrossTabFixedField()) {
		    setDualColorsPanel = new ElementSetDualColorPanel(reportMain, (ReportColumn)elt);
		    tabbedPane.insertTab(LanguageEncoder.getText("Dual Colors"), null, setDualColorsPanel, null, idx++);
			}
			
			if(elementType == ReportElement.COLUMN || elementType == ReportElement.FORMULA) {
				setFormatPanel = new ElementSetFormatPanel(reportMain, elt);
				// Last tab inserted, so idx is not advanced.
				tabbedPane.insertTab(LanguageEncoder.getText("Data Format"), null, setFormatPanel, null, idx);
				// the format panel keeps a reference to the tabbed pane
				setFormatPanel.setJTabbedPane(tabbedPane);
			}
		}
		JPanel contentPane = (JPanel) this.getContentPane();
		contentPane.setLayout(new BorderLayout());
		contentPane.add("Center", tabbedPane);

		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

		closeButton = new JButton(LanguageEncoder.getText("Close"));
		closeButton.addActionListener(this);
		buttonPanel.add(closeButton);

		contentPane.add("South", buttonPanel);
	}

	/**
	 * Close only hides and disposes the dialog. Edits not yet applied in a tab are not written to
	 * the element.
	 */
	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == closeButton) {
			setVisible(false);
			dispose();
		}
	}


	/**
	 * Listening to tab changes, and reinitializing the border / round corners
	 * panel whenever its tab is selected.
	 */
	public void stateChanged(ChangeEvent e) {
		Object srcObject = e.getSource();
		if (srcObject instanceof JTabbedPane) {
			JTabbedPane jTPane = (JTabbedPane)srcObject;
			int selIndex = jTPane.getSelectedIndex();
			// Tab titles go through LanguageEncoder.getText, so the title is matched in the same
			// language. A match also means the tab was created, so setBorderRoundCornersPanel is
			// non-null. The index check covers an empty pane, where the selected index is -1.
			if ( selIndex >= 0 && jTPane.getTitleAt(selIndex).equals(LanguageEncoder.getText("Border / Round Corners")) ) {
				setBorderRoundCornersPanel.reinitializePanel();
			}
		}

	}

} // ElementFormatDialog
