package sellerio.reportdesigner.ReportElements;

/**
 * The table of contents; it lives in the report header or a table header.
 */
public class TableOfContents extends ReportCell {
}
