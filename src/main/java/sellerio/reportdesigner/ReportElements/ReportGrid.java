package sellerio.reportdesigner.ReportElements;

/**
 * A box drawn with its borders. A grid that spans sections is a chain of grids, one a section,
 * linked by next and previous.
 */
public class ReportGrid extends ReportImage {

    private ReportGrid next, previous;

    public ReportGrid() {
        for (BorderSide s : BorderSide.values())
            setBorder(s, 1);
    }

    public ReportGrid next() { return next; }
    public ReportGrid previous() { return previous; }

    /**
     * Links grid after this one in the chain (null ends the chain here).
     */
    public void setNext(ReportGrid grid) {
        if (next != null) next.previous = null;
        next = grid;
        if (grid != null) grid.previous = this;
    }
}
