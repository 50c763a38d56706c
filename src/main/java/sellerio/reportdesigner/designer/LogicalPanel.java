/*
 * Lets the user pick one of six word pairs for showing a logical value, in a left-aligned row with
 * an optional title; the chosen pair is stored as its combo index, written by setFormat and read
 * by getFormatInt.
 */
package sellerio.reportdesigner.designer;

import java.awt.FlowLayout;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import sellerio.common.util.internal.LanguageEncoder;

/*
 * The logical format form: which pair of words shows true and false.
 */

public class LogicalPanel extends JPanel {
    JComboBox<String> words = new JComboBox<String>(new String[]{"true/false", "T/F", "yes/no", "Y/N", "1/0", "on/off"});

    public LogicalPanel(boolean showTitle){
        super(new FlowLayout(FlowLayout.LEFT));
        if(showTitle) setBorder(new TitledBorder(LanguageEncoder.getText("Logical Format")));
        add(new JLabel(LanguageEncoder.getText("Show as")));
        add(words);
    }

    /**
     * The format number is the combo index, so 0 to 5 map in order to the six pairs; JComboBox
     * throws for an index below -1 or above 5.
     */
    public void setFormat(int format){ words.setSelectedIndex(format); }

    public int getFormatInt(){ return words.getSelectedIndex(); }
}
