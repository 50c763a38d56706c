/*
 * Holds a chart's settings (type, 2D or 3D, data columns, the column for each role, axis scales,
 * five placed strings) and turns them into a JFreeChart or an Orson Chart3D. setChartType, setData
 * and read call fillMapping to give unset roles default columns, and every setter calls changed,
 * which drops the cached drawing so getDrawable rebuilds it with build2D or build3D on next use.
 * draw renders that object and places a moved title itself; pick and points map drawn items back
 * to data. write and read carry the settings, and optionally the data, through Properties for
 * save, load and createChart.
 */
package sellerio.chart;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.sql.Types;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartRenderingInfo;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.NumberTickUnit;
import org.jfree.chart.axis.SymbolAxis;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.Plot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.category.LineAndShapeRenderer;
import org.jfree.chart.renderer.xy.CandlestickRenderer;
import org.jfree.chart.renderer.xy.HighLowRenderer;
import org.jfree.chart.text.TextUtils;
import org.jfree.chart.title.TextTitle;
import org.jfree.chart.ui.TextAnchor;
import org.jfree.chart3d.Chart3D;
import org.jfree.chart3d.Chart3DFactory;
import org.jfree.chart3d.TitleAnchor;
import org.jfree.chart3d.axis.NumberAxis3D;
import org.jfree.chart3d.axis.ValueAxis3D;
import org.jfree.chart3d.data.StandardPieDataset3D;
import org.jfree.chart3d.data.category.StandardCategoryDataset3D;
import org.jfree.chart3d.data.xyz.XYZSeries;
import org.jfree.chart3d.data.KeyedValues3DItemKey;
import org.jfree.chart3d.data.KeyedValuesItemKey;
import org.jfree.chart3d.data.xyz.XYZDataset;
import org.jfree.chart3d.data.xyz.XYZItemKey;
import org.jfree.chart3d.graphics3d.Face;
import org.jfree.chart3d.graphics3d.Object3D;
import org.jfree.chart3d.graphics3d.RenderingInfo;
import org.jfree.chart3d.graphics3d.ViewPoint3D;
import org.jfree.chart3d.plot.PiePlot3D;
import org.jfree.chart3d.data.xyz.XYZSeriesCollection;
import org.jfree.chart3d.plot.CategoryPlot3D;
import org.jfree.chart3d.plot.XYZPlot;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.data.general.DefaultPieDataset;
import org.jfree.data.xy.AbstractXYDataset;
import org.jfree.data.xy.DefaultXYZDataset;
import org.jfree.data.xy.OHLCDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

import org.jfree.chart.entity.CategoryItemEntity;
import org.jfree.chart.entity.ChartEntity;
import org.jfree.chart.entity.PieSectionEntity;
import org.jfree.chart.entity.XYItemEntity;

import sellerio.chart.designer.ChartPanel;
import sellerio.util.PickData;

/**
 * The chart: its type, 2D or 3D, its data columns, which column plays which role, axis scales and
 * strings. Drawing is handed to JFreeChart (2D) and Orson Charts (3D); the drawing object is built
 * once from these settings and kept until one of them changes.
 */
public class Chart {
    /** Chart types; the only numbering of chart types. */
    public static final int COL = 0, BAR = 1, SCATTER = 2, LINE = 3, AREA = 4, PIE = 5,
        STACKCOL = 6, STACKBAR = 7, STACKAREA = 8, HILOW = 9, HLCO = 10, BUBBLE = 12, XYLINE = 13,
        CANDLE = 18;
    /**
     * TYPES and TYPE_NAMES are parallel: a name sits at the index where TYPES holds its value, not
     * at the value itself, so SCATTER (2) is at index 8 and named "Scatter". A value missing from
     * TYPES, such as 11, makes typeName return null.
     */
    public static final int[] TYPES = {COL, BAR, LINE, AREA, PIE, STACKCOL, STACKBAR, STACKAREA,
        SCATTER, BUBBLE, XYLINE, HILOW, HLCO, CANDLE};
    public static final String[] TYPE_NAMES = {"Column", "Bar", "Line", "Area", "Pie",
        "Stack column", "Stack bar", "Stack area", "Scatter", "Bubble", "XY line", "High low",
        "HLCO", "Candlestick"};

    /** The high, low, open and close columns of the high-low types. */
    public static class HiLow {
        /**
         * Each field is a column index of data or -1 for none; fillMapping fills them only while
         * hi is -1.
         */
        public int hi = -1, low = -1, open = -1, close = -1;
    }

    int type = COL;
    boolean is2D = true;
    /**
     * Draws HLCO as candles; CANDLE uses candles regardless.
     */
    boolean candleStick;
    ColData[] data;
    /**
     * Column index for each role, -1 while unset; fillMapping only fills roles still below zero,
     * so a chosen column survives type changes.
     */
    int series = -1, category = -1, sumBy = -1, value = -1, subValue = -1, comboSeries = -1;
    /**
     * x, y and z columns of the XY types; z is filled only for bubbles or 3D charts.
     */
    int[] coord = {-1, -1, -1};
    public HiLow hilowCol = new HiLow();
    /** min, max, step of the x, y and z axes; null for automatic scaling. */
    double[][] scale = new double[3][];
    public PropCString title, xTitle, yTitle, zTitle, noDataMessage;
    /** Where the data came from: DataSheet's source and source type, transposing. */
    public Object source;
    public int sourceType;
    public boolean transpose;
    public int[] transposedColumn;
    /**
     * The cached JFreeChart or Chart3D, null until getDrawable builds it and again after changed.
     */
    Object drawn;
    /**
     * Camera distance the last 3D draw fitted to its area; 0 means not yet fitted, so draw keeps
     * no earlier zoom.
     */
    double fitted;

    /**
     * Each string takes its text, its position as fractions of the chart's width and height, font,
     * colour and angle in degrees; a null text, as for the axis titles, makes label fall back to
     * the column name.
     */
    public Chart() {
        Font f = new Font("SansSerif", Font.BOLD, 16), g = new Font("SansSerif", Font.PLAIN, 12);
        title = new PropCString("", 0.5f, 0.05f, f, Color.black, 0);
        xTitle = new PropCString(null, 0.5f, 0.95f, g, Color.black, 0);
        yTitle = new PropCString(null, 0.05f, 0.5f, g, Color.black, 90);
        zTitle = new PropCString(null, 0.9f, 0.9f, g, Color.black, 0);
        noDataMessage = new PropCString("No data to plot", 0.5f, 0.5f, g, Color.black, 0);
    }

    /**
     * A chart of the given type and dimension with the data, mapping, strings and scales of
     * another chart (its data replaced by the given columns when not null), for the panel to show.
     */
    public static Chart createChart(ChartPanel panel, int type, boolean is2D, Chart from, ColData[] data) {
        // Settings are copied by writing the other chart to Properties without data and reading
        // them back, so only the data and source fields assigned next are shared. As the new chart
        // has no data yet, read takes the mapping unchecked and its fillMapping does nothing; the
        // call below fills gaps once data is in place.
        Chart c = new Chart();
        if (from != null) {
            Properties p = new Properties();
            from.write(p, false);
            c.read(p);
            c.data = from.data;
            c.source = from.source;
            c.sourceType = from.sourceType;
            c.transpose = from.transpose;
            c.transposedColumn = from.transposedColumn;
        }
        if (data != null)
            c.data = data;
        // Set directly rather than through the setters, since a new chart has no cached drawing to
        // drop.
        c.type = type;
        c.is2D = is2D;
        c.fillMapping();
        return c;
    }

    /**
     * Groups types by data layout: 0 plain category charts (column, bar, line, area, pie), 1
     * stacked ones, 3 XY types with x, y and z columns, 4 high-low types with four value columns.
     * STACKBAR gives 1, CANDLE 4.
     */
    public static int family(int type) {
        switch (type) {
            case SCATTER: case BUBBLE: case XYLINE: return 3;
            case HILOW: case HLCO: case CANDLE: return 4;
            case STACKCOL: case STACKBAR: case STACKAREA: return 1;
            default: return 0;
        }
    }

    /**
     * Returns null for any value not in TYPES; setChartType relies on that to refuse unknown
     * types.
     */
    public static String typeName(int type) {
        for (int i = 0; i < TYPES.length; i++)
            if (TYPES[i] == type)
                return TYPE_NAMES[i];
        return null;
    }

    public int getChartType() { return type; }
    public boolean is2DimChart() { return is2D; }
    public boolean isStackType() { return family(type) == 1; }
    public ColData[] getData() { return data; }
    public boolean isHiLowAsCandleStick() { return candleStick; }

    public void setChartType(int type) {
        if (typeName(type) == null)
            throw new IllegalArgumentException("Unknown chart type " + type);
        this.type = type;
        fillMapping();
        changed();
    }

    public void set2DimChart(boolean b) { is2D = b; changed(); }
    public void setHiLowAsCandleStick(boolean b) { candleStick = b; changed(); }

    /**
     * Role indices already set are kept; fillMapping assigns only roles still -1 from the new
     * columns.
     */
    public void setData(ColData[] d) {
        data = d;
        fillMapping();
        changed();
    }

    /** Drops the built drawing so the next draw rebuilds it from the settings. */
    public void changed() {
        drawn = null;
        fitted = 0;
    }

    /** Number of data columns, without the trailing row-number column. */
    public int getColumnCount() {
        // A last column named qbCount is not counted: with columns Region, Sales, qbCount this
        // returns 2. Null data gives 0.
        if (data == null)
            return 0;
        int n = data.length;
        return n > 0 && "qbCount".equals(data[n - 1].getName()) ? n - 1 : n;
    }

    public int getRowCount() {
        return getColumnCount() == 0 ? 0 : data[0].getSize();
    }

    public String getColumnName(int i) {
        // Null for -1 and any index outside the counted columns, which lets label return null for
        // an unset role.
        return i < 0 || i >= getColumnCount() ? null : data[i].getName();
    }

    /**
     * Only the JDBC numeric codes count; dates, text and all other types are treated as string
     * columns by fillMapping.
     */
    public boolean isNumeric(int col) {
        switch (data[col].getDataType()) {
            case Types.TINYINT: case Types.SMALLINT: case Types.INTEGER: case Types.BIGINT:
            case Types.FLOAT: case Types.REAL: case Types.DOUBLE: case Types.NUMERIC:
            case Types.DECIMAL:
                return true;
        }
        return false;
    }

    /** The data point a drawn entity (bar, slice, point) stands for, or null. */
    public PickData pick(ChartEntity e) {
        // Category items give series (row key), category (column key) and value; XY items give
        // series key, x and y; pie sections give no series, the section key and its value. Any
        // other entity gives null.
        if (e instanceof CategoryItemEntity) {
            CategoryItemEntity c = (CategoryItemEntity) e;
            return new PickData(c.getRowKey(), c.getColumnKey(), c.getDataset().getValue(c.getRowKey(), c.getColumnKey()));
        } else if (e instanceof XYItemEntity) {
            XYItemEntity x = (XYItemEntity) e;
            return new PickData(x.getDataset().getSeriesKey(x.getSeriesIndex()),
                x.getDataset().getX(x.getSeriesIndex(), x.getItem()), x.getDataset().getY(x.getSeriesIndex(), x.getItem()));
        } else if (e instanceof PieSectionEntity) {
            PieSectionEntity p = (PieSectionEntity) e;
            return new PickData(null, p.getSectionKey(), p.getDataset().getValue(p.getSectionKey()));
        }
        return null;
    }

    public Object get(int col, int row) {
        // A negative column gives null, which key turns into an empty string and num into NaN.
        return col < 0 ? null : ((Vector<?>) data[col].getDataSet()).elementAt(row);
    }

    /**
     * Numbers convert directly, dates become milliseconds since the epoch, and anything else is
     * parsed from its text: "12.5" gives 12.5, while text that does not parse, or a null cell
     * (read as "null"), gives NaN.
     */
    double num(int col, int row) {
        Object o = get(col, row);
        if (o instanceof Number)
            return ((Number) o).doubleValue();
        if (o instanceof java.util.Date)
            return ((java.util.Date) o).getTime();
        try {
            return Double.parseDouble(String.valueOf(o));
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    String key(int col, int row) {
        Object o = get(col, row);
        return o == null ? "" : o.toString();
    }

    // ---- the column mapping, as ColInfo reads and writes it

    public int getDataDimension() {
        // 1 for a category alone, 2 with a series, one more for stack types; a stacked chart with
        // a series has 3.
        int d = series >= 0 ? 2 : 1;
        return isStackType() ? d + 1 : d;
    }

    /** Series/category(/sum-by) columns, in the order ColInfo reads them for this type. */
    public int[] getDataMap() {
        // The array length equals getDataDimension: series first when set, then category, then
        // sum-by for stack types.
        if (isStackType())
            return series >= 0 ? new int[] {series, category, sumBy} : new int[] {category, sumBy};
        return series >= 0 ? new int[] {series, category} : new int[] {category};
    }

    public int[] getCoordMap() { return coord.clone(); }
    public int getValueMap() { return value; }
    public int getSubValueMap() { return subValue; }
    public int getComboSeries() { return comboSeries; }

    /**
     * Sets the columns. For the high-low types the four columns after sumBy are high, low, close
     * and open; for the others value, x, y and z. A column past the data is refused.
     */
    public void setDataColumn(int series, int category, int sumBy, int value, int x, int y, int z,
                              int subValue, int comboSeries) {
        // Only indices at or past the column count are refused, and only when data is loaded;
        // negative values pass and leave the role unset.
        int n = getColumnCount();
        for (int c : new int[] {series, category, sumBy, value, x, y, z, subValue, comboSeries})
            if (c >= n && data != null)
                throw new IllegalArgumentException("No column " + c);
        this.series = series;
        this.category = category;
        this.sumBy = sumBy;
        this.subValue = subValue;
        this.comboSeries = comboSeries;
        // High-low types leave value and coord untouched and fill hilowCol, taking y as close and
        // z as open, the reverse of the high, low, open, close order of ROLES.
        if (family(type) == 4) {
            hilowCol.hi = value;
            hilowCol.low = x;
            hilowCol.close = y;
            hilowCol.open = z;
        } else {
            this.value = value;
            coord = new int[] {x, y, z};
        }
        changed();
    }

    /** Gives the roles this type needs and lacks the first fitting columns. */
    void fillMapping() {
        // Numeric and other columns are listed separately in column order, and each missing role
        // takes the first fitting one; category (not for XY types) takes the first non-numeric
        // column, or column 0 if none. A stack column chart over Region and Year (text) and Sales
        // and Cost (numbers), all roles unset, gets category 0, sumBy 1, value 2.
        int n = getColumnCount();
        if (n == 0)
            return;
        List<Integer> num = new ArrayList<Integer>(), str = new ArrayList<Integer>();
        for (int i = 0; i < n; i++)
            (isNumeric(i) ? num : str).add(i);
        int f = family(type);
        if (category < 0 && f != 3)
            category = str.isEmpty() ? 0 : str.get(0);
        if (f == 1 && sumBy < 0)
            for (int i : str)
                if (i != category && i != series) { sumBy = i; break; }
        if ((f == 0 || f == 1) && value < 0 && !num.isEmpty())
            value = num.get(0);
        // The i-th numeric column goes to axis i: a 2D scatter over numeric columns 2, 3 and 4
        // gets x 2, y 3 and z unset.
        if (f == 3)
            for (int i = 0; i < 3 && i < num.size(); i++)
                if (coord[i] < 0 && (i < 2 || type == BUBBLE || !is2D))
                    coord[i] = num.get(i);
        // Filled only while hi is unset and two numeric columns exist: two give high and low; a
        // third becomes close; with four or more the third is open and the fourth close.
        if (f == 4 && hilowCol.hi < 0 && num.size() >= 2) {
            hilowCol.hi = num.get(0);
            hilowCol.low = num.get(1);
            hilowCol.open = num.size() > 3 ? num.get(2) : -1;
            hilowCol.close = num.size() > 3 ? num.get(3) : num.size() > 2 ? num.get(2) : -1;
        }
    }

    /**
     * Axis 0 is the x axis of XY charts, 1 the value axis, 2 the z axis of 3D XY charts; the
     * values apply when the drawing is next built.
     */
    public void setAxisScale(int axis, double min, double max, double step) {
        scale[axis] = new double[] {min, max, step};
        changed();
    }

    // ---- drawing

    /** The object that draws the chart now: a JFreeChart, or an Orson Chart3D for 3D. */
    public Object getDrawable() {
        // High-low types have no 3D form and are built in 2D whatever is2D says.
        if (drawn == null)
            drawn = !is2D && family(type) != 4 ? build3D() : build2D();
        return drawn;
    }

    public JFreeChart getJFreeChart() {
        return getDrawable() instanceof JFreeChart ? (JFreeChart) drawn : null;
    }

    public Chart3D getChart3D() {
        return getDrawable() instanceof Chart3D ? (Chart3D) drawn : null;
    }

    /**
     * Draws the chart into the area; info, when not null, collects the data point areas of a 2D
     * chart. A 3D chart returns what Orson rendered (see points), a 2D chart null.
     */
    public RenderingInfo draw(Graphics2D g, Rectangle2D area, ChartRenderingInfo info) {
        Object d = getDrawable();
        // Title text, font and colour are applied to the built chart at each draw, with a null
        // title treated as empty.
        String t = title.getString() == null ? "" : title.getString();
        // a title turned or moved from its top centre is drawn at its angle and ratios over the chart
        boolean moved = title.angle != 0 || title.xprop != 0.5f || title.yprop != 0.05f;
        RenderingInfo drawn3D = null;
        if (d instanceof JFreeChart) {
            JFreeChart j = (JFreeChart) d;
            // An empty title removes the JFreeChart title; otherwise one is created if missing,
            // and a moved title is hidden so only the overlay below shows.
            if (t.length() == 0)
                j.setTitle((TextTitle) null);
            else {
                if (j.getTitle() == null)
                    j.setTitle(t);
                j.getTitle().setText(t);
                j.getTitle().setFont(title.getFont());
                j.getTitle().setPaint(title.getColor());
                j.getTitle().setVisible(!moved);
            }
            // The no-data message shows when the plot has nothing to draw, for instance when
            // HiLowData has no series because high is unset.
            j.getPlot().setNoDataMessage(noDataMessage.getString());
            j.getPlot().setNoDataMessageFont(noDataMessage.getFont());
            j.getPlot().setNoDataMessagePaint(noDataMessage.getColor());
            j.draw(g, area, info);
        } else {
            Chart3D c = (Chart3D) d;
            c.setTitle(moved ? "" : t, title.getFont(), title.getColor());
            // fit the view to the area, keeping any zoom the navigation buttons made
            ViewPoint3D vp = c.getViewPoint();
            // zoom is the current distance over the last fitted one: fitted 10 and a distance of
            // 15 after zooming out give 1.5, and a new fit of 12 then sets 18. The first draw
            // after changed has fitted 0 and uses 1.
            double zoom = fitted > 0 ? vp.getRho() / fitted : 1;
            // (a margin for the axis labels, a taller one for the axis title and legend below)
            fitted = vp.optimalDistance(new Dimension((int) (area.getWidth() * 0.75), (int) (area.getHeight() * 0.6)),
                c.getDimensions(), c.getProjDistance());
            vp.setRho(fitted * zoom);
            c.setViewPoint(vp);
            drawn3D = c.draw(g, area);
        }
        // Drawn after the chart so it lies on top; in a 400 by 300 area at the origin, ratios 0.5
        // and 0.9 centre the text at 200, 270, turned by the title's angle.
        if (moved) {
            g.setFont(title.getFont());
            g.setColor(title.getColor());
            TextUtils.drawRotatedString(t, g, (float) (area.getX() + title.xprop * area.getWidth()),
                (float) (area.getY() + title.yprop * area.getHeight()), TextAnchor.CENTER, Math.toRadians(title.angle), TextAnchor.CENTER);
        }
        return drawn3D;
    }

    /** The data points of a drawn 3D chart, each with the rectangle its visible faces cover. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public Map<PickData, Rectangle2D> points(RenderingInfo info) {
        // Per item key, unites the bounds of its front-facing faces, shifted by the offset Orson
        // drew with, so a bar showing three faces yields one rectangle; faces owned by no data
        // item are skipped.
        Map<Object, Rectangle2D> m = new LinkedHashMap<Object, Rectangle2D>();
        Point2D[] pts = info.getProjectedPoints();
        for (Face f : info.getFaces()) {
            Object k = f.getOwner().getProperty(Object3D.ITEM_KEY);
            if (k == null || !f.isFrontFacing(pts))
                continue;
            Rectangle2D r = f.createPath(pts).getBounds2D();
            r.setRect(r.getX() + info.getDX(), r.getY() + info.getDY(), r.getWidth(), r.getHeight());
            m.merge(k, r, (a, b) -> a.createUnion(b));
        }
        Map<PickData, Rectangle2D> p = new LinkedHashMap<PickData, Rectangle2D>();
        // Keys become data through the current Chart3D's dataset: category items give series,
        // column and value, XYZ items series, x and y, pie items no series, the key and its value;
        // other keys are dropped.
        Object plot = getChart3D().getPlot();
        for (Map.Entry<Object, Rectangle2D> e : m.entrySet()) {
            Object k = e.getKey();
            PickData d = null;
            if (k instanceof KeyedValues3DItemKey) {
                KeyedValues3DItemKey<?, ?, ?> c = (KeyedValues3DItemKey<?, ?, ?>) k;
                d = new PickData(c.getSeriesKey(), c.getColumnKey(), ((CategoryPlot3D) plot).getDataset()
                    .getValue(c.getSeriesKey(), c.getRowKey(), c.getColumnKey()));
            } else if (k instanceof XYZItemKey) {
                XYZItemKey<?> x = (XYZItemKey<?>) k;
                XYZDataset ds = ((XYZPlot) plot).getDataset();
                // The item key holds only the series key and the item's index, so the series index
                // is looked up by key.
                int s = ds.getSeriesIndex((Comparable) x.getSeriesKey());
                d = new PickData(x.getSeriesKey(), ds.getX(s, x.getItemIndex()), ds.getY(s, x.getItemIndex()));
            } else if (k instanceof KeyedValuesItemKey) {
                Comparable c = ((KeyedValuesItemKey) k).getKey();
                d = new PickData(null, c, ((org.jfree.chart3d.data.KeyedValues) ((PiePlot3D) plot).getDataset()).getValue(c));
            }
            if (d != null)
                p.put(d, e.getValue());
        }
        return p;
    }

    /**
     * An explicit string wins, even an empty one; a null string falls back to the column's name,
     * null for an unset column.
     */
    String label(PropCString s, int col) {
        return s.getString() != null ? s.getString() : getColumnName(col);
    }

    /** Sums the value column by series (or sum-by) and category: row keys, then column keys. */
    DefaultCategoryDataset categories(int valueCol, int seriesCol, Map<String, String> rows3D) {
        // Each row adds its value into the cell for its row key and category, so repeats sum:
        // value column Sales, no series, rows East 5, East 3, West 4 give one row "Sales" with
        // East 8 and West 4. No value column yields an empty dataset; NaN values are skipped,
        // though rows3D still records their key.
        DefaultCategoryDataset ds = new DefaultCategoryDataset();
        if (valueCol < 0)
            return ds;
        for (int r = 0; r < getRowCount(); r++) {
            // For stack types with sum-by the row key joins sum-by and series, as in "Pens 2020";
            // otherwise it is the series value, or the value column's name when there is none.
            String c = key(category, r), s;
            if (isStackType() && sumBy >= 0)
                s = key(sumBy, r) + (series >= 0 ? " " + key(series, r) : "");
            else
                s = seriesCol >= 0 ? key(seriesCol, r) : getColumnName(valueCol);
            // Maps each row key to its 3D row: the series value (or a blank) for stack types, the
            // key itself otherwise.
            if (rows3D != null)
                rows3D.put(s, isStackType() ? (series >= 0 ? key(series, r) : " ") : s);
            double v = num(valueCol, r);
            if (Double.isNaN(v))
                continue;
            int ri = ds.getRowIndex(s), ci = ds.getColumnIndex(c);
            Number old = ri < 0 || ci < 0 ? null : ds.getValue(ri, ci);
            ds.setValue(old == null ? v : old.doubleValue() + v, s, c);
        }
        return ds;
    }

    JFreeChart build2D() {
        // Labels default to the category and value columns; XY types replace both below, high-low
        // types the y label.
        String t = title.getString(), x = label(xTitle, category), y = label(yTitle, value);
        PlotOrientation v = PlotOrientation.VERTICAL, h = PlotOrientation.HORIZONTAL;
        JFreeChart j;
        int f = family(type);
        // A pie uses the single row of category sums, each category a slice.
        if (type == PIE) {
            DefaultPieDataset<String> ds = new DefaultPieDataset<String>();
            DefaultCategoryDataset c = categories(value, -1, null);
            for (int i = 0; i < c.getColumnCount(); i++)
                ds.setValue((String) c.getColumnKey(i), c.getValue(0, i));
            j = ChartFactory.createPieChart(t, ds, true, true, false);
        } else if (f == 3) {
            x = label(xTitle, coord[0]);
            y = label(yTitle, coord[1]);
            // With no z column every bubble gets size 1; a missing x or y column also reads 1.
            if (type == BUBBLE) {
                DefaultXYZDataset ds = new DefaultXYZDataset();
                for (Map.Entry<String, List<Integer>> e : groups().entrySet()) {
                    double[][] a = new double[3][e.getValue().size()];
                    for (int i = 0; i < a[0].length; i++)
                        for (int k = 0; k < 3; k++)
                            a[k][i] = coord[k] < 0 ? 1 : num(coord[k], e.getValue().get(i));
                    ds.addSeries(e.getKey(), a);
                }
                j = ChartFactory.createBubbleChart(t, x, y, ds, v, true, true, false);
            } else {
                XYSeriesCollection ds = new XYSeriesCollection();
                for (Map.Entry<String, List<Integer>> e : groups().entrySet()) {
                    XYSeries s = new XYSeries(e.getKey(), true, true);
                    for (int r : e.getValue())
                        s.add(num(coord[0], r), num(coord[1], r));
                    ds.addSeries(s);
                }
                j = type == SCATTER ? ChartFactory.createScatterPlot(t, x, y, ds, v, true, true, false)
                    : ChartFactory.createXYLineChart(t, x, y, ds, v, true, true, false);
            }
        } else if (f == 4) {
            // x is the category index, labelled through the SymbolAxis, and the range axis may
            // leave out zero so it fits the data. CANDLE, or HLCO with candleStick set, draws
            // candles; other high-low cases use a high-low renderer.
            HiLowData ds = new HiLowData();
            XYPlot p = new XYPlot(ds, new SymbolAxis(x, ds.categories.toArray(new String[0])),
                new NumberAxis(label(yTitle, hilowCol.hi)),
                type == CANDLE || (type == HLCO && candleStick) ? new CandlestickRenderer()
                    : new HighLowRenderer());
            ((NumberAxis) p.getRangeAxis()).setAutoRangeIncludesZero(false);
            j = new JFreeChart(t, JFreeChart.DEFAULT_TITLE_FONT, p, true);
        } else {
            // Column and any type not listed become vertical bars; BAR and STACKBAR are the
            // horizontal ones.
            DefaultCategoryDataset ds = categories(value, series, null);
            switch (type) {
                case BAR: j = ChartFactory.createBarChart(t, x, y, ds, h, true, true, false); break;
                case LINE: j = ChartFactory.createLineChart(t, x, y, ds, v, true, true, false); break;
                case AREA: j = ChartFactory.createAreaChart(t, x, y, ds, v, true, true, false); break;
                case STACKCOL: j = ChartFactory.createStackedBarChart(t, x, y, ds, v, true, true, false); break;
                case STACKBAR: j = ChartFactory.createStackedBarChart(t, x, y, ds, h, true, true, false); break;
                case STACKAREA: j = ChartFactory.createStackedAreaChart(t, x, y, ds, v, true, true, false); break;
                default: j = ChartFactory.createBarChart(t, x, y, ds, v, true, true, false);
            }
            if (subValue >= 0) {
                // the sub-value column drawn as lines over the chart
                CategoryPlot p = j.getCategoryPlot();
                // Summed by comboSeries instead of series, into dataset slot 1 so the main data
                // keeps slot 0.
                p.setDataset(1, categories(subValue, comboSeries, null));
                p.setRenderer(1, new LineAndShapeRenderer());
            }
        }
        Plot p = j.getPlot();
        // a = 0 is the x axis of XY types only, a = 1 the value axis; pies get no scale and
        // scale[2] is not used in 2D. scale[1] of 0, 100, 20 gives a range 0 to 100 ticked every
        // 20.
        for (int a = 0; a < 2; a++) {
            NumberAxis axis = null;
            if (p instanceof XYPlot && ((XYPlot) p).getDomainAxis() instanceof NumberAxis && a == 0 && f == 3)
                axis = (NumberAxis) ((XYPlot) p).getDomainAxis();
            else if (a == 1 && p instanceof XYPlot)
                axis = (NumberAxis) ((XYPlot) p).getRangeAxis();
            else if (a == 1 && p instanceof CategoryPlot)
                axis = (NumberAxis) ((CategoryPlot) p).getRangeAxis();
            if (axis != null && scale[a] != null) {
                axis.setRange(scale[a][0], scale[a][1]);
                axis.setTickUnit(new NumberTickUnit(scale[a][2]));
            }
        }
        j.setBackgroundPaint(Color.white);
        return j;
    }

    /** Row numbers grouped by series value (one group named after y when there is no series). */
    Map<String, List<Integer>> groups() {
        // Groups keep first-appearance order: series Region over rows East, West, East gives East
        // [0, 2] and West [1]. Without a series every row lands in one group keyed by the y
        // column's name (high column for high-low types), or "null" when that column is unset.
        Map<String, List<Integer>> m = new LinkedHashMap<String, List<Integer>>();
        for (int r = 0; r < getRowCount(); r++) {
            String s = series >= 0 ? key(series, r)
                : String.valueOf(getColumnName(family(type) == 4 ? hilowCol.hi : coord[1]));
            m.computeIfAbsent(s, k -> new ArrayList<Integer>()).add(r);
        }
        return m;
    }

    Chart3D build3D() {
        String t = title.getString(), x = label(xTitle, category), y = label(yTitle, value);
        Chart3D c;
        int f = family(type);
        if (type == PIE) {
            StandardPieDataset3D<String> ds = new StandardPieDataset3D<String>();
            DefaultCategoryDataset d = categories(value, -1, null);
            for (int i = 0; i < d.getColumnCount(); i++)
                ds.add((String) d.getColumnKey(i), d.getValue(0, i));
            c = Chart3DFactory.createPieChart(t, null, ds);
        } else if (f == 3) {
            // Every XY type, bubble and line included, becomes a 3D scatter; a missing z column
            // puts points at z 0.
            XYZSeriesCollection<String> ds = new XYZSeriesCollection<String>();
            for (Map.Entry<String, List<Integer>> e : groups().entrySet()) {
                XYZSeries<String> s = new XYZSeries<String>(e.getKey());
                for (int r : e.getValue())
                    s.add(num(coord[0], r), num(coord[1], r), coord[2] < 0 ? 0 : num(coord[2], r));
                ds.add(s);
            }
            c = Chart3DFactory.createScatterChart(t, null, ds, label(xTitle, coord[0]),
                label(yTitle, coord[1]), label(zTitle, coord[2]));
            // points large enough to see (Orson's default is a tenth of an axis unit)
            ((org.jfree.chart3d.renderer.xyz.ScatterXYZRenderer) ((XYZPlot) c.getPlot()).getRenderer()).setSize(0.3);
        } else {
            // Each 2D row key becomes a 3D series and rows maps it to the 3D row, so a stacked
            // chart stacks keys like "Pens 2020" within row "2020". The z label comes only from
            // zTitle, with no column fallback.
            Map<String, String> rows = new LinkedHashMap<String, String>();
            DefaultCategoryDataset d = categories(value, series, rows);
            StandardCategoryDataset3D<String, String, String> ds = new StandardCategoryDataset3D<String, String, String>();
            for (int r = 0; r < d.getRowCount(); r++)
                for (int k = 0; k < d.getColumnCount(); k++)
                    ds.addValue(d.getValue(r, k), (String) d.getRowKey(r), rows.get(d.getRowKey(r)), (String) d.getColumnKey(k));
            String z = zTitle.getString();
            switch (type) {
                case LINE: c = Chart3DFactory.createLineChart(t, null, ds, z, x, y); break;
                case AREA: c = Chart3DFactory.createAreaChart(t, null, ds, z, x, y); break;
                // All stack types become stacked bars, and BAR and COL both become upright 3D
                // bars.
                case STACKCOL: case STACKBAR: case STACKAREA:
                    c = Chart3DFactory.createStackedBarChart(t, null, ds, z, x, y); break;
                default: c = Chart3DFactory.createBarChart(t, null, ds, z, x, y);
            }
        }
        // Stored scales reach all three axes of an XYZ plot but only the value axis (a = 1) of
        // category plots; clearing the tick selector makes the stored step the fixed tick size.
        for (int a = 0; a < 3; a++) {
            ValueAxis3D axis = null;
            if (c.getPlot() instanceof XYZPlot) {
                XYZPlot p = (XYZPlot) c.getPlot();
                axis = a == 0 ? p.getXAxis() : a == 1 ? p.getYAxis() : p.getZAxis();
            } else if (c.getPlot() instanceof CategoryPlot3D && a == 1)
                axis = ((CategoryPlot3D) c.getPlot()).getValueAxis();
            if (axis instanceof NumberAxis3D && scale[a] != null) {
                axis.setRange(scale[a][0], scale[a][1]);
                ((NumberAxis3D) axis).setTickSelector(null);
                ((NumberAxis3D) axis).setTickSize(scale[a][2]);
            }
        }
        // a title at its default position sits at the top centre, as in the 2D chart
        c.setTitleAnchor(TitleAnchor.TOP_CENTER);
        return c;
    }

    /** High, low, open and close by category, one series per series value; x is the category index. */
    class HiLowData extends AbstractXYDataset implements OHLCDataset {
        List<String> categories = new ArrayList<String>(), keys;
        List<List<Integer>> rows;

        HiLowData() {
            Map<String, List<Integer>> g = groups();
            keys = new ArrayList<String>(g.keySet());
            rows = new ArrayList<List<Integer>>(g.values());
            for (int r = 0; r < getRowCount(); r++)
                if (!categories.contains(key(category, r)))
                    categories.add(key(category, r));
        }

        double v(int col, int s, int i) { return col < 0 ? Double.NaN : num(col, rows.get(s).get(i)); }
        public int getSeriesCount() { return hilowCol.hi < 0 ? 0 : keys.size(); }
        public String getSeriesKey(int s) { return keys.get(s); }
        public int getItemCount(int s) { return rows.get(s).size(); }
        public Number getX(int s, int i) { return categories.indexOf(key(category, rows.get(s).get(i))); }
        public Number getY(int s, int i) { return getClose(s, i); }
        public Number getHigh(int s, int i) { return getHighValue(s, i); }
        public double getHighValue(int s, int i) { return v(hilowCol.hi, s, i); }
        public Number getLow(int s, int i) { return getLowValue(s, i); }
        public double getLowValue(int s, int i) { return v(hilowCol.low, s, i); }
        public Number getOpen(int s, int i) { return getOpenValue(s, i); }
        public double getOpenValue(int s, int i) { return v(hilowCol.open, s, i); }
        public Number getClose(int s, int i) { return getCloseValue(s, i); }
        public double getCloseValue(int s, int i) { return v(hilowCol.close, s, i); }
        public Number getVolume(int s, int i) { return null; }
        public double getVolumeValue(int s, int i) { return Double.NaN; }
    }

    // ---- settings as properties: the chart file and the template

    static final String[] ROLES = {"category", "series", "sumBy", "value", "subValue", "x", "y",
        "z", "high", "low", "open", "close", "comboSeries"};

    /**
     * role indexes ROLES, so getColumn(8) is the high column; this order must match ROLES and the
     * assignments in read.
     */
    public int getColumn(int role) {
        int[] m = {category, series, sumBy, value, subValue, coord[0], coord[1], coord[2],
            hilowCol.hi, hilowCol.low, hilowCol.open, hilowCol.close, comboSeries};
        return m[role];
    }

    /**
     * Each string's index here names its string.i. keys, so this order fixes the file format.
     */
    PropCString[] strings() {
        return new PropCString[] {title, xTitle, yTitle, zTitle, noDataMessage};
    }

    /** Writes the settings into p; with data, the data columns as well. */
    public void write(Properties p, boolean withData) {
        // Scales are written as min,max,step; each string as its text (left out when null), font
        // as name,style,size, colour as an ARGB integer, angle and position ratios.
        p.setProperty("type", "" + type);
        p.setProperty("is2D", "" + is2D);
        p.setProperty("candleStick", "" + candleStick);
        for (int i = 0; i < ROLES.length; i++)
            p.setProperty("map." + ROLES[i], "" + getColumn(i));
        for (int a = 0; a < 3; a++)
            if (scale[a] != null)
                p.setProperty("scale." + a, scale[a][0] + "," + scale[a][1] + "," + scale[a][2]);
        PropCString[] s = strings();
        for (int i = 0; i < s.length; i++) {
            String k = "string." + i + ".";
            if (s[i].getString() != null)
                p.setProperty(k + "text", s[i].getString());
            Font f = s[i].getFont();
            p.setProperty(k + "font", f.getName() + "," + f.getStyle() + "," + f.getSize());
            p.setProperty(k + "color", "" + s[i].getColor().getRGB());
            p.setProperty(k + "angle", "" + s[i].getAngle());
            p.setProperty(k + "at", s[i].xprop + "," + s[i].yprop);
        }
        // Every column is written, qbCount too; cells are joined by tabs, with a null cell as a
        // single NUL character.
        if (withData && data != null) {
            p.setProperty("data.columns", "" + data.length);
            p.setProperty("data.rows", "" + getRowCount());
            for (int c = 0; c < data.length; c++) {
                StringBuilder b = new StringBuilder();
                for (int r = 0; r < getRowCount(); r++)
                    b.append(r > 0 ? "\t" : "").append(get(c, r) == null ? "\0" : key(c, r));
                p.setProperty("data." + c + ".name", data[c].getName());
                p.setProperty("data." + c + ".type", "" + data[c].getDataType());
                p.setProperty("data." + c + ".values", b.toString());
            }
        }
    }

    /** Saves the chart file: the settings, with the data columns when asked. */
    public void save(java.io.OutputStream out, boolean withData) throws java.io.IOException {
        Properties p = new Properties();
        write(p, withData);
        p.store(out, "chart");
    }

    /** Loads a chart file written by save into this chart. */
    public void load(java.io.InputStream in) throws java.io.IOException {
        Properties p = new Properties();
        p.load(in);
        read(p);
    }

    /** Reads settings written by write; data columns only where the properties hold them. */
    public void read(Properties p) {
        // With zero rows the values are not split, since splitting an empty string would give one
        // empty cell; the -1 limit keeps trailing empty cells, and each cell text goes back
        // through the column's type.
        if (p.getProperty("data.columns") != null) {
            int n = Integer.parseInt(p.getProperty("data.columns"));
            boolean rows = !"0".equals(p.getProperty("data.rows"));
            ColData[] d = new ColData[n];
            for (int c = 0; c < n; c++) {
                int t = Integer.parseInt(p.getProperty("data." + c + ".type"));
                d[c] = new ColData(p.getProperty("data." + c + ".name"), t, n);
                String v = p.getProperty("data." + c + ".values");
                if (rows)
                    for (String s : v.split("\t", -1))
                        d[c].add(s.equals("\0") ? null : sellerio.common.util.internal.DataType.createObject(s, t));
            }
            data = d;
        }
        // Keys missing from p keep the chart's current value.
        type = Integer.parseInt(p.getProperty("type", "" + type));
        is2D = Boolean.parseBoolean(p.getProperty("is2D", "" + is2D));
        candleStick = Boolean.parseBoolean(p.getProperty("candleStick", "" + candleStick));
        int[] m = new int[ROLES.length];
        for (int i = 0; i < ROLES.length; i++)
            m[i] = Integer.parseInt(p.getProperty("map." + ROLES[i], "" + getColumn(i)));
        // The read mapping replaces the current one only if every index lies below the column
        // count or no data is held; otherwise the whole current mapping stays.
        int n = getColumnCount();
        boolean fits = true;
        for (int i : m)
            fits &= i < n || data == null;
        if (fits) {
            category = m[0]; series = m[1]; sumBy = m[2]; value = m[3]; subValue = m[4];
            coord = new int[] {m[5], m[6], m[7]};
            hilowCol.hi = m[8]; hilowCol.low = m[9]; hilowCol.open = m[10]; hilowCol.close = m[11];
            comboSeries = m[12];
        }
        for (int a = 0; a < 3; a++) {
            String v = p.getProperty("scale." + a);
            if (v != null) {
                String[] s = v.split(",");
                scale[a] = new double[] {Double.parseDouble(s[0]), Double.parseDouble(s[1]), Double.parseDouble(s[2])};
            }
        }
        PropCString[] s = strings();
        for (int i = 0; i < s.length; i++) {
            String k = "string." + i + ".";
            // Strings with no font key are left unchanged; a missing text key sets the text to
            // null, as write leaves it out for null.
            if (p.getProperty(k + "font") == null)
                continue;
            s[i].setString(p.getProperty(k + "text"));
            String[] f = p.getProperty(k + "font").split(",");
            s[i].setFont(new Font(f[0], Integer.parseInt(f[1]), Integer.parseInt(f[2])));
            s[i].setColor(new Color(Integer.parseInt(p.getProperty(k + "color")), true));
            s[i].setAngle(Integer.parseInt(p.getProperty(k + "angle")));
            String[] at = p.getProperty(k + "at").split(",");
            s[i].xprop = Float.parseFloat(at[0]);
            s[i].yprop = Float.parseFloat(at[1]);
        }
        // Roles the file left unset get defaults, and the cached drawing is dropped.
        fillMapping();
        changed();
    }
}
