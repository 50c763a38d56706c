/*
 * Builds a form of per-side border-width fields, an optional corner-radius field and a colour
 * button, and writes them to one element or to the designer's current selection. The constructors
 * lay out the form, then call reinitializePanel to fill it from the first target; applyBorder
 * reads it back. Both find their targets through elements(), and the colour chosen with the button
 * waits in the color field until Apply copies it.
 */
package sellerio.reportdesigner.designer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.util.Collections;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import sellerio.common.util.internal.JMessageDialog;
import sellerio.common.util.internal.LanguageEncoder;
import sellerio.reportdesigner.ReportElements.BorderSide;
import sellerio.reportdesigner.ReportElements.ReportElement;

/*
 * Border widths (pixels, a side each), colour and, in the round corners form,
 * corner radius of an element, or of every selected element (the group form);
 * Apply sets them.
 */

public class SetBorderPanel extends JPanel {
    protected ReportMain reportMain;
    protected ReportElement elt;
    /**
     * Indexed by BorderSide ordinal here and in applyBorder, which also reads w by the same
     * ordinals.
     */
    JTextField[] widths = new JTextField[4];
    /** The corner radius (pixels), null in the plain border form. */
    JTextField corners;
    JButton colorButton = new JButton(LanguageEncoder.getText("Border Color..."));
    JButton apply = new JButton(LanguageEncoder.getText("Apply"));
    protected Color color = Color.black;

    public SetBorderPanel(ReportMain reportMain, ReportElement elt, boolean showApply){
        this(reportMain, elt, showApply, false);
    }

    protected SetBorderPanel(ReportMain reportMain, ReportElement elt, boolean showApply, boolean roundCorners){
        super(new BorderLayout());
        this.reportMain = reportMain;
        this.elt = elt;
        JPanel p = new JPanel(new GridLayout(0, 2, 4, 4));
        p.setBorder(new TitledBorder(LanguageEncoder.getText("Border")));
        for(BorderSide s : BorderSide.values()){
            widths[s.ordinal()] = new JTextField(4);
            // The label is the constant name with every letter after the first lower-cased, so an
            // all-caps name reads as a capitalised word before translation.
            p.add(new JLabel(LanguageEncoder.getText(s.name().charAt(0) + s.name().substring(1).toLowerCase())));
            p.add(widths[s.ordinal()]);
        }
        if(roundCorners){
            p.add(new JLabel(LanguageEncoder.getText("Corner radius")));
            p.add(corners = new JTextField(4));
        }
        p.add(new JLabel());
        p.add(colorButton);
        colorButton.addActionListener(e -> {
            Color c = ColorDialog.showDialog(this, LanguageEncoder.getText("Border Color"), color);
            if(c != null){ color = c; reportMain.addRecentColor(c); }
        });
        add(p, BorderLayout.NORTH);
        apply.addActionListener(e -> applyBorder());
        JPanel b = new JPanel(new FlowLayout(FlowLayout.CENTER));
        b.add(apply);
        if(showApply) add(b, BorderLayout.SOUTH);
        reinitializePanel();
    }

    public SetBorderPanel(ReportMain reportMain, boolean showApply){
        this(reportMain, null, showApply);
    }

    /** Fills the fields from the element (the first selected one for the group form). */
    public void reinitializePanel(){
        List<ReportElement> v = elements();
        // With no element and an empty selection, every field shows 0 and the colour stays as it
        // was.
        ReportElement e = v.isEmpty() ? null : v.get(0);
        for(BorderSide s : BorderSide.values())
            widths[s.ordinal()].setText(String.valueOf(e == null ? 0 : e.getBorder(s)));
        if(corners != null) corners.setText(String.valueOf(e == null ? 0 : e.getRoundCorners()));
        if(e != null) color = e.getBorderColor();
    }

    protected List<ReportElement> elements(){
        // With no element given, the selection is read on each call, so the group form acts on
        // whatever is selected when Apply is pressed.
        return elt != null ? Collections.singletonList(elt) : reportMain.designPanel.rulerPanel.getSelection();
    }

    void applyBorder(){
        int[] w = new int[5];
        try{
            // Four values are read without a radius field and five with it, w[4] being the radius;
            // a field such as 2.5 or -1 ends the loop and nothing is changed.
            for(int i = 0; i < (corners == null ? 4 : 5); i++){
                w[i] = Integer.parseInt((i < 4 ? widths[i] : corners).getText().trim());
                if(w[i] < 0) throw new NumberFormatException();
            }
        }catch(NumberFormatException ex){
            JMessageDialog.errorDialog(this, LanguageEncoder.getText("Border widths and corners must be whole numbers, 0 or more."));
            return;
        }
        // Placed after validation and before the first change, so a rejected input adds no undo
        // step and one undo restores every element.
        reportMain.markUndoCheckPoint();
        for(ReportElement e : elements()){
            for(BorderSide s : BorderSide.values()) e.setBorder(s, w[s.ordinal()]);
            e.setBorderColor(color);
            if(corners != null) e.setRoundCorners(w[4]);
        }
        reportMain.designPanel.rulerPanel.repaintPanel();
        reportMain.setModified();
    }
}
