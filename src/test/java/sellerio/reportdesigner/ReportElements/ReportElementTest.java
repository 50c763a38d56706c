/*
 * Checks ReportElement's static layout helpers on ReportCells placed in inches. It covers group
 * bounds returned in pixels, neighbours found to the right of and below a group, growing one
 * element and pushing those beyond it, splitting elements into rows, and the two-way links of a
 * ReportLine chain.
 */
package sellerio.reportdesigner.ReportElements;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Vector;

import org.junit.jupiter.api.Test;

class ReportElementTest {

    /**
     * Builds a cell from inch values; all geometry in this class is set this way.
     */
    static ReportCell at(double x, double y, double w, double h) {
        ReportCell c = new ReportCell();
        c.setX(x); c.setY(y); c.setWidth(w); c.setHeight(h);
        return c;
    }

    @Test
    void groupBoundsAndNeighbours() {
        ReportCell a = at(1, 1, 1, 0.5), b = at(2.5, 1.25, 1, 0.5);
        ReportCell right = at(4, 1.5, 1, 0.25), farRight = at(4, 3, 1, 0.25);
        ReportCell below = at(1.5, 2, 1, 0.25), left = at(0, 1, 0.5, 0.5);
        ReportElement[] group = {a, b};
        ReportElement[] all = {a, b, right, farRight, below, left};
        // Bounds come back in pixels at 96 per inch. The left and top of a give 1 in, or 96. The
        // right edge of b is 2.5 + 1 = 3.5 in, or 336. The bottom of b is 1.25 + 0.5 = 1.75 in, or
        // 168.
        assertEquals(96, ReportElement.findMinX(group));
        assertEquals(96, ReportElement.findMinY(group));
        assertEquals(336, ReportElement.findMaxXr(group));
        assertEquals(168, ReportElement.findMaxYd(group));
        // The group spans 1 to 1.75 in vertically, which right (1.5 to 1.75) overlaps and farRight
        // (from 3) does not. left lies before the group. Below, below spans 1.5 to 2.5 in
        // horizontally, inside the group's 1 to 3.5.
        assertEquals(java.util.List.of(right), ReportElement.findElementsToRight(group, all));
        assertEquals(java.util.List.of(below), ReportElement.findElementsBelow(group, all));
    }

    @Test
    void shiftGrowsAndPushesOnlyWhatLiesBeyond() {
        ReportCell e = at(1, 1, 1, 0.5), next = at(2, 1, 1, 0.5), other = at(2, 3, 1, 0.5);
        ReportElement[] all = {e, next, other};
        // Growing e by 0.5 in takes its width from 1 to 1.5 and pushes next, which starts at e's
        // old right edge on the same rows, from 2 to 2.5. other sits lower, at y 3, so it stays.
        // The vertical grow of 1 in then pushes other from 3 to 4 and leaves next, which sits
        // beside e.
        ReportElement.shift(e, all, true, 0.5);
        assertEquals(1.5, e.getWidth());
        assertEquals(2.5, next.getX());
        assertEquals(2.0, other.getX());
        ReportElement.shift(e, all, false, 1.0);
        assertEquals(1.5, e.getHeight());
        assertEquals(4.0, other.getY());
        assertEquals(1.0, next.getY());
    }

    @Test
    void rowsAndLineChains() {
        ReportCell a = at(2, 1, 1, 0.5), b = at(0, 1, 1, 0.5), c = at(0, 2, 1, 0.5);
        // Elements sharing a y form one row, ordered by x, and rows are ordered by y: b (x 0)
        // comes before a (x 2), and c forms its own row at y 2.
        Vector<ReportElement[]> rows = ReportElement.sortElementHorizontally(new ReportElement[] {a, c, b});
        assertEquals(2, rows.size());
        assertArrayEquals(new ReportElement[] {b, a}, rows.get(0));
        assertArrayEquals(new ReportElement[] {c}, rows.get(1));

        ReportLine l1 = new ReportLine(true), l2 = new ReportLine(true), l3 = new ReportLine(true);
        l1.setNext(l2);
        l2.setNext(l3);
        assertSame(l3, l1.next().next());
        assertSame(l1, l3.previous().previous());
        // Relinking l1 straight to l3 also clears l2's back link, so a chain never keeps a stale
        // previous.
        l1.setNext(l3);
        assertNull(l2.previous());
        assertSame(l1, l3.previous());
        assertEquals(ReportElement.LINE, ReportElement.findElementType(l1));
    }
}
