package sellerio.reportdesigner.ReportElements;

/**
 * A cell holding rich text; the cell text is the RTF source.
 */
public class ReportRTFObject extends ReportCell {
}
