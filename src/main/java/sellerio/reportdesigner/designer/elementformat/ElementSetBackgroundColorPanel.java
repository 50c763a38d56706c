/*
 * Edits one element's background color, where a null color means transparent. The color button
 * opens a ColorDialog and shows the pick, and the Transparent checkbox only enables or disables
 * that button. Apply reads the checkbox and the button, stores null or the button's color on the
 * element, repaints the ruler panel and marks the report modified.
 */
package sellerio.reportdesigner.designer.elementformat;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import sellerio.common.swing.ColorButton;
import sellerio.common.util.internal.LanguageEncoder;
import sellerio.reportdesigner.ReportElements.ReportElement;
import sellerio.reportdesigner.designer.ColorDialog;
import sellerio.reportdesigner.designer.ReportMain;

public class ElementSetBackgroundColorPanel extends JPanel implements ActionListener, ItemListener
{
	private ColorButton        colorButton;
	private JButton            applyButton;
	private JCheckBox          transparentCheck;

	private ReportMain         reportMain;
	private ReportElement elt;
	private Color              currentColor;
	private boolean            isTransparent;

	public ElementSetBackgroundColorPanel(ReportMain reportMain, ReportElement elt)
	{
		this.reportMain = reportMain;
		this.elt = elt;
		currentColor = elt.getBgColor();
		init();
	}

	private void init()
	{
		// Set background color: a color button and a transparency checkbox.
		JPanel p1 = new JPanel();
		p1.setLayout(new FlowLayout(FlowLayout.LEFT));
		p1.add(new JLabel(LanguageEncoder.getText("Current Color :")));

		p1.add(colorButton = new ColorButton(LanguageEncoder.getText("Click")));
		// A null background color from the element starts the panel in transparent mode, with the
		// color button disabled.
		isTransparent = (currentColor == null);
		p1.add(transparentCheck = new JCheckBox(LanguageEncoder.getText("Transparent"), isTransparent));

		colorButton.setEnabled(!isTransparent);
		colorButton.addActionListener(this);
		transparentCheck.addItemListener(this);

		// add button panel
		JPanel p2 = new JPanel();
		p2.setLayout(new FlowLayout(FlowLayout.CENTER));
		applyButton = new JButton(LanguageEncoder.getText("Apply"));
		applyButton.addActionListener(this);
		p2.add(applyButton);

		// setColor skips null, so a transparent element leaves the button at its own default
		// color.
		setColor(currentColor);

		setLayout(new BorderLayout());
		setBorder(new TitledBorder(LanguageEncoder.getText("Set Background Color ...")));
		add("Center", p1);
		add("South", p2);
	}

	/**
	 * Returns null in transparent mode, and Apply passes that null to the element as its
	 * background.
	 */
	public Color getColor()
	{
		if (isTransparent)
			return null;
		else
			return currentColor;
	}

	public void setColor(Color color)
	{
		if (color == null) return;
		colorButton.setColor(color);
	}

	public void itemStateChanged(ItemEvent e)
	{
		// Only toggles the button. isTransparent stays unchanged until Apply, so getColor still
		// reflects the last applied state.
		colorButton.setEnabled(!transparentCheck.isSelected());
	}

	private void setElementBackgroundColor(Color color)
	{
		elt.setBgColor(color);
	}

	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == colorButton)
		{

			// The dialog opens on light gray when no color has been picked yet.
			Color initColor = (currentColor == null) ? Color.lightGray : currentColor;
			currentColor = ColorDialog.showDialog(reportMain, LanguageEncoder.getText("Set Background Color..."), initColor);
			reportMain.addRecentColor(currentColor);
			// If the dialog yields null, setColor leaves the button showing its previous color.
			setColor(currentColor);
		}
		else if (e.getSource() == applyButton)
		{
			isTransparent = transparentCheck.isSelected();
			// The button's color, not the last dialog result, is what gets applied.
			currentColor = colorButton.getColor();
			colorButton.setEnabled(!isTransparent);
			// In transparent mode the button is reset to light gray. A later Apply with the box
			// unchecked would therefore apply light gray.
			if (isTransparent)
				colorButton.setColor(Color.lightGray);

			setElementBackgroundColor(getColor());
			reportMain.designPanel.rulerPanel.repaintPanel();
			reportMain.setModified( );

		}
	}

}//ElementSetBackgroundColorPanel
