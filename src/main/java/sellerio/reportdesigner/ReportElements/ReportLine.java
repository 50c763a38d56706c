package sellerio.reportdesigner.ReportElements;

/**
 * A horizontal or vertical line. A vertical line that spans sections is a chain of lines, one a
 * section, linked by next and previous.
 */
public class ReportLine extends ReportImage {

    private boolean vertical;
    private ReportLine next, previous;

    public ReportLine(boolean vertical) {
        this.vertical = vertical;
    }

    public boolean isVertical() { return vertical; }

    public ReportLine next() { return next; }
    public ReportLine previous() { return previous; }

    /**
     * Links line after this one in the chain (null ends the chain here).
     */
    public void setNext(ReportLine line) {
        if (next != null) next.previous = null;
        next = line;
        if (line != null) line.previous = this;
    }
}
