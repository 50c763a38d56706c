package sellerio.reportdesigner.ReportElements;

/**
 * A horizontal guide line of a section at its y; elements snapped to it carry its number.
 */
public class GuideLine extends ReportCell {

    private static int lastNumber = 0;
    private final int number = ++lastNumber;

    public GuideLine(double y, double width) {
        this.y = y;
        this.width = width;
        this.height = 0;
    }

    /** The value that snapped elements hold as their snap, never 0. */
    public int getNumber() { return number; }
}
