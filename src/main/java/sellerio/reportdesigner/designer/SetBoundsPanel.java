/*
 * Shows one element's X, Y, width and height converted to centimetres (times 2.54) when the
 * designer is in cm mode, else as inches, and Apply converts the typed values back and stores
 * them. The element must be given, since the constructor reads its bounds at once.
 */
package sellerio.reportdesigner.designer;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import sellerio.common.util.internal.JMessageDialog;
import sellerio.common.util.internal.LanguageEncoder;
import sellerio.reportdesigner.ReportElements.ReportElement;

/*
 * Position and size of an element, in inches or centimetres as the designer
 * shows them; Apply sets them.
 */

public class SetBoundsPanel extends JPanel {
    private ReportMain reportMain;
    private ReportElement elt;
    JTextField[] fields = new JTextField[4];
    JButton apply = new JButton(LanguageEncoder.getText("Apply"));

    public SetBoundsPanel(ReportMain reportMain, ReportElement elt, boolean showApply){
        super(new BorderLayout());
        this.reportMain = reportMain;
        this.elt = elt;
        double f = reportMain.isCm ? 2.54 : 1;
        double[] v = {elt.getX(), elt.getY(), elt.getWidth(), elt.getHeight()};
        String[] names = {"X", "Y", "Width", "Height"};
        JPanel p = new JPanel(new GridLayout(0, 2, 4, 4));
        p.setBorder(new TitledBorder(LanguageEncoder.getText("Bounds") + " (" + (reportMain.isCm ? "cm" : "inch") + ")"));
        for(int i = 0; i < 4; i++){
            // Rounds to two decimals for display: 1.2345 inch in cm mode is 3.13563, times 100
            // rounds to 314, shown as 3.14; Apply then stores 3.14 / 2.54, about 1.2362.
            fields[i] = new JTextField(String.valueOf(Math.round(v[i] * f * 100) / 100.0), 8);
            p.add(new JLabel(LanguageEncoder.getText(names[i])));
            p.add(fields[i]);
        }
        add(p, BorderLayout.NORTH);
        apply.addActionListener(e -> applyBounds());
        JPanel b = new JPanel(new FlowLayout(FlowLayout.CENTER));
        b.add(apply);
        if(showApply) add(b, BorderLayout.SOUTH);
    }

    void applyBounds(){
        double[] v = new double[4];
        try{
            // Dividing by 2.54 in cm mode turns the typed figure back into inches; any unparsable
            // field aborts before anything changes.
            for(int i = 0; i < 4; i++)
                v[i] = Double.parseDouble(fields[i].getText().trim()) / (reportMain.isCm ? 2.54 : 1);
        }catch(NumberFormatException ex){
            JMessageDialog.errorDialog(this, LanguageEncoder.getText("Dimension & Position : Numeric Only!"));
            return;
        }
        // Only width and height are checked; X and Y may be negative.
        if(v[2] < 0 || v[3] < 0){
            JMessageDialog.errorDialog(this, LanguageEncoder.getText("Width and height cannot be negative."));
            return;
        }
        // The checkpoint precedes the four setters so one undo restores all the bounds.
        reportMain.markUndoCheckPoint();
        elt.setX(v[0]);
        elt.setY(v[1]);
        elt.setWidth(v[2]);
        elt.setHeight(v[3]);
        reportMain.designPanel.rulerPanel.repaintPanel();
        reportMain.setModified();
    }
}
