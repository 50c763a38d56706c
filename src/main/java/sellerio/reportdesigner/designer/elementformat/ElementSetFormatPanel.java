/*
 * Builds the Data Format tab for one report cell or column. The constructor reads the element's
 * current format and a numeric data-type code, and init picks one of four editor panels from that
 * code. The Apply button reads the editor's format back and stores it on the element. The element,
 * its starting format and the chosen editor are fixed at construction, and each Apply press
 * repaints the ruler panel and marks the report modified.
 */
package sellerio.reportdesigner.designer.elementformat;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.border.TitledBorder;

import sellerio.common.util.internal.DataType;
import sellerio.common.util.internal.LanguageEncoder;
import sellerio.reportdesigner.ReportElements.ReportCell;
import sellerio.reportdesigner.ReportElements.ReportColumn;
import sellerio.reportdesigner.ReportElements.ReportElement;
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
import sellerio.reportdesigner.util.internal.FormatUtil;

public class ElementSetFormatPanel extends JPanel implements ActionListener {

	private ReportMain reportMain;
	private ReportElement elt;
	private JPanel formatPanel;
	private JButton applyButton;
	private IFormat initFormat;
	private int type;
	
	/**
	 * The element is expected to be a ReportCell or ReportColumn. A cell maps its own SQL type
	 * through DataType.mapType, while a column's type is looked up in the report by the column's
	 * info index.
	 */
	public ElementSetFormatPanel(ReportMain reportMain, ReportElement elt) {

		this.reportMain = reportMain;
		this.elt = elt;
		
		if(elt instanceof ReportCell) {
			this.initFormat = ((ReportCell)elt).getDataFormat();
			this.type = DataType.mapType(((ReportCell)elt).getSQLType());
		}
		else if(elt instanceof ReportColumn) {
			this.initFormat = ((ReportColumn)elt).getDataFormat();
			this.type = reportMain.report.getDataType(reportMain.report.getColInfoIndex(((ReportColumn)elt)));
		}
		
		init();
	}


	private void init() {

		/* initialize the panel according to the data type */
		
		boolean allowBarcode = true;
		// Codes 7 and 15 get the string editor and 0 the logical editor. Codes 8, 9 and 10 get the
		// date-time editor with different flag sets, and any other code gets the numeric editor.
		if(type == 7 || type == 15) {
			formatPanel = new StringPanel(reportMain, initFormat);
		}
		else if(type == 0)  {
			// The starting format is cast to LogicalFormat here, so an element with type code 0
			// must hold a LogicalFormat.
			formatPanel = new LogicalPanel(true);
			((LogicalPanel)formatPanel).setFormat(((LogicalFormat)initFormat).getformat());
		}
		else if(type == 9) {
			formatPanel = new DateTimeSamplePanel(reportMain, initFormat, false, true, true);
		}
		else if(type == 8) {
			formatPanel = new DateTimeSamplePanel(reportMain, initFormat, true, false, true);
		}
		else if(type == 10) {
			formatPanel = new DateTimeSamplePanel(reportMain, initFormat, true, true, true);
		}
		else {
			// allowBarcode is never changed, so the numeric editor is always built with barcode
			// support on.
			formatPanel = new NumericSamplePanel(reportMain, initFormat, allowBarcode);
		}

		JPanel topPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		topPanel.add(formatPanel);
		
		JPanel p2 = new JPanel();
		p2.setLayout(new FlowLayout(FlowLayout.CENTER));
		applyButton = new JButton(LanguageEncoder.getText("Apply"));
		applyButton.addActionListener(this);
		p2.add(applyButton);

		this.setLayout(new BorderLayout());
		this.setBorder(new TitledBorder(LanguageEncoder.getText("Data Format...")));

		this.add("Center", topPanel);
		this.add("South", p2);
	}

	/**
	 * selectedFormat only names the kind of format the editor produced, while format is the value
	 * actually stored. If either is null, the element is left as it was.
	 */
	private void setElementDataFormat(IFormat selectedFormat, 
			IFormat format) {

		if(format == null || selectedFormat == null)
			return;

		// apply only when the element's current format is compatible with the selected kind
		if(elt instanceof ReportColumn) {
			IFormat elementFormat = 
				 ((ReportColumn)elt).getDataFormat();
			if(FormatUtil.isFormatAppliabled(selectedFormat, elementFormat)) {
				((ReportColumn)elt).setDataFormat(format); 
			}
		}else if(elt instanceof ReportCell) {
			IFormat elementFormat = ((ReportCell)elt).getDataFormat();
			
			if(FormatUtil.isFormatAppliabled(selectedFormat, elementFormat)) {
				((ReportCell)elt).setDataFormat(format); 
			}
		}
	}

	/**
	 * Only the string editor takes the tabbed pane; for the other three editors this call does
	 * nothing.
	 */
	void setJTabbedPane(JTabbedPane tabbedPane) {
		if(formatPanel instanceof StringPanel)
			((StringPanel)formatPanel).setJTabbedPane(tabbedPane);
	}

	public void actionPerformed(ActionEvent e) {

		Object evtObject = e.getSource();
		if (evtObject == applyButton) {
			IFormat newFormat = null;
			IFormat selectedFormat = null;
			
			// Each branch pairs the editor's result with a fresh format of the same kind for the
			// compatibility check; the LogicalFormat(1) built below serves only as that kind
			// marker.
			if(formatPanel instanceof NumericSamplePanel) {
				newFormat = ((NumericSamplePanel)
						formatPanel).getformat();
				selectedFormat = new NumericFormat();
			}
			else if(formatPanel instanceof DateTimeSamplePanel) {
				newFormat = ((DateTimeSamplePanel)
						formatPanel).getFormat();
				selectedFormat = new DateTimeFormat();
			}
			else if(formatPanel instanceof LogicalPanel) {
				newFormat = new LogicalFormat(((LogicalPanel)
						formatPanel).getFormatInt());
				selectedFormat = new LogicalFormat(1);
			}
			else if(formatPanel instanceof StringPanel) {
				newFormat = ((StringPanel)
						formatPanel).getFormat();
				selectedFormat = new StringFormat();
			}
			
			setElementDataFormat(selectedFormat, 
				newFormat);

			// The repaint and modified flag follow every Apply press, including one where
			// setElementDataFormat left the element unchanged.
			reportMain.designPanel.rulerPanel.repaintPanel();
			reportMain.setModified();
		}
	}
}
