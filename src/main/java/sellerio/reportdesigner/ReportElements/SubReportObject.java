package sellerio.reportdesigner.ReportElements;

/**
 * A cell holding another report, named by its file.
 */
public class SubReportObject extends ReportCell {

    public SubReportObject(String reportFile) {
        this.text = reportFile;
    }
}
