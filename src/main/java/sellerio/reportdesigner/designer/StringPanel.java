/*
 * Edits a string format's maximum character count with a spinner from 0 to 10000 and builds a
 * StringFormat from it.
 */
package sellerio.reportdesigner.designer;

import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.TitledBorder;

import sellerio.common.util.internal.LanguageEncoder;
import sellerio.reportdesigner.util.IFormat;
import sellerio.reportdesigner.util.StringFormat;

/*
 * The string format form: the most characters shown (0 for all).
 */

public class StringPanel extends JPanel {
    JSpinner maxChar = new JSpinner(new SpinnerNumberModel(0, 0, 10000, 1));

    public StringPanel(ReportMain reportMain, IFormat initFormat){
        super(new FlowLayout(FlowLayout.LEFT));
        setBorder(new TitledBorder(LanguageEncoder.getText("String Format")));
        // A format of another type leaves the spinner at 0.
        if(initFormat instanceof StringFormat) maxChar.setValue(((StringFormat)initFormat).getMaxCharacter());
        add(new JLabel(LanguageEncoder.getText("Maximum characters (0: all)")));
        add(maxChar);
    }

    /** The form needs nothing of the dialog's tabs. */
    public void setJTabbedPane(JTabbedPane tabbedPane){}

    public IFormat getFormat(){
        int n = (Integer)maxChar.getValue();
        // 0 yields the no-argument StringFormat; any positive count, such as 40, yields
        // StringFormat(40).
        return n > 0 ? new StringFormat(n) : new StringFormat();
    }
}
