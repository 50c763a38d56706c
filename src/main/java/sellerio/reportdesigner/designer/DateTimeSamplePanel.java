/*
 * Builds a form whose editable combo box offers date patterns, time patterns or both, and selects
 * the pattern of an initial DateTimeFormat. Each change of selection shows the current time in the
 * chosen pattern. getFormat checks the text by building a SimpleDateFormat from it and wraps the
 * text in a DateTimeFormat.
 */
package sellerio.reportdesigner.designer;

import java.awt.FlowLayout;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import sellerio.common.util.internal.LanguageEncoder;
import sellerio.reportdesigner.util.DateTimeFormat;
import sellerio.reportdesigner.util.IFormat;

/*
 * The date/time format form: a SimpleDateFormat pattern (chosen or typed) and
 * the current time shown in it.
 */

public class DateTimeSamplePanel extends JPanel {
    JComboBox<String> pattern = new JComboBox<String>();
    JLabel sample = new JLabel();

    /** date and time tell which patterns are offered; showSample shows the sample. */
    public DateTimeSamplePanel(ReportMain reportMain, IFormat initFormat, boolean date, boolean time, boolean showSample){
        super(new FlowLayout(FlowLayout.LEFT));
        setBorder(new TitledBorder(LanguageEncoder.getText("Date/Time Format")));
        String[] d = {"yyyy-MM-dd", "MM/dd/yyyy", "dd.MM.yyyy", "MMM d, yyyy", "EEEE, MMMM d, yyyy"};
        String[] t = {"HH:mm:ss", "HH:mm", "h:mm a"};
        // With both date and time, the combined pattern is added first, so it is the one selected
        // when no initial pattern is given.
        if(date && time) pattern.addItem("yyyy-MM-dd HH:mm:ss");
        if(date) for(String s : d) pattern.addItem(s);
        if(time) for(String s : t) pattern.addItem(s);
        // Editable, so any typed pattern is accepted, and a preselected pattern that is not in the
        // list still shows.
        pattern.setEditable(true);
        if(initFormat instanceof DateTimeFormat && ((DateTimeFormat)initFormat).getPattern() != null)
            pattern.setSelectedItem(((DateTimeFormat)initFormat).getPattern());
        // Attached after the preselection, so the first sample comes from the explicit call below.
        pattern.addActionListener(e -> showSample());
        add(new JLabel(LanguageEncoder.getText("Pattern")));
        add(pattern);
        // When not added, the label is still updated but never seen.
        if(showSample) add(sample);
        showSample();
    }

    private void showSample(){
        try{
            // SimpleDateFormat throws IllegalArgumentException for a bad pattern, such as an
            // unclosed quote in "'at".
            sample.setText(new SimpleDateFormat(String.valueOf(pattern.getSelectedItem())).format(new Date()));
        }catch(IllegalArgumentException e){
            sample.setText(LanguageEncoder.getText("Invalid pattern"));
        }
    }

    /** The format of the pattern, null when the pattern is not valid. */
    public IFormat getFormat(){
        String p = String.valueOf(pattern.getSelectedItem());
        try{
            // Built only to validate the pattern; the instance is discarded.
            new SimpleDateFormat(p);
        }catch(IllegalArgumentException e){
            return null;
        }
        // A new format is returned on each call.
        return new DateTimeFormat(p);
    }
}
