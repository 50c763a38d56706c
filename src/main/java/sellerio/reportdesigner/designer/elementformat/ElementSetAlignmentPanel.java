/*
 * Shows two radio groups, one for horizontal and one for vertical alignment, each preselected from
 * the element's current numeric code: 1, 0 and 2 stand for left, center and right, or for top,
 * middle and bottom. The element is untouched until Apply is pressed. actionPerformed then turns
 * both selections back into codes, writes them to the element, repaints the ruler panel and marks
 * the report modified.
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

/**
 * Panel to set alignment for selected Label/Column.
 */

public class ElementSetAlignmentPanel extends JPanel implements ActionListener
{
	private ReportMain reportMain;
	private ReportElement elt;

	private JButton setLabelAlignmentButton;
	private JRadioButton left, center, right;
	private JRadioButton top, middle, bottom;

	public ElementSetAlignmentPanel(ReportMain reportMain, ReportElement elt)
	{
		this.reportMain = reportMain;
		this.elt = elt;
		init();
	}

	private void init()
	{
		JPanel p1 = new JPanel();
		p1.setLayout(new FlowLayout(FlowLayout.LEFT));

		// The radio is preselected only when the code matches, so a code other than 0, 1 or 2
		// leaves the whole group unselected.
		left = new JRadioButton(LanguageEncoder.getText("Left Alignment"), (elt.getAlign() == 1));
		center = new JRadioButton(LanguageEncoder.getText("Center Alignment"), (elt.getAlign() == 0));
		right = new JRadioButton(LanguageEncoder.getText("Right Alignment"), (elt.getAlign() == 2));

		// The group keeps at most one horizontal choice selected, so getHSelection sees a single
		// match.
		ButtonGroup group = new ButtonGroup();
		group.add(left);
		group.add(center);
		group.add(right);

		p1.add(new JLabel(LanguageEncoder.getText("Horizontal:")));
		p1.add(left);
		p1.add(center);
		p1.add(right);
		JPanel p11 = new JPanel();
		p11.setLayout(new FlowLayout(FlowLayout.LEFT));
		top = new JRadioButton(LanguageEncoder.getText("Top Alignment"), (elt.getVAlign() == 1));
		middle = new JRadioButton(LanguageEncoder.getText("Middle Alignment"), (elt.getVAlign() == 0));
		bottom = new JRadioButton(LanguageEncoder.getText("Bottom Alignment"), (elt.getVAlign() == 2));

		ButtonGroup group2 = new ButtonGroup();
		group2.add(top);
		group2.add(middle);
		group2.add(bottom);
		p11.add(new JLabel("Vertical   : "));
		p11.add(top);
		p11.add(middle);
		p11.add(bottom);
		JPanel alignPanel = new JPanel();
		alignPanel.setLayout(new BorderLayout());
		alignPanel.add("North", p1);
		alignPanel.add("Center", p11);

		JPanel p2 = new JPanel();
		p2.setLayout(new FlowLayout(FlowLayout.CENTER));
		setLabelAlignmentButton = new JButton(LanguageEncoder.getText("Apply"));
		setLabelAlignmentButton.addActionListener(this);
		p2.add(setLabelAlignmentButton);

		setLayout(new BorderLayout());
		setBorder(new TitledBorder(LanguageEncoder.getText("Alignment...")));
		add("Center", alignPanel);
		add("South", p2);
	}

  /**
   * Mirrors the codes used in init. If nothing is selected, which happens when the stored code was
   * outside 0..2, it falls back to 0 (center).
   */
  public short getHSelection()
  {
      if (left.isSelected())  return 1;
      if (center.isSelected())return 0;
      if (right.isSelected()) return 2;
      return 0;
  }

  /**
   * The fallback here is 1 (top), unlike the horizontal default of 0. An unselected vertical group
   * therefore saves as top.
   */
  public short getVSelection()
  {
      if (top.isSelected())    return 1;
      if (middle.isSelected()) return 0;
      if (bottom.isSelected()) return 2;
      return 1;
  }

	public void setHorizontalAlignment(short align)
	{
		elt.setAlign(align);
	}

	public void setVerticalAlignment(short valign)
	{
		elt.setVAlign(valign);
	}

	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == setLabelAlignmentButton)
		{
			short align = getHSelection();
			setHorizontalAlignment(align);

			short valign = getVSelection();
			setVerticalAlignment(valign);

			// The repaint comes after both setters so the design view draws the new horizontal and
			// vertical values together.
			reportMain.designPanel.rulerPanel.repaintPanel();

			reportMain.setModified( );

		}
	}
}
