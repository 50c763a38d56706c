/*
 * Edits a numeric format, or a barcode format when the caller allows it, in a titled two-column
 * form that previews a fixed sample number. The constructor loads the controls from the given
 * format, lays them out as label and control pairs, and hooks the numeric controls to refresh the
 * preview. getformat builds a new format object from the controls on each call, and a selected
 * barcode check box overrides all the numeric settings.
 */
package sellerio.reportdesigner.designer;

import java.awt.GridLayout;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.TitledBorder;

import sellerio.common.util.internal.LanguageEncoder;
import sellerio.reportdesigner.util.BarcodeFormat;
import sellerio.reportdesigner.util.IFormat;
import sellerio.reportdesigner.util.NumericFormat;

/*
 * The number format form: decimal places, thousands separator, currency and
 * percent, or (where allowed) a barcode type; a sample number shows the result.
 */

public class NumericSamplePanel extends JPanel {
    /**
     * Names in the order of the barcode format numbers: a BarcodeFormat's number is used directly
     * as the combo index, and the combo index is passed back as the number.
     */
    static final String[] BARCODES = {"Code 39 (check digit)", "Code 39", "Interleaved 2 of 5", "2 of 7",
        "Codabar", "EAN-128", "UPC-A", "Standard 2 of 5 (check sum)", "Standard 2 of 5", "Bookland",
        "EAN-13", "", "PDF417", "Code 128", "Code 128 A", "Code 128 B", "Code 128 C", "USD-3",
        "USD-3 (check)", "3 of 9", "3 of 9 (check)", "GTIN", "Monarch", "NW-7", "Random weight UPC-A",
        "SCC-14", "SSN", "SSCC-18", "USPS", "USD-4", "QR Code"};

    /**
     * The default of -1 is the "as is" value named by the label below; the range runs from -1 to
     * 10.
     */
    JSpinner decimals = new JSpinner(new SpinnerNumberModel(-1, -1, 10, 1));
    JCheckBox thousands = new JCheckBox(LanguageEncoder.getText("Thousands separator"));
    JTextField currency = new JTextField(4);
    JCheckBox percent = new JCheckBox(LanguageEncoder.getText("Percent"));
    JCheckBox barcode = new JCheckBox(LanguageEncoder.getText("Barcode"));
    JComboBox<String> barcodeType = new JComboBox<String>(BARCODES);
    JLabel sample = new JLabel();

    public NumericSamplePanel(ReportMain reportMain, IFormat initFormat){
        this(reportMain, initFormat, false);
    }

    public NumericSamplePanel(ReportMain reportMain, IFormat initFormat, boolean allowBarcode){
        super(new GridLayout(0, 2, 4, 4));
        setBorder(new TitledBorder(LanguageEncoder.getText("Numeric Format")));
        // A format of any other kind, or null, leaves every control at its default.
        if(initFormat instanceof NumericFormat){
            NumericFormat f = (NumericFormat)initFormat;
            decimals.setValue(f.getDecimals());
            thousands.setSelected(f.isThousandSeparator());
            currency.setText(f.getCurrency() == null ? "" : f.getCurrency());
            percent.setSelected(f.isPercent());
        }else if(initFormat instanceof BarcodeFormat){
            barcode.setSelected(true);
            // A BarcodeFormat loads even when allowBarcode is false; the check box is then
            // selected but not added, so getformat goes on returning a barcode format.
            barcodeType.setSelectedIndex(((BarcodeFormat)initFormat).getformat());
        }
        add(new JLabel(LanguageEncoder.getText("Decimal places (-1: as is)"))); add(decimals);
        add(thousands); add(percent);
        add(new JLabel(LanguageEncoder.getText("Currency symbol"))); add(currency);
        if(allowBarcode){ add(barcode); add(barcodeType); }
        add(new JLabel(LanguageEncoder.getText("Sample"))); add(sample);
        decimals.addChangeListener(e -> showSample());
        thousands.addActionListener(e -> showSample());
        percent.addActionListener(e -> showSample());
        // A JTextField fires its action only on Enter, so a typed currency symbol reaches the
        // sample on Enter or when another control changes.
        currency.addActionListener(e -> showSample());
        showSample();
    }

    private void showSample(){
        IFormat f = getformat();
        // A barcode format shows an empty sample; 1234.5678 has a fraction and four integer
        // digits, so decimals, grouping, currency and percent all show in it.
        sample.setText(f instanceof NumericFormat ? f.format(1234.5678) : "");
    }

    public IFormat getformat(){
        if(barcode.isSelected()) return new BarcodeFormat(barcodeType.getSelectedIndex());
        String c = currency.getText().trim();
        // A blank or all-space currency field becomes null, which gives a format without a
        // currency symbol.
        return new NumericFormat((Integer)decimals.getValue(), thousands.isSelected(), c.length() == 0 ? null : c, percent.isSelected());
    }
}
