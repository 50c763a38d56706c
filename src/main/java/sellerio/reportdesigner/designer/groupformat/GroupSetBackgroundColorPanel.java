/*
 * A panel shows the group's current background colour, lets the user pick a new one through a
 * colour dialog or mark it transparent, and applies the choice to the group. A null colour from
 * the ruler panel means transparent, so the check box starts ticked and the colour button
 * disabled. Apply reads the check box and the button's colour, sends null for transparent or the
 * colour otherwise, then repaints and marks the report modified.
 */
package sellerio.reportdesigner.designer.groupformat;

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
import sellerio.reportdesigner.designer.ColorDialog;
import sellerio.reportdesigner.designer.ReportMain;

/** Class which implements a panel for setting group background color of text in report elements
  *
  * @see ReportElement
  */
public class GroupSetBackgroundColorPanel extends JPanel implements ActionListener, ItemListener{

    /** ColorButton for background color */
    private ColorButton colorButton;
    /** JButton for setting background color */
    private JButton applyButton;
    private JCheckBox transparentCheck;
    private ReportMain reportMain;
    /**
     * currentColor can be null, which this panel treats as no known colour.
     */
    private Color currentColor;
    private boolean isTransparent;

    public GroupSetBackgroundColorPanel(ReportMain reportMain) {
        this.reportMain=reportMain;
        currentColor=reportMain.designPanel.rulerPanel.groupFormatInitBackgroundColor();
        init();
    }

    private void init() {
        // Panel for buttons
        JPanel p1 = new JPanel();
        p1.setLayout(new FlowLayout(FlowLayout.LEFT));
        p1.add(new JLabel(LanguageEncoder.getText("Current Color :")));
        p1.add(colorButton = new ColorButton(LanguageEncoder.getText("Click")));
        // Derived from the colour read in the constructor; setColor below ignores null, so a
        // transparent group leaves the button's own default look.
        isTransparent=(currentColor==null);
        p1.add(transparentCheck=new JCheckBox(LanguageEncoder.getText("Transparent"),isTransparent));
        colorButton.setEnabled(!isTransparent);
        setColor(currentColor);
        colorButton.addActionListener(this);
        transparentCheck.addItemListener(this);

        // Panel for Buttons
        JPanel p2 = new JPanel();
        p2.setLayout(new FlowLayout(FlowLayout.CENTER));
        applyButton = new JButton(LanguageEncoder.getText("Apply"));
        applyButton.addActionListener(this);
        p2.add(applyButton);
        setLayout(new BorderLayout());
        setBorder(new TitledBorder(LanguageEncoder.getText("Set Color ...")));
        add("Center",p1);
        add("South",p2);
    }

    /** Return preselected color */
    public Color getColor() { return (isTransparent?null:currentColor);}

    /** Set required color */
    public void setColor(Color color) {
        // Null is ignored, so the button keeps its last colour; any other colour is shown on the
        // button and added to reportMain's recent colours, including the one shown at start-up.
        if(color==null) return;
        colorButton.setColor(color);
        reportMain.addRecentColor(color);
    }

    public void itemStateChanged(ItemEvent e){
        // This enables or disables the color button, which shows the group's color again when
        // enabled; transparency takes effect on Apply.
        colorButton.setEnabled(!transparentCheck.isSelected());
        if(!transparentCheck.isSelected() && currentColor!=null) colorButton.setColor(currentColor);
    }

    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == colorButton) {
            // The dialog opens on the last known colour, or on light gray when there is none.
            Color initColor=Color.lightGray;
            if(currentColor!=null) initColor=currentColor;
            // The dialog's result replaces currentColor; a null result never reaches the button,
            // because setColor skips it.
            currentColor = ColorDialog.showDialog(reportMain, LanguageEncoder.getText("Set Background Color..."), initColor);
            setColor(currentColor);
            return;
        }
        if (e.getSource() == applyButton) {
        	isTransparent=transparentCheck.isSelected();
            // The colour is read back from the button, which holds the last non-null colour shown
            // on it.
            currentColor=colorButton.getColor();
            colorButton.setEnabled(!isTransparent);
            // A transparent group shows light gray on the disabled button.
            if(isTransparent) colorButton.setColor(Color.lightGray);
        	reportMain.designPanel.rulerPanel.groupFormatSetBackgroundColor(getColor(),false);
        	reportMain.designPanel.rulerPanel.repaintPanel();
        	reportMain.setModified();
        }
    }
}
