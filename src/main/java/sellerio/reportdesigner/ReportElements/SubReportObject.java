package sellerio.reportdesigner.ReportElements;

/**
 * A cell holding another report, named by its file.
 */
public class SubReportObject extends ReportCell {

    private String reportFile;

    public SubReportObject(String reportFile) {
        this.reportFile = reportFile;
        this.text = reportFile;
    }

    public String getReportFile() { return reportFile; }
}
