package sellerio.reportdesigner.ReportElements;

/**
 * An image, or a chart, shown in a cell; the file names where it is read from.
 */
public class ReportImage extends ReportCell {

    protected String fileName;
    protected boolean chart;

    public ReportImage() {
    }

    public ReportImage(String fileName, boolean chart) {
        this.fileName = fileName;
        this.chart = chart;
    }

    public String getFileName() { return fileName; }
    public boolean isChart() { return chart; }
}
