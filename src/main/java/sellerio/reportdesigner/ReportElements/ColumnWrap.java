package sellerio.reportdesigner.ReportElements;

/**
 * The vertical mark at x where table columns wrap to a new line.
 */
public class ColumnWrap extends ReportElement {

    public ColumnWrap(double x, double height) {
        this.x = x;
        this.width = 0;
        this.height = height;
    }
}
