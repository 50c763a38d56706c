/*
 * A Swing panel that draws a Chart above a ViewPanel3D and reports mouse clicks on it. Each
 * constructor that takes data starts from an empty chart, fills it through init, and records where
 * the data came from so refresh and CHT exports can use it. paintComponent refills the shared
 * ChartRenderingInfo on every paint, and the mouse listener looks each click up in it to set the
 * picked data point before firing the event. All export overloads end in ChartExport, and the geth
 * accessors return the live JFreeChart or 3D objects behind each part, or null.
 */
package sellerio.ChartAPI.swing;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.jfree.chart.ChartRenderingInfo;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.entity.ChartEntity;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.Plot;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYBubbleRenderer;
import org.jfree.chart3d.Chart3D;
import org.jfree.chart3d.plot.CategoryPlot3D;
import org.jfree.chart3d.plot.PiePlot3D;
import org.jfree.chart3d.plot.XYZPlot;

import sellerio.chart.Chart;
import sellerio.chart.ColData;
import sellerio.chart.ViewPanel3D;
import sellerio.chart.designer.ChartPanel;
import sellerio.util.IColumnMap;
import sellerio.util.IDatabaseInfo;
import sellerio.util.IMapConstants;
import sellerio.util.IResultSet;
import sellerio.util.PickData;

/**
 * The chart bean: shows a chart of data from an IResultSet (such as DbData), a database
 * (IDatabaseInfo such as DBInfo) or a DataSheet, exports it, and sends an action event for each
 * mouse click on it (id LEFT_SINGLECLICK to RIGHT_DOUBLECLICK of IMiscConstants).
 */
public class QbChart extends QbChartPanel implements IExportConstants, IMiscConstants {
    /**
     * Any dimension other than VIEW3D is treated as 2D by init and setDimension.
     */
    public static final int VIEW2D = 2, VIEW3D = 3;
    /** Chart types. */
    public static final int COL = Chart.COL, BAR = Chart.BAR, SCATTER = Chart.SCATTER,
        LINE = Chart.LINE, AREA = Chart.AREA, PIE = Chart.PIE, STACKCOL = Chart.STACKCOL,
        STACKBAR = Chart.STACKBAR, STACKAREA = Chart.STACKAREA, HILOW = Chart.HILOW,
        HLCO = Chart.HLCO, BUBBLE = Chart.BUBBLE, XYLINE = Chart.XYLINE, CANDLE = Chart.CANDLE;
    /**
     * Shared by all instances; this class only stores and returns it.
     */
    static boolean chartServerUsed;

    public Chart chart;
    /** The 3D navigation buttons. */
    public ViewPanel3D vpanel3d;
    /**
     * Kept for getApplet; nothing else in this class reads it.
     */
    Applet applet;
    /**
     * Set when the data came from a DataSheet, either directly or through loadFile's source
     * lookup; refresh prefers it to a database source.
     */
    DataSheet sheet;
    /**
     * The last template applied, set only after it has loaded.
     */
    String templateFile;
    boolean printKeyEnabled;
    /**
     * Filled by each paint and read by mouse clicks, so a click finds the entities of the most
     * recent paint at the panel's coordinates.
     */
    ChartRenderingInfo info = new ChartRenderingInfo();
    /**
     * The data point under the last click, or null when the click hit none.
     */
    PickObj picked;

    public QbChart() {
        this(new Chart());
    }

    public QbChart(Chart c) {
        setLayout(new BorderLayout());
        vpanel3d = new ViewPanel3D(this);
        add(vpanel3d, BorderLayout.SOUTH);
        // Focusable, so the key listener can receive Ctrl+P and Print Screen.
        setFocusable(true);
        addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                // Taking focus on a click makes the print keys work once the user has clicked the
                // chart.
                requestFocusInWindow();
                // Before the first paint there may be no entity collection, and then no point is
                // picked.
                ChartEntity en = info.getEntityCollection() == null ? null
                    : info.getEntityCollection().getEntity(e.getX(), e.getY());
                PickData p = en == null ? null : chart.pick(en);
                picked = p == null ? null : new PickObj(p);
                // Either the extended modifiers or the button number can mark a right click.
                boolean right = (e.getModifiersEx() & InputEvent.BUTTON3_DOWN_MASK) != 0 || e.getButton() == MouseEvent.BUTTON3;
                // The id adds 1 for a right click and 2 for a double click: left single 0, right
                // single 1, left double 2, right double 3.
                fireEvent(QbChart.this, (right ? 1 : 0) + (e.getClickCount() > 1 ? 2 : 0), e.getModifiersEx());
            }
        });
        addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                // Prints by key only when enabled through setPrintKeyEnabled.
                if (printKeyEnabled && (e.getKeyCode() == KeyEvent.VK_PRINTSCREEN
                    || (e.getKeyCode() == KeyEvent.VK_P && e.isControlDown())))
                    print();
            }
        });
        setChart(c);
    }

    /** A chart of the given view dimension and type from a result set such as DbData. */
    public QbChart(int dimension, int chartType, IResultSet data, IColumnMap colMap, String templateFile) throws Exception {
        this();
        // DbData hands over its own column data; any other result set is converted by ColData.
        init(dimension, chartType, data instanceof DbData ? ((DbData) data).getColData() : ColData.getColData(data),
            colMap, templateFile);
    }

    /** A chart of the given view dimension and type from the rows of a database query. */
    public QbChart(int dimension, int chartType, IDatabaseInfo dbInfo, IColumnMap colMap, String templateFile) throws Exception {
        this();
        // Any other IDatabaseInfo is copied into a DBInfo, so refresh, which tests for DBInfo, can
        // query it again.
        DBInfo db = dbInfo instanceof DBInfo ? (DBInfo) dbInfo : new DBInfo(dbInfo);
        chart.source = db;
        // Type 1 is the database source type that writeSource records and readSource reopens.
        chart.sourceType = 1;
        init(dimension, chartType, db.getColData(false, null), colMap, templateFile);
    }

    /** A chart of the given view dimension and type from a data sheet, remembering its source. */
    public QbChart(int dimension, int chartType, DataSheet sheet, IColumnMap colMap, String templateFile) throws Exception {
        this();
        // Keeping the sheet lets refresh reread it, and copying its source fields lets a CHT
        // export record where the data came from.
        this.sheet = sheet;
        chart.source = sheet.getSource();
        chart.sourceType = sheet.getSourceType();
        chart.transpose = sheet.isTranspose();
        chart.transposedColumn = sheet.getTransposedColumn();
        init(dimension, chartType, sheet.getColData(), colMap, templateFile);
    }

    /**
     * The order matters: type, dimension and data come first, then the column map, then the
     * template. The template's settings override the earlier ones but never the data, because
     * applyTemplateFile drops data and source keys.
     */
    void init(int dimension, int type, ColData[] data, IColumnMap colMap, String template) throws IOException {
        chart.setChartType(type);
        chart.set2DimChart(dimension != VIEW3D);
        chart.setData(data);
        if (colMap != null)
            setColumnMap(colMap);
        if (template != null)
            applyTemplateFile(template);
        setChart(chart);
    }

    public void setChart(Chart c) {
        chart = c;
        vpanel3d.setChart(c);
        repaint();
    }

    public static void setChartServerUsed(boolean b) {
        chartServerUsed = b;
    }

    public static boolean isChartServerUsed() {
        return chartServerUsed;
    }

    // ---- bean properties

    public Applet getApplet() { return applet; }
    public void setApplet(Applet a) { applet = a; }

    public int getDimension() { return chart.is2DimChart() ? VIEW2D : VIEW3D; }

    public void setDimension(int d) {
        // Any value other than VIEW3D, such as 0, selects 2D.
        chart.set2DimChart(d != VIEW3D);
        setChart(chart);
    }

    public int getType() { return chart.getChartType(); }

    public void setType(int type) {
        chart.setChartType(type);
        setChart(chart);
    }

    public boolean isPrintKeyEnabled() { return printKeyEnabled; }
    public void setPrintKeyEnabled(boolean b) { printKeyEnabled = b; }
    public boolean isHiLowAsCandleStick() { return chart.isHiLowAsCandleStick(); }

    public void setHiLowAsCandleStick(boolean b) {
        chart.setHiLowAsCandleStick(b);
        repaint();
    }

    public String getTemplateFile() { return templateFile; }

    /** Gives the chart the settings (type, 2D/3D, strings, scales, mapping) of a template file. */
    public void applyTemplateFile(String file) throws IOException {
        Properties p = new Properties();
        try (InputStream in = new FileInputStream(file)) {
            p.load(in);
        }
        // Data and source keys are removed, so a template, or a chart file used as one, changes
        // only the settings and keeps the current data.
        p.keySet().removeIf(k -> k.toString().startsWith("data.") || k.toString().startsWith("source"));
        chart.read(p);
        // A file that fails to load throws before anything changes, so templateFile only ever
        // names a file that was read.
        templateFile = file;
        setChart(chart);
    }

    public String getFile() { return vpanel3d.filename; }

    /** Loads a chart file: its settings, and its data from the file or from the source it names. */
    public void loadFile(String file) throws IOException {
        // A new Chart is built and swapped in only at the end, so a failed load leaves the shown
        // chart in place.
        Chart c = new Chart();
        Properties p = new Properties();
        try (InputStream in = new FileInputStream(file)) {
            p.load(in);
        }
        c.read(p);
        // When the file holds no data, the data is read from the source the file names; a file
        // with data sets sheet to null, so refresh does not go back to a sheet from an earlier
        // chart.
        sheet = c.getData() == null ? ChartExport.readSource(c, p) : null;
        // The name is kept on the 3D panel, where getFile reads it back.
        vpanel3d.filename = file;
        setChart(c);
    }

    public Dimension getPreferredSize() {
        // 500 by 350 unless a preferred size was set.
        return isPreferredSizeSet() ? super.getPreferredSize() : new Dimension(500, 350);
    }

    // ---- the column mapping, axis scales and strings

    /** Maps the data columns to the chart's roles. */
    public void setColumnMap(IColumnMap map) {
        ColInfo ci = new ColInfo();
        // getColumn is asked for each role index from 0 to 12, then each ColInfo field takes the
        // entry at its IMapConstants index.
        int[] c = new int[13];
        for (int i = 0; i < c.length; i++)
            c[i] = map.getColumn(i);
        ci.category = c[IMapConstants.CATEGORY]; ci.series = c[IMapConstants.SERIES];
        ci.sumBy = c[IMapConstants.SUMBY]; ci.value = c[IMapConstants.VALUE];
        ci.subvalue = c[IMapConstants.SUBVALUE]; ci.xvalue = c[IMapConstants.XVALUE];
        ci.yvalue = c[IMapConstants.YVALUE]; ci.zvalue = c[IMapConstants.ZVALUE];
        ci.high = c[IMapConstants.HIGH]; ci.low = c[IMapConstants.LOW];
        ci.open = c[IMapConstants.OPEN]; ci.close = c[IMapConstants.CLOSE];
        ci.subseries = c[IMapConstants.SUBSERIES];
        // setDataColumn applies the mapping to the chart; getColumnMap reads it back through
        // ColInfo.
        ci.setDataColumn(chart);
        repaint();
    }

    /** The chart's column mapping read back. */
    public IColumnMap getColumnMap() {
        return new ColInfo(chart);
    }

    /** Sets the scale of axis 0 (x), 1 (y) or 2 (z). */
    public void setAxisScale(int axis, AxisScale scale) {
        scale.set(chart, axis);
        repaint();
    }

    // ---- data

    /** Reads the data again from the data sheet or database it came from, and redraws. */
    public void refresh() throws Exception {
        // A sheet takes precedence over a database source; with neither, the data stays as it is
        // and the chart is only redrawn.
        if (sheet != null)
            chart.setData(sheet.getColData());
        else if (chart.source instanceof DBInfo)
            chart.setData(((DBInfo) chart.source).getColData(false, null));
        setChart(chart);
    }

    /** The data point last clicked, or null. */
    public PickData getPickData() {
        return picked;
    }

    // ---- drawing and printing

    protected void paintComponent(Graphics g) {
        // The 3D panel's height is taken off only while the panel is visible, so the chart is not
        // drawn under it.
        int h = getHeight() - (vpanel3d.isVisible() ? vpanel3d.getHeight() : 0);
        // Cleared first, so entities from an earlier paint, at old positions, cannot be matched by
        // a click.
        info.clear();
        ChartPanel.paint(this, chart, g, h, info);
    }

    void print() {
        PrinterJob job = PrinterJob.getPrinterJob();
        job.setPrintable(new Printable() {
            public int print(Graphics g, PageFormat pf, int page) {
                // There is a single page: the chart is drawn once, scaled to the page's imageable
                // area.
                if (page > 0)
                    return NO_SUCH_PAGE;
                chart.draw((Graphics2D) g, new Rectangle2D.Double(pf.getImageableX(), pf.getImageableY(),
                    pf.getImageableWidth(), pf.getImageableHeight()), null);
                return PAGE_EXISTS;
            }
        });
        try {
            // A cancelled dialog prints nothing; a failure is reported on standard output and not
            // thrown.
            if (job.printDialog())
                job.print();
        } catch (Exception e) {
            System.out.println("Print failed: " + e.getMessage());
        }
    }

    // ---- export: every overload ends in the one that writes to streams

    Dimension size(int w, int h) {
        // Before layout the width is 0, so the preferred size stands in for the on-screen size.
        Dimension d = getWidth() > 0 ? getSize() : getPreferredSize();
        // Both w and h must be positive to take effect; w 800 with h -1 keeps the panel's size.
        return w > 0 && h > 0 ? new Dimension(w, h) : d;
    }

    /** Asks for a format and a file, and exports the chart there. */
    public void export() throws Exception {
        JFileChooser fc = new JFileChooser();
        // With only format filters offered, the chosen filter's description names the format.
        fc.setAcceptAllFileFilterUsed(false);
        for (int i = 0; i < ChartExport.NAMES.length; i++)
            fc.addChoosableFileFilter(new FileNameExtensionFilter(ChartExport.NAMES[i], ChartExport.EXTENSIONS[i]));
        if (fc.showSaveDialog(this) != JFileChooser.APPROVE_OPTION)
            return;
        String f = fc.getSelectedFile().getPath();
        for (int i = 0; i < ChartExport.NAMES.length; i++)
            if (ChartExport.NAMES[i].equals(fc.getFileFilter().getDescription())) {
                // The extension is added when missing, compared case-insensitively: report becomes
                // report.png, while a.PNG stays as it is.
                if (!f.toLowerCase().endsWith("." + ChartExport.EXTENSIONS[i]))
                    f += "." + ChartExport.EXTENSIONS[i];
                // The names are distinct, so at most one export runs.
                export(ChartExport.FORMATS[i], f);
            }
    }

    public void export(int format, String filename) throws IOException {
        export(format, filename, null, -1, -1, true, PNG_COMPRESSION_DEFAULT);
    }

    public void export(int format, String filename, int w, int h) throws IOException {
        export(format, filename, null, w, h, true, PNG_COMPRESSION_DEFAULT);
    }

    public void export(int format, String filename, String subFilename) throws IOException {
        export(format, filename, subFilename, -1, -1, true, PNG_COMPRESSION_DEFAULT);
    }

    public void export(int format, String filename, String subFilename, int w, int h) throws IOException {
        export(format, filename, subFilename, w, h, true, PNG_COMPRESSION_DEFAULT);
    }

    public void export(int format, String filename, String subFilename, int w, int h,
                       boolean generateSubFile) throws IOException {
        export(format, filename, subFilename, w, h, generateSubFile, PNG_COMPRESSION_DEFAULT);
    }

    public void export(int format, String filename, int w, int h, int option) throws IOException {
        export(format, filename, null, w, h, true, option);
    }

    /** Exports to a file; for PAC the page goes to subFilename (the file name with .html when null). */
    public void export(int format, String filename, String subFilename, int w, int h,
                       boolean generateSubFile, int option) throws IOException {
        try {
            ChartExport.toFiles(this, format, filename, subFilename, generateSubFile, null, w, h, null, null, null, option);
        } catch (IOException | RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e.getMessage(), e);
        }
    }

    /**
     * In the drill-down overloads, the third argument becomes the chart location in each link of
     * the PAC page.
     */
    public void export(int format, String filename, String drillDownChartName, String servletLoc) throws Exception {
        export(format, filename, drillDownChartName, -1, -1, servletLoc, null, null, PNG_COMPRESSION_DEFAULT);
    }

    public void export(int format, String filename, String drillDownChartName, int w, int h,
                       String servletLoc) throws Exception {
        export(format, filename, drillDownChartName, w, h, servletLoc, null, null, PNG_COMPRESSION_DEFAULT);
    }

    public void export(int format, String filename, String drillDownChartName, int w, int h,
                       String servletLoc, String[] argv) throws Exception {
        export(format, filename, drillDownChartName, w, h, servletLoc, null, argv, PNG_COMPRESSION_DEFAULT);
    }

    public void export(int format, String filename, String drillDownChartName, String servletLoc,
                       PickData[] pickDataObj) throws Exception {
        export(format, filename, drillDownChartName, -1, -1, servletLoc, pickDataObj, null, PNG_COMPRESSION_DEFAULT);
    }

    public void export(int format, String filename, String drillDownChartName, int w, int h,
                       String servletLoc, PickData[] pickDataObj) throws Exception {
        export(format, filename, drillDownChartName, w, h, servletLoc, pickDataObj, null, PNG_COMPRESSION_DEFAULT);
    }

    public void export(int format, String filename, String drillDownChartName, int w, int h,
                       String servletLoc, PickData[] pickDataObj, String[] argv) throws Exception {
        export(format, filename, drillDownChartName, w, h, servletLoc, pickDataObj, argv, PNG_COMPRESSION_DEFAULT);
    }

    /** Exports to a file whose PAC page (the file name with .html) links to a drill-down chart. */
    public void export(int format, String filename, String chartLocation, int w, int h, String servletLoc,
                       PickData[] pd, String[] argv, int exportOption) throws Exception {
        // No page name is given, so the page goes to the file name with .html, and it is always
        // written for PAC.
        ChartExport.toFiles(this, format, filename, null, true, chartLocation, w, h, servletLoc, pd, argv, exportOption);
    }

    public void export(int format, OutputStream out) throws IOException {
        export(format, out, -1, -1);
    }

    public void export(int format, OutputStream out, int w, int h) throws IOException {
        try {
            // With no page stream and no file name, PAC writes only the image.
            export(format, out, null, null, null, w, h, null, null, null, PNG_COMPRESSION_DEFAULT);
        } catch (IOException | RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e.getMessage(), e);
        }
    }

    /**
     * The export that all others end in: writes the chart in the format to imageData at the size
     * (the chart's own when w or h is not positive) and, for PAC, the page with its image map to
     * subFileData; filename is the image's name in that page.
     */
    public void export(int format, OutputStream imageData, OutputStream subFileData, String filename,
                       String chartLocation, int w, int h, String servletLoc, PickData[] pd,
                       String[] argv, int exportOption) throws Exception {
        // size replaces a non-positive w or h with the panel's size.
        ChartExport.write(this, format, imageData, subFileData, filename, chartLocation, size(w, h),
            servletLoc, pd, argv, exportOption);
    }

    // ---- the live objects that draw each part (null where this chart has no such part)

    Plot plot2D() {
        // Returns null when the chart has no JFreeChart, so gethChartPlot falls back to the 3D
        // plot.
        JFreeChart j = chart.getJFreeChart();
        return j == null ? null : j.getPlot();
    }

    org.jfree.chart3d.plot.Plot3D plot3D() {
        Chart3D c = chart.getChart3D();
        return c == null ? null : c.getPlot();
    }

    public Object gethCanvas() { return chart.getDrawable(); }
    public Object gethXRuler() { return null; }
    public Object gethYRuler() { return null; }
    public TextString gethMainTitle() { return new TextString(chart.title); }

    public Object gethLegend() {
        // With no JFreeChart, this falls back to the 3D chart's legend builder.
        return chart.getJFreeChart() != null ? chart.getJFreeChart().getLegend() : chart.getChart3D().getLegendBuilder();
    }

    public Object gethChartPlot() { return plot2D() != null ? plot2D() : plot3D(); }

    public Object gethXAxis() {
        Object p = gethChartPlot();
        // Category plots give their domain or column axis and XY plots their x axis; pie plots and
        // any other kind give null.
        return p instanceof CategoryPlot ? ((CategoryPlot) p).getDomainAxis()
            : p instanceof XYPlot ? ((XYPlot) p).getDomainAxis()
            : p instanceof CategoryPlot3D ? ((CategoryPlot3D) p).getColumnAxis()
            : p instanceof XYZPlot ? ((XYZPlot) p).getXAxis() : null;
    }

    public Object gethYAxis() {
        Object p = gethChartPlot();
        return p instanceof CategoryPlot ? ((CategoryPlot) p).getRangeAxis()
            : p instanceof XYPlot ? ((XYPlot) p).getRangeAxis()
            : p instanceof CategoryPlot3D ? ((CategoryPlot3D) p).getValueAxis()
            : p instanceof XYZPlot ? ((XYZPlot) p).getYAxis() : null;
    }

    public Object gethZAxis() {
        Object p = gethChartPlot();
        // Only 3D plots have a third axis; 2D charts give null.
        return p instanceof CategoryPlot3D ? ((CategoryPlot3D) p).getRowAxis()
            : p instanceof XYZPlot ? ((XYZPlot) p).getZAxis() : null;
    }

    public Object gethHyperLinks() { return null; }
    public Object gethTrendLines() { return null; }
    public Object gethDataLines() { return null; }
    public Object gethControlRanges() { return null; }
    public Object gethDropBars() { return null; }
    public Object gethAnnotations() { return null; }
    public Object gethFloatingText() { return null; }
    public Object gethFloatingLines() { return null; }

    public DbData gethInputData() {
        // Each call wraps the current data in a new DbData.
        return chart.getData() == null ? null : new DbData(chart.getData());
    }

    public Object gethDataPoints() {
        Object p = gethChartPlot();
        // The renderer draws the data points, so it is returned for their properties.
        return p instanceof CategoryPlot ? ((CategoryPlot) p).getRenderer()
            : p instanceof XYPlot ? ((XYPlot) p).getRenderer()
            : p instanceof CategoryPlot3D ? ((CategoryPlot3D) p).getRenderer()
            : p instanceof XYZPlot ? ((XYZPlot) p).getRenderer() : null;
    }

    public Object gethBubbleProperties() {
        // Non-null only for bubble charts drawn by XYBubbleRenderer.
        return gethDataPoints() instanceof XYBubbleRenderer ? gethDataPoints() : null;
    }

    public Object gethGanttProperties() { return null; }

    public Object gethLineProperties() {
        int t = chart.getChartType();
        // Decided by chart type alone, not by the renderer's class.
        return t == LINE || t == XYLINE ? gethDataPoints() : null;
    }

    public Object gethOverlayProperties() {
        Object p = gethChartPlot();
        // An overlay is a second dataset on a category plot, and its renderer at index 1 is
        // returned.
        return p instanceof CategoryPlot && ((CategoryPlot) p).getDataset(1) != null ? ((CategoryPlot) p).getRenderer(1) : null;
    }

    public Object gethPieProperties() {
        Object p = gethChartPlot();
        // The pie plot itself holds the pie settings, in 2D or 3D.
        return p instanceof org.jfree.chart.plot.PiePlot || p instanceof PiePlot3D ? p : null;
    }

    public Object gethRadarProperties() { return null; }
    public Object gethDialProperties() { return null; }
    public Object gethSurfaceProperties() { return null; }
    public Object gethBoxProperties() { return null; }

    public Object geth3DProperties() {
        // Null when the chart has no 3D chart.
        return chart.getChart3D() == null ? null : chart.getChart3D().getViewPoint();
    }

    public ViewPanel3D geth3DControlPanel() { return vpanel3d; }
    public Object gethSecondaryChart() { return null; }
    public Object gethZoomInfo() { return null; }
    public Object gethHistogramInfo() { return null; }
    public Object gethMouseEvents() { return null; }
    public Object gethPopupMenu() { return null; }
    public TextString gethNoDataToPlotMessage() { return new TextString(chart.noDataMessage); }
    public Object gethTable() { return null; }
}
