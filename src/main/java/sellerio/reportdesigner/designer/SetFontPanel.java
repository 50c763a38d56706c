/*
 * Builds a form for font family, style, size, underline and colour that either applies them to one
 * element or the current selection, or hands them back through getSelectedFont, getSelectedColor
 * and isUnderline, as SetFontDialog does. The public constructors run the package constructor to
 * build the form, then set elt (null in the group form) and add the Apply button; SetFontDialog
 * calls the package constructor directly, so it gets no Apply button.
 */
package sellerio.reportdesigner.designer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.GridLayout;
import java.awt.font.TextAttribute;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import sellerio.common.util.internal.LanguageEncoder;
import sellerio.reportdesigner.ReportElements.ReportElement;

/*
 * Font name, style, size and colour of an element, or of every selected
 * element (the group form); Apply sets them.
 */

public class SetFontPanel extends JPanel {
    private ReportMain reportMain;
    private ReportElement elt;
    /**
     * Only installed families are listed; setting a family not among them leaves the first family
     * selected, since this box is not editable.
     */
    JComboBox<String> name = new JComboBox<String>(GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames());
    /**
     * The index order matches the Font style bits, 0 plain to 3 bold italic, which both the
     * setSelectedIndex call and getSelectedFont rely on.
     */
    JComboBox<String> style = new JComboBox<String>(new String[]{"Plain", "Bold", "Italic", "Bold Italic"});
    JComboBox<Integer> size = new JComboBox<Integer>(new Integer[]{6, 7, 8, 9, 10, 11, 12, 14, 16, 18, 20, 24, 28, 36, 48, 72});
    JCheckBox underline = new JCheckBox(LanguageEncoder.getText("Underline"));
    JButton colorButton = new JButton(LanguageEncoder.getText("Color..."));
    JButton apply = new JButton(LanguageEncoder.getText("Apply"));
    private Color color;

    /** The form of one element. */
    public SetFontPanel(ReportMain reportMain, ReportElement elt, boolean showApply){
        // Underline counts as on only when the font's UNDERLINE attribute equals UNDERLINE_ON.
        this(reportMain, elt.getRefFont(), elt.getFontColor(),
             TextAttribute.UNDERLINE_ON.equals(elt.getRefFont().getAttributes().get(TextAttribute.UNDERLINE)));
        this.elt = elt;
        addApply(showApply);
    }

    /** The form of the selected group. */
    public SetFontPanel(ReportMain reportMain, boolean showApply){
        this(reportMain, new Font("Dialog", Font.PLAIN, 10), Color.black, false);
        addApply(showApply);
    }

    SetFontPanel(ReportMain reportMain, Font font, Color color, boolean isUnderline){
        super(new BorderLayout());
        this.reportMain = reportMain;
        this.color = color == null ? Color.black : color;
        // Made editable before the size is selected, so a size absent from the list, such as 13,
        // is still shown, and any size can be typed.
        size.setEditable(true);
        if(font != null){
            name.setSelectedItem(font.getFamily());
            // Masking with 3 keeps only the bold and italic bits, so the index is 0 to 3.
            style.setSelectedIndex(font.getStyle() & 3);
            size.setSelectedItem(font.getSize());
        }
        underline.setSelected(isUnderline);
        colorButton.addActionListener(e -> {
            Color c = ColorDialog.showDialog(this, LanguageEncoder.getText("Font Color"), this.color);
            if(c != null){ this.color = c; reportMain.addRecentColor(c); }
        });
        JPanel p = new JPanel(new GridLayout(0, 2, 4, 4));
        p.setBorder(new TitledBorder(LanguageEncoder.getText("Font Style and Size")));
        p.add(new JLabel(LanguageEncoder.getText("Font"))); p.add(name);
        p.add(new JLabel(LanguageEncoder.getText("Style"))); p.add(style);
        p.add(new JLabel(LanguageEncoder.getText("Size"))); p.add(size);
        p.add(underline); p.add(colorButton);
        add(p, BorderLayout.NORTH);
    }

    private void addApply(boolean show){
        apply.addActionListener(e -> applyFont());
        JPanel b = new JPanel(new FlowLayout(FlowLayout.CENTER));
        b.add(apply);
        if(show) add(b, BorderLayout.SOUTH);
    }

    Font getSelectedFont(){
        Object s = size.getSelectedItem();
        // A typed size arrives as a String and is parsed; 10.5 or empty text throws
        // NumberFormatException, which applyFont catches.
        int pt = s instanceof Integer ? (Integer)s : Integer.parseInt(s.toString().trim());
        return new Font((String)name.getSelectedItem(), style.getSelectedIndex(), pt);
    }

    Color getSelectedColor(){ return color; }

    boolean isUnderline(){ return underline.isSelected(); }

    /** Sets the font and colour of the element, or of every selected element. */
    void applyFont(){
        Font f;
        try{
            f = getSelectedFont();
        }catch(NumberFormatException ex){
            sellerio.common.util.internal.JMessageDialog.errorDialog(this, LanguageEncoder.getText("Size must be an integer."));
            return;
        }
        // Underline travels inside the font as an attribute, since the elements get only setFont
        // and setFontColor.
        if(isUnderline()) f = f.deriveFont(java.util.Collections.singletonMap(TextAttribute.UNDERLINE, TextAttribute.UNDERLINE_ON));
        // One checkpoint before the loop lets a single undo restore every element changed.
        reportMain.markUndoCheckPoint();
        for(ReportElement e : elt != null ? java.util.Collections.singletonList(elt) : reportMain.designPanel.rulerPanel.getSelection()){
            e.setFont(f);
            e.setFontColor(color);
        }
        reportMain.designPanel.rulerPanel.repaintPanel();
        reportMain.setModified();
    }
}
