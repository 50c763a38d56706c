/*
 * A panel sets a common width and height for the group, shown and typed in inches or centimetres
 * as reportMain.isCm says. The fields start from the ruler panel's group bounds, held in inches
 * and rounded to hundredths for display. Each Use Original check box disables its field. Apply
 * sends -1 for a disabled dimension and the typed value in inches for an enabled one, then
 * repaints and marks the report modified.
 */
package sellerio.reportdesigner.designer.groupformat;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import sellerio.common.util.internal.JMessageDialog;
import sellerio.common.util.internal.LanguageEncoder;
import sellerio.reportdesigner.designer.ReportMain;

/** Class which implements a panel for the dimension of report
  * elements
  * 
  * @see   ReportElement
  */
public class GroupSetBoundsPanel extends JPanel implements ActionListener, ItemListener {

    private final static Logger LOGGER = Logger.getLogger(GroupSetBoundsPanel.class.getName());
    private JButton setBoundsButton;
    private ReportMain reportMain;
    private JTextField widthField;
    private JTextField heightField;
    private JCheckBox wBox;
    private JCheckBox hBox;

    public GroupSetBoundsPanel(ReportMain reportMain) {
        this.reportMain=reportMain;
        init();
    }

    private void init() {
        // Panel for dimension
        JPanel p1 = new JPanel();
        p1.setLayout(new BorderLayout());
        
        JPanel labelPanel = new JPanel();
        labelPanel.setLayout(new GridLayout(0, 1));
        if (!reportMain.isCm) {
            labelPanel.add(new JLabel(LanguageEncoder.getText("Width (in inches)")));
            labelPanel.add(new JLabel(LanguageEncoder.getText("Height (in inches)")));
        }
        else{
            labelPanel.add(new JLabel(LanguageEncoder.getText("Width (in cms)")));
            labelPanel.add(new JLabel(LanguageEncoder.getText("Height (in cms)")));
        }
        
        JPanel chPanel = new JPanel();
        chPanel.setLayout(new GridLayout(0,2));
        chPanel.add(wBox=new JCheckBox(LanguageEncoder.getText("Use Original Width"),false));
        wBox.addItemListener(this);
        chPanel.add(hBox=new JCheckBox(LanguageEncoder.getText("Use Original Height"),false));
        hBox.addItemListener(this);

        JPanel mainPanel = new JPanel();
        mainPanel.setLayout(new GridLayout(0, 1));
        mainPanel.add(widthField=new JTextField(7));
        mainPanel.add(heightField=new JTextField(7));

        p1.add("West", labelPanel);
        p1.add("East",mainPanel);
        p1.add("South",chPanel);
        
        // The fields exist by now, so setField can fill them; the check boxes start clear, which
        // leaves both fields enabled.
        setField();

        // panel for buttons
        JPanel p2 = new JPanel();
        p2.setLayout(new FlowLayout(FlowLayout.CENTER));
        setBoundsButton = new JButton(LanguageEncoder.getText("Apply"));
        setBoundsButton.addActionListener(this);
        p2.add(setBoundsButton);

        setLayout(new BorderLayout());
        setBorder(new TitledBorder(LanguageEncoder.getText("Dimension ...")));
        add("North", p1);
        add("South",p2);

        widthField.addActionListener(this);
		heightField.addActionListener(this);
    }
    
    /**
     * Leaves both fields blank when the ruler panel returns null or fewer than two values.
     * Centimetres are inches times 2.54, e.g. 1.0 in becomes 254 hundredths, shown as 2.54.
     */
    private void setField(){
        double[] bounds=reportMain.designPanel.rulerPanel.groupFormatInitBounds();
        if(bounds==null || bounds.length<2) return;
        if (!reportMain.isCm){
            widthField.setText(formatHundredths((int)Math.round(bounds[0]*100)));
            heightField.setText(formatHundredths((int)Math.round(bounds[1]*100)));
        }
        else {
            widthField.setText(formatHundredths((int)Math.round(bounds[0]*2.54*100)));
            heightField.setText(formatHundredths((int)Math.round(bounds[1]*2.54*100)));
        }
        
    }

    /**
     * A ticked box disables its field, and actionPerformed then skips that field and sends -1 for
     * it.
     */
    public void itemStateChanged(ItemEvent e){
    	if(wBox!=null) widthField.setEnabled(!wBox.isSelected());
        if(hBox!=null) heightField.setEnabled(!hBox.isSelected());
    }
    /**
     * Turns hundredths into text and appends a 0 when the last digit is 0, giving two decimals:
     * 150 gives 1.5 plus 0, i.e. 1.50, and 200 gives 2.00. Other values print as they are, e.g.
     * 125 gives 1.25 and 5 gives 0.05.
     */
    private String formatHundredths(int v){
    	String t=Integer.toString(v);
    	if(t.endsWith("0")){
    		double d=v/(double)100;
    		return Double.toString(d).concat("0");
		}
		double d=v/(double)100;
		return Double.toString(d);
    }

    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == setBoundsButton ) {
            // -1 is what groupFormatSetBounds receives for any dimension whose field is disabled.
            double w=-1;
            double h=-1;
            try {
                if (!reportMain.isCm) {
                    if(widthField.isEnabled())
                        w=Double.parseDouble(widthField.getText());
                    if(heightField.isEnabled())
                        h=Double.parseDouble(heightField.getText());
                }
                else{
                    // Centimetres are divided by 2.54, so a typed 2.54 gives 1.0 inch.
                    if(widthField.isEnabled())
                        w=Double.parseDouble(widthField.getText())/2.54;
                    if(heightField.isEnabled())
                        h=Double.parseDouble(heightField.getText())/2.54;
                }
            }
            catch (NumberFormatException ex) {
                // A blank or non-numeric enabled field stops the apply with a warning, and neither
                // dimension is sent.
                LOGGER.log(Level.FINEST, "Set Bounds: Invalid number", ex);
                new JMessageDialog(reportMain,LanguageEncoder.getText("Warning"),
                             LanguageEncoder.getText("Set Bounds : Numeric Only!"));
                return;
            }
            reportMain.designPanel.rulerPanel.groupFormatSetBounds(w,h);
        	reportMain.designPanel.rulerPanel.repaintPanel();
        	reportMain.setModified();
        }
    }
}
