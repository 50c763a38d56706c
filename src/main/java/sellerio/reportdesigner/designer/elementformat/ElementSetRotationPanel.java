/*
 * Shows the rotation tab for one report element. Three radio buttons offer no rotation, 90 and -90
 * degrees, and one is pre-selected from the element's current angle. Apply writes the chosen angle
 * back to the element, repaints the ruler panel and marks the report modified.
 */
package sellerio.reportdesigner.designer.elementformat;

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
import sellerio.reportdesigner.ReportElements.ReportElement;
import sellerio.reportdesigner.designer.ReportMain;

public class ElementSetRotationPanel extends JPanel
		implements ActionListener
{
	private JButton setLabelRotationButton;
	private ReportMain reportMain;
	private ReportElement elt;
	private JRadioButton none;
	private JRadioButton clockwise;
	private JRadioButton counterclockwise;
	/**
	 * Holds the angle read at construction. It only decides which button starts selected and is
	 * not updated when Apply is pressed.
	 */
	private double rotation = 0.0;

	public ElementSetRotationPanel(ReportMain r, ReportElement e)
	{
		reportMain = r;
		elt = e;
		rotation = elt.getRotateAngle();
		init();
	}

	private void init()
	{
		JPanel p1 = new JPanel();
		p1.setLayout(new FlowLayout(FlowLayout.LEFT));

		// A button starts selected only on an exact match, so an angle such as 45 leaves all three
		// unselected unless the user picks one.
		none = new JRadioButton(LanguageEncoder.getText("None"), (rotation==0.0));
		clockwise = new JRadioButton(LanguageEncoder.getText("Clockwise"), (rotation==90.0));
		counterclockwise = new JRadioButton(LanguageEncoder.getText("Counterclockwise"), (rotation==-90.0));

		// an angle of -1 is shown as no rotation
		if(rotation==-1.0) {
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
		alignPanel.add("Center", p1);

		JPanel p2 = new JPanel();
		p2.setLayout(new FlowLayout(FlowLayout.CENTER));
		setLabelRotationButton = new JButton(LanguageEncoder.getText("Apply"));
		setLabelRotationButton.addActionListener(this);
		p2.add(setLabelRotationButton);

		this.setLayout(new BorderLayout());
		this.setBorder(new TitledBorder(LanguageEncoder.getText("Rotation...")));

		this.add("Center", alignPanel);
		this.add("South", p2);
	}

	/**
	 * Maps the selected button to its angle. When no button is selected, as with a starting angle
	 * of 45 left untouched, it falls back to 0.0, so Apply then clears the rotation.
	 */
	public double getRotationSelection()
	{
		if (none.isSelected())
			return 0.0;
		else if (clockwise.isSelected())
			return 90.0;
		else if (counterclockwise.isSelected())
			return -90.0;

		return 0.0;
	}

	public void actionPerformed(ActionEvent e)
	{
		if(e.getSource() == setLabelRotationButton) 
		{
			double rot = getRotationSelection();
			elt.setRotateAngle(rot);
			reportMain.designPanel.rulerPanel.repaintPanel();
			reportMain.setModified();
		}
	}

}
