/*
 * Edits the second, alternating style of a report column. It covers the rule that decides when the
 * style switches (every N rows, on row break, or when chosen columns change value) and the second
 * background color, font, font color and underline. init copies the column's current values into
 * fields and builds the controls. setDualEnabled keeps the controls' enabled state in step with
 * the checkbox and radio buttons. The Background Color and Font Style buttons open dialogs that
 * are created once and reused; their results are read only when Apply is pressed. Apply checks the
 * input, updates the fields and then writes every value to the column in one step.
 */
package sellerio.reportdesigner.designer.elementformat;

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

public class ElementSetDualColorPanel extends JPanel implements ActionListener, ItemListener 
{
  
    private final static Logger LOGGER = Logger.getLogger(ElementSetDualColorPanel.class.getName());

	private JButton bgColorButton;
	private JButton fontStyleButton;
	private JCheckBox dualCheck;
	private JRadioButton rowIndexButton, rowBreakButton, columnValueButton;
	private JTextField indexField;
	private JList columnList;

	private ReportColumn column;
	private ReportMain reportMain;
	private ColorDialog bgColorDialog;
	private SetFontDialog fontStyleDialog;	

	/**
	 * These fields hold the values that Apply writes. A rowIndex of 0 and a null colInfoIndex each
	 * mean that rule is off.
	 */
	private Color bgColor, fontColor;
	private Font font;
	private boolean isUnderline;
	
	private int rowIndex;
	private boolean rowBreak;
	private int[] colInfoIndex;
	
	private JButton setDualColorButton;

	public ElementSetDualColorPanel(ReportMain reportMain, ReportColumn column)
	{
	    this.reportMain = reportMain;
	    this.column = column;	    				
		init();
	}

	private void init()
	{

		// These defaults survive only when column is null; otherwise the column's own second-style
		// values replace them.
		bgColor = new Color (233, 233, 233);
		fontColor = Color.black;	
		boolean isAdjustFont = reportMain.report == null ? true : reportMain.report.isAdjustFont();				
		font = new Font("Dialog", Font.PLAIN, QbUtil.getAdjustedFont(12, isAdjustFont));
		rowIndex = 0;
		rowBreak = false;
		colInfoIndex = null;
		if (column != null) {
		    bgColor = column.getBgColor2();
		    fontColor = column.getFontColor2();
		    font = column.getFont2();
			rowIndex = column.getAlternateRow();
			rowBreak = column.isDualColorOnRowBreak();
			colInfoIndex = column.getDualColorColInfoIndex();
	 		// isUnderline is assigned only here, so it stays false when there is no column.
	 		isUnderline = column.isUnderline2();
		} 
		
		JPanel p1 = new JPanel();
		// p1
		p1.setBorder(new TitledBorder(LanguageEncoder.getText("Set Dual Colors")));		
		p1.setLayout(new BorderLayout());
			JPanel upperPanel = new JPanel();
			upperPanel.setLayout(new BorderLayout());
				
				JPanel dualCheckPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
				// The checkbox starts checked if any rule is active. For example, rowIndex 3
				// checks it, and 0, false and null together leave it unchecked.
				dualCheckPanel.add(dualCheck = new JCheckBox(LanguageEncoder.getText("Enable Dual Colors"), 
				  (rowIndex > 0 || rowBreak || colInfoIndex != null)));
				dualCheck.addItemListener(this);
				
				JPanel radioButtonPanel = new JPanel();
				radioButtonPanel.setBorder(new TitledBorder(""));
				radioButtonPanel.setLayout(new BorderLayout());
					JPanel indexPanel = new JPanel();
					indexPanel.setLayout(new GridLayout(1,2));	
					indexPanel.add(rowIndexButton = new JRadioButton(LanguageEncoder.getText("Row Index"), (rowIndex > 0)));
					rowIndexButton.addItemListener(this);
					// The field shows the stored count, or "0" when the row-index rule is off.
					indexPanel.add(indexField = new JTextField(rowIndex + "", 5));
			
					JPanel breakPanel = new JPanel();
					breakPanel.setLayout(new GridLayout(1,2));
					// This radio has no listener of its own. Selecting it deselects the radio that
					// was selected, which fires that radio's listener, so the index field and
					// column list still get disabled.
					breakPanel.add(rowBreakButton = new JRadioButton(LanguageEncoder.getText("Row Break"), rowBreak));

					JPanel columnPanel = new JPanel();
					columnPanel.setLayout(new GridLayout(1,2));
					columnPanel.add(columnValueButton = new JRadioButton(LanguageEncoder.getText("Column Value Change"), (colInfoIndex != null)));
					columnValueButton.addItemListener(this);			
					// The list holds one entry per report.colInfo element in order, so the
					// selected indices are positions in that array.
					String[] columnNames = new String[reportMain.report.colInfo.length];
					for (int i = 0; i < columnNames.length; i++) {
						columnNames[i] = reportMain.report.colInfo[i].getName();
					}
					columnList = new JList(columnNames);
					if (colInfoIndex != null) columnList.setSelectedIndices(colInfoIndex);
					columnPanel.add(new JScrollPane(columnList));								
				
				radioButtonPanel.add(indexPanel, BorderLayout.NORTH);
				radioButtonPanel.add(breakPanel, BorderLayout.CENTER);
				radioButtonPanel.add(columnPanel, BorderLayout.SOUTH);
				
				upperPanel.add(dualCheckPanel, BorderLayout.NORTH);
				upperPanel.add(radioButtonPanel, BorderLayout.CENTER);
				upperPanel.add(new JPanel(), BorderLayout.SOUTH);
			
			JPanel optionPanel = new JPanel();
			optionPanel.setLayout(new GridLayout(1,2,5,5));	
			optionPanel.add(bgColorButton = new JButton(LanguageEncoder.getText("Background Color")));
			bgColorButton.addActionListener(this);
			optionPanel.add(fontStyleButton = new JButton(LanguageEncoder.getText("Font Style")));
			fontStyleButton.addActionListener(this);			

			// The group makes the three rules exclusive, so at most one is stored as active.
			ButtonGroup group = new ButtonGroup();
			group.add(rowIndexButton);
			group.add(rowBreakButton);
			group.add(columnValueButton);

		p1.add(upperPanel, BorderLayout.CENTER);
		p1.add(optionPanel, BorderLayout.SOUTH);
		
		// This call must come after every control it reads has been created.
		setDualEnabled();		
		
		// add button panel
		JPanel p2 = new JPanel();
		p2.setLayout(new FlowLayout(FlowLayout.CENTER));
		setDualColorButton = new JButton(LanguageEncoder.getText("Apply"));		
		setDualColorButton.addActionListener(this);
		p2.add(setDualColorButton);

		setLayout(new BorderLayout());
		add(BorderLayout.CENTER, p1);
		add(BorderLayout.SOUTH, p2);
	}

	public void itemStateChanged(ItemEvent e)
	{
		setDualEnabled();
	}
	
	private void setDualEnabled() {
		rowIndexButton.setEnabled(dualCheck.isSelected());
		rowBreakButton.setEnabled(dualCheck.isSelected());
		indexField.setEnabled(rowIndexButton.isSelected());
		columnValueButton.setEnabled(dualCheck.isSelected());
		if (columnList != null) columnList.setEnabled(columnValueButton.isSelected());
		bgColorButton.setEnabled(dualCheck.isSelected());
		fontStyleButton.setEnabled(dualCheck.isSelected());				
	}


	private void setColumnDualColors() {
		column.setAlternateRow(rowIndex);
		column.setDualColorOnRowBreak(rowBreak);
		column.setDualColorColInfoIndex(colInfoIndex);
		column.setBgColor2(bgColor);	    	
	  column.setFontColor2(fontColor);
	  column.setFont2(font);
	  column.setUnderline2(isUnderline);
	}

	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == bgColorButton)
		{
		    // The dialog is built once with the current color. Later clicks reopen the same
		    // instance, which keeps the previous pick.
		    if (bgColorDialog == null) {
		        bgColorDialog = new ColorDialog(reportMain, true, 4, bgColor); 
		    }
		    bgColorDialog.setVisible(true);
		}
		
	    else if (e.getSource() == fontStyleButton)
	    {	        	        	        
	        // Like the color dialog, this is built once from the current font, underline and font
	        // color, and then reused.
	        if (fontStyleDialog == null) {
	            fontStyleDialog = new SetFontDialog(reportMain, font, isUnderline,fontColor, 4);
	        }
	        fontStyleDialog.setVisible(true);
	    }
	    	    	    
	    else if (e.getSource() == setDualColorButton)
		{
	        
	        // set index, row and column info
	        if (dualCheck.isSelected()) {
	            if (rowIndexButton.isSelected()) {
	                try {
	                    // Surrounding spaces are ignored, so " 3 " gives 3. Entering "0" stores 0,
	                    // which later reads back as the rule being off.
	                    rowIndex = Integer.parseInt(indexField.getText().trim());
	                } catch (NumberFormatException ex) {
	                    LOGGER.log(Level.FINEST, "Number of rows: invalid number", ex);
	                    JMessageDialog.errorDialog(this, LanguageEncoder.getText("Number of rows must be an integer."));
	                    // Returning here leaves rowIndex and the column unchanged, so a bad number
	                    // applies nothing.
	                    return;
	                }	          
	            } else {
	                rowIndex = 0;
	            }
                
	            rowBreak = rowBreakButton.isSelected();
                
	            if (columnValueButton.isSelected()) {
	                // With no column selected the apply stops. rowIndex and rowBreak are already
	                // updated in the fields, but the column itself is not yet written.
	                if (columnList.getSelectedIndices() == null || 
	                		columnList.getSelectedIndices().length == 0) {
	                    JMessageDialog.errorDialog(this,
	                    		LanguageEncoder.getText("You must select at least one column which the value change is based on"));
	                    return;
	                }
	                colInfoIndex = columnList.getSelectedIndices();
	            }
	            else {
	                colInfoIndex = null;
	            }
	        }
	        else { // When dual color is disabled
	            // Turning dual colors off clears only the three rules. The second color, font and
	            // underline are still written below.
	            rowIndex = 0;
	            rowBreak = false;
	            colInfoIndex = null;
	        }	            	      	    
	        
	        
	        // The dialogs are read only if they were opened. Otherwise the values loaded from the
	        // column in init are written back unchanged.
	        if (bgColorDialog != null) {
	            bgColor = bgColorDialog.getColor();
	        }
	        
	        if (fontStyleDialog != null) {
	            fontColor = fontStyleDialog.getFontColor();
	            font = fontStyleDialog.getFont();
	            isUnderline = fontStyleDialog.isUnderline();
	        }	                	        	                		    
	            
	        // All seven settings are written together, so the column never holds a mix of old and
	        // new values from one apply.
	        setColumnDualColors();
	        
			reportMain.designPanel.rulerPanel.repaintPanel();
			reportMain.setModified();
		}
	}

}
