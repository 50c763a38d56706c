package sellerio.reportdesigner.report;

/**
 * The report designer's column of data; it is the chart's column class.
 */
public class ColData extends sellerio.chart.ColData {
	public ColData(String name, int type, int n) {
		super(name, type, n);
	}
}
