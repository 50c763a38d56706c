package sellerio.reportdesigner.util;

import java.text.DecimalFormat;

import sellerio.reportdesigner.util.internal.FormatUtil;

/**
 * This class specifies number type format: decimal places, thousands separator, a currency
 * symbol put before the number and percent.
 */
public class NumericFormat implements IFormat {
	/** Number of decimal places, -1 to show the value as it is. */
	int decimals = -1;
	boolean thousandSeparator;
	String currency = "";
	boolean percent;

	public int getFormatType() { return 0; }

	public NumericFormat() {}

	public NumericFormat(int decimals, boolean thousandSeparator, String currency, boolean percent) {
		this.decimals = decimals;
		this.thousandSeparator = thousandSeparator;
		this.currency = currency == null ? "" : currency;
		this.percent = percent;
	}

	/**
	 * Numbers (or text holding one) in this format: 1234.5 with 2 decimals, separator and "$"
	 * gives "$1,234.50"; percent multiplies by 100 and adds "%". Other values are shown as they
	 * are.
	 */
	public String format(Object obj) {
		if (obj == null)
			return FormatUtil.nullString;
		double d;
		if (obj instanceof Number)
			d = ((Number) obj).doubleValue();
		else {
			try {
				d = Double.parseDouble(obj.toString().trim());
			} catch (NumberFormatException e) {
				return obj.toString();
			}
		}
		if (decimals < 0 && !thousandSeparator && !percent)
			return currency + obj.toString().trim();
		StringBuilder p = new StringBuilder(thousandSeparator ? "#,##0" : "0");
		if (decimals > 0)
			p.append('.').append("0".repeat(decimals));
		else if (decimals < 0)
			p.append(".##########");
		DecimalFormat df = new DecimalFormat(p + (percent ? "%" : ""));
		return currency + df.format(d);
	}

	public int getDecimals() { return decimals; }
	public boolean isThousandSeparator() { return thousandSeparator; }
	public String getCurrency() { return currency; }
	public boolean isPercent() { return percent; }

	public String getTextFormat() {
		return getFormatType() + ":" + decimals + ":" + thousandSeparator + ":" + percent + ":" + currency;
	}
}
