package sellerio.reportdesigner.report;

/**
 * The report designer's data file reader; it is the chart's one.
 */
public class IOUtil2 extends sellerio.chart.IOUtil2 {
}
