package sellerio.reportdesigner.ReportElements;

import java.awt.Color;
import java.awt.Font;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Vector;

import sellerio.common.util.internal.QbUtil;

/**
 * An element of a report: position and size in inches, font and colours, alignment, rotation,
 * borders, round corners, lock, snap and text. The static helpers work on groups of elements in pixels.
 */
public class ReportElement implements java.io.Serializable {

    /** Element types given by findElementType. */
    public static final int LINE = 0, LABEL = 1, COLUMN_HEADER = 2, GRID = 3, COLUMN = 4,
            FORMULA = 5, SECTION = 6, RTF_OBJECT = 7, SUBREPORT = 8, TABLE_OF_CONTENTS = 9,
            IMAGE = 10, CHART = 11, TABLE = 12, GUIDE_LINE = 13, COLUMN_WRAP = 14;

    private static final String[] TYPE_NAMES = {"Line", "Label", "Column Header", "Grid",
            "Column", "Formula", "Section", "RTF Object", "Sub-Report", "Table of Contents",
            "Image", "Chart", "Table", "Guide Line", "Column Wrap"};

    private static int lastID = 0;

    protected String ID;
    protected double x, y, width = 1.0, height = 0.3;
    protected double minWidth, minHeight;
    protected Font font = new Font("Dialog", Font.PLAIN, 10);
    protected Color fontColor = Color.black;
    /** null means transparent */
    protected Color bgColor;
    /** horizontal: 0 center, 1 left, 2 right; vertical: 0 middle, 1 top, 2 bottom */
    protected short align = 1, valign = 0;
    protected double rotateAngle;
    /** border widths in pixels, indexed by BorderSide */
    protected int[] border = new int[4];
    protected Color borderColor = Color.black;
    /** radius in pixels of the rounded corners, 0 for square ones */
    protected int roundCorners;
    protected boolean locked;
    /** 0 when free, else the guide line the element is snapped to */
    protected int snap;
    protected String text = "";
    protected boolean crossTabElt;

    public ReportElement() {
        ID = getClass().getSimpleName() + (++lastID);
    }

    public String getID() { return ID; }
    public void setID(String id) { ID = id; }

    public double getX() { return x; }
    public double getY() { return y; }
    public double getWidth() { return width; }
    public double getHeight() { return height; }
    public void setX(double x) { this.x = x; }
    public void setY(double y) { this.y = y; }
    public void setWidth(double w) { width = w; }
    public void setHeight(double h) { height = h; }

    /** Position and size in screen pixels. */
    public int getXPos() { return QbUtil.toPixel(x); }
    public int getYPos() { return QbUtil.toPixel(y); }
    public int getWidthOfElement() { return QbUtil.toPixel(width); }
    public int getHeightOfElement() { return QbUtil.toPixel(height); }

    public void setMinWidth(double w) { minWidth = w; }
    public void setMinHeight(double h) { minHeight = h; }

    public Font getRefFont() { return font; }
    public void setFont(Font f) { font = f; }
    public Color getFontColor() { return fontColor; }
    public void setFontColor(Color c) { fontColor = c; }
    public Color getBgColor() { return bgColor; }
    public void setBgColor(Color c) { bgColor = c; }

    public short getAlign() { return align; }
    public void setAlign(short a) { align = a; }
    public short getVAlign() { return valign; }
    public void setVAlign(short a) { valign = a; }

    public double getRotateAngle() { return rotateAngle; }
    public void setRotateAngle(double a) { rotateAngle = a; }

    public int getBorder(BorderSide side) { return border[side.ordinal()]; }
    public void setBorder(BorderSide side, int w) { border[side.ordinal()] = w; }
    public Color getBorderColor() { return borderColor; }
    public void setBorderColor(Color c) { borderColor = c; }
    public int getRoundCorners() { return roundCorners; }
    public void setRoundCorners(int r) { roundCorners = r; }

    public boolean isLocked() { return locked; }
    public void setLocked(boolean b) { locked = b; }
    public int getSnap() { return snap; }
    public void setSnap(int s) { snap = s; }

    public String getText() { return text; }
    public void setText(String t) { text = t; }

    public void setCrossTabElt(boolean b) { crossTabElt = b; }

    /**
     * Copies the look, size and position of another element onto this one.
     */
    public void copyAttributes(ReportElement e) {
        x = e.x; y = e.y; width = e.width; height = e.height;
        font = e.font; fontColor = e.fontColor; bgColor = e.bgColor;
        align = e.align; valign = e.valign; rotateAngle = e.rotateAngle;
        border = e.border.clone(); borderColor = e.borderColor; roundCorners = e.roundCorners;
    }

    public static int findElementType(ReportElement e) {
        if (e instanceof ReportLine) return LINE;
        if (e instanceof ReportGrid) return GRID;
        if (e instanceof ReportColumn) return COLUMN;
        if (e instanceof GuideLine) return GUIDE_LINE;
        if (e instanceof ColumnWrap) return COLUMN_WRAP;
        if (e instanceof TableOfContents) return TABLE_OF_CONTENTS;
        if (e instanceof ReportRTFObject) return RTF_OBJECT;
        if (e instanceof SubReportObject) return SUBREPORT;
        if (e instanceof ReportImage) return ((ReportImage) e).isChart() ? CHART : IMAGE;
        if (e instanceof ReportCell) {
            ReportCell c = (ReportCell) e;
            if (c.getFormulaObj() != null) return FORMULA;
            return c.isColumnHeader() ? COLUMN_HEADER : LABEL;
        }
        if (e instanceof ReportTable) return TABLE;
        return SECTION;
    }

    public static String getElementTypeName(int type) {
        return type >= 0 && type < TYPE_NAMES.length ? TYPE_NAMES[type] : "Element";
    }

    public static boolean isCrossTabElt(ReportElement e) {
        return e != null && e.crossTabElt;
    }

    /**
     * Whether the vector holds an element of the same ID.
     */
    public static boolean contains(ReportElement e, Vector<ReportElement> v) {
        for (ReportElement o : v)
            if (o.getID().equals(e.getID()))
                return true;
        return false;
    }

    /** Smallest left edge of the elements in pixels, 0 for none. */
    public static int findMinX(ReportElement[] elts) {
        int r = Integer.MAX_VALUE;
        for (ReportElement e : elts) r = Math.min(r, QbUtil.toPixel(e.getX()));
        return elts.length == 0 ? 0 : r;
    }

    public static int findMinY(ReportElement[] elts) {
        int r = Integer.MAX_VALUE;
        for (ReportElement e : elts) r = Math.min(r, QbUtil.toPixel(e.getY()));
        return elts.length == 0 ? 0 : r;
    }

    /** Largest right edge of the elements in pixels, 0 for none. */
    public static int findMaxXr(ReportElement[] elts) {
        int r = 0;
        for (ReportElement e : elts) r = Math.max(r, QbUtil.toPixel(e.getX() + e.getWidth()));
        return r;
    }

    public static int findMaxYd(ReportElement[] elts) {
        int r = 0;
        for (ReportElement e : elts) r = Math.max(r, QbUtil.toPixel(e.getY() + e.getHeight()));
        return r;
    }

    /**
     * The elements of all, outside the group, that start at or right of the group's right edge
     * and share some of its height.
     */
    public static Vector<ReportElement> findElementsToRight(ReportElement[] group, ReportElement[] all) {
        return findBeside(group, all, true);
    }

    /**
     * The elements of all, outside the group, that start at or below the group's bottom edge and
     * share some of its width.
     */
    public static Vector<ReportElement> findElementsBelow(ReportElement[] group, ReportElement[] all) {
        return findBeside(group, all, false);
    }

    private static Vector<ReportElement> findBeside(ReportElement[] group, ReportElement[] all, boolean right) {
        Vector<ReportElement> v = new Vector<ReportElement>();
        if (group.length == 0) return v;
        int minX = findMinX(group), minY = findMinY(group), maxX = findMaxXr(group), maxY = findMaxYd(group);
        for (ReportElement e : all) {
            if (Arrays.asList(group).contains(e)) continue;
            int l = QbUtil.toPixel(e.getX()), t = QbUtil.toPixel(e.getY());
            int r = QbUtil.toPixel(e.getX() + e.getWidth()), b = QbUtil.toPixel(e.getY() + e.getHeight());
            if (right ? (l >= maxX && t < maxY && b > minY) : (t >= maxY && l < maxX && r > minX))
                v.add(e);
        }
        return v;
    }

    /**
     * Grows elt by delta (its width when horizontal, else its height) and moves the elements of
     * elts that lie wholly beyond its old far edge, sharing some of its height (or width), by
     * the same delta.
     */
    public static void shift(ReportElement elt, ReportElement[] elts, boolean isHorizontal, double delta) {
        if (delta == 0) return;
        ReportElement[] one = {elt};
        Vector<ReportElement> beyond = isHorizontal ? findElementsToRight(one, elts) : findElementsBelow(one, elts);
        if (isHorizontal) elt.setWidth(elt.getWidth() + delta);
        else elt.setHeight(elt.getHeight() + delta);
        for (ReportElement e : beyond) {
            if (isHorizontal) e.setX(e.getX() + delta);
            else e.setY(e.getY() + delta);
        }
    }

    /**
     * Rows of elements: those with the same top pixel form a row sorted left to right, and the
     * rows are in top to bottom order.
     */
    public static Vector<ReportElement[]> sortElementHorizontally(ReportElement[] elts) {
        ReportElement[] s = elts.clone();
        Arrays.sort(s, Comparator.comparingInt(ReportElement::getYPos).thenComparingDouble(ReportElement::getX));
        Vector<ReportElement[]> rows = new Vector<ReportElement[]>();
        int start = 0;
        for (int i = 1; i <= s.length; i++)
            if (i == s.length || s[i].getYPos() != s[start].getYPos()) {
                rows.add(Arrays.copyOfRange(s, start, i));
                start = i;
            }
        return rows;
    }

    /**
     * Scales the given items from (startX, startY) by the ratios and keeps the fixed fields of a
     * cross tab together: an element that touched its left neighbour in a row, or a row that
     * touched the row above, still does after the change.
     */
    static void resizeForCrossTabFixedField(ReportElement[] all, Vector items,
            double ratioW, double ratioH, double startX, double startY) {
        Vector<ReportElement[]> rows = sortElementHorizontally(all);
        double eps = 0.5 / QbUtil.getPixelPerInch();
        boolean[][] touch = new boolean[rows.size()][];
        boolean[] rowTouch = new boolean[rows.size()];
        for (int i = 0; i < rows.size(); i++) {
            ReportElement[] row = rows.get(i);
            touch[i] = new boolean[row.length];
            for (int j = 1; j < row.length; j++)
                touch[i][j] = Math.abs(row[j - 1].getX() + row[j - 1].getWidth() - row[j].getX()) < eps;
            if (i > 0)
                rowTouch[i] = Math.abs(bottom(rows.get(i - 1)) - row[0].getY()) < eps;
        }
        for (Object o : items) {
            ReportElement e = (ReportElement) o;
            e.setX(startX + (e.getX() - startX) * ratioW);
            e.setWidth(e.getWidth() * ratioW);
            e.setY(startY + (e.getY() - startY) * ratioH);
            e.setHeight(e.getHeight() * ratioH);
        }
        for (int i = 0; i < rows.size(); i++) {
            ReportElement[] row = rows.get(i);
            if (rowTouch[i]) {
                double dy = bottom(rows.get(i - 1)) - row[0].getY();
                for (ReportElement e : row) e.setY(e.getY() + dy);
            }
            for (int j = 1; j < row.length; j++)
                if (touch[i][j])
                    row[j].setX(row[j - 1].getX() + row[j - 1].getWidth());
        }
    }

    private static double bottom(ReportElement[] row) {
        double b = 0;
        for (ReportElement e : row) b = Math.max(b, e.getY() + e.getHeight());
        return b;
    }
}
