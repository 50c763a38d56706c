/*
 * Tests QbChart on a small four-column data set. It checks image exports and their sizes, reading
 * back the column map and axis scale, text string edits, the bean info, vector and Excel exports,
 * chart file and template round trips, title placement, point-and-click pages with image maps, and
 * PNG compression. Files are written to a temporary folder for each test.
 */
package sellerio.ChartAPI.swing;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.Set;

import javax.imageio.ImageIO;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.jfree.chart.axis.NumberAxis;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import sellerio.util.IMapConstants;

class QbChartTest {
    @TempDir
    Path dir;

    static DbData data() {
        // There are three records, with Region and Quarter as text and Sales and Cost as doubles;
        // West Q1 has Sales 90.
        return new DbData(new String[] {"S", "S", "D", "D"}, new String[] {"Region", "Quarter", "Sales", "Cost"},
            new String[][] {{"East", "Q1", "120", "50"}, {"East", "Q2", "150", "70"}, {"West", "Q1", "90", "30"}});
    }

    static QbChart chart(int type) throws Exception {
        // Column 2 (Sales) maps to VALUE and column 0 (Region) to SERIES, as
        // mappingAndAxisScaleReadBack reads back.
        return new QbChart(QbChart.VIEW2D, type, data(), new ColInfo(0, 1, -1, 2), null);
    }

    String file(String name) {
        return dir.resolve(name).toString();
    }

    @Test
    void exportsTheDrawnChartAsAnImageOfTheAskedSize() throws Exception {
        chart(QbChart.COL).export(QbChart.PNG, file("c.png"), 320, 200);
        BufferedImage im = ImageIO.read(new File(file("c.png")));
        assertEquals(320, im.getWidth());
        assertEquals(200, im.getHeight());
        // Sampling every fourth pixel and finding more than five distinct colors shows that the
        // chart was drawn, not just the background.
        Set<Integer> colors = new HashSet<>();
        for (int x = 0; x < 320; x += 4)
            for (int y = 0; y < 200; y += 4)
                colors.add(im.getRGB(x, y));
        assertTrue(colors.size() > 5, "image is blank");
        for (int f : new int[] {QbChart.GIF_C, QbChart.JPEG, QbChart.BMP}) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            chart(QbChart.PIE).export(f, out);
            // Without a size, these formats are exported 500 pixels wide.
            assertEquals(500, ImageIO.read(new java.io.ByteArrayInputStream(out.toByteArray())).getWidth());
        }
    }

    @Test
    void mappingAndAxisScaleReadBack() throws Exception {
        QbChart c = chart(QbChart.COL);
        assertEquals(2, c.getColumnMap().getColumn(IMapConstants.VALUE));
        assertEquals(0, c.getColumnMap().getColumn(IMapConstants.SERIES));
        // Scale index 1 sets the y axis, with an upper bound of 200 and a lower bound of 0.
        c.setAxisScale(1, new AxisScale(200, 0, 50));
        NumberAxis y = (NumberAxis) c.gethYAxis();
        assertEquals(0, y.getLowerBound());
        assertEquals(200, y.getUpperBound());
        c.setType(QbChart.HLCO);
        // With the HLCO type, the six-value ColInfo maps high, low, open and close to columns 2,
        // 3, 1 and 3.
        c.setColumnMap(new ColInfo(-1, 0, 2, 3, 1, 3));
        ColInfo back = (ColInfo) c.getColumnMap();
        assertArrayEquals(new int[] {2, 3, 1, 3}, new int[] {back.high, back.low, back.open, back.close});
        // Column 9 is outside the four data columns, so the map is refused.
        assertThrows(IllegalArgumentException.class, () -> c.setColumnMap(new ColInfo(-1, 0, 9, 3, 1, 3)));
    }

    @Test
    void textStringEditsShowInTheChart() throws Exception {
        QbChart c = chart(QbChart.BAR);
        TextString t = c.gethMainTitle();
        t.setValue("Sales");
        t.setAngle(30);
        assertEquals("Sales", c.gethMainTitle().getValue());
        assertEquals(30, c.gethMainTitle().getAngle());
        assertEquals(t, c.gethMainTitle());
        // The main title refuses getOffset.
        assertThrows(IllegalArgumentException.class, () -> t.getOffset());
        c.gethNoDataToPlotMessage().setValue("Empty");
        c.export(QbChart.PNG, new ByteArrayOutputStream());
        // The exported chart shows the edits, so title and message changes reach the underlying
        // JFreeChart.
        assertEquals("Sales", c.chart.getJFreeChart().getTitle().getText());
        assertEquals("Empty", c.chart.getJFreeChart().getPlot().getNoDataMessage());
    }

    @Test
    void beanInfoNamesEveryDescriptorAndIcon() {
        QbChartBeanInfo bi = new QbChartBeanInfo();
        assertEquals(10, bi.getPropertyDescriptors().length);
        assertEquals(46, bi.getMethodDescriptors().length);
        assertEquals(4, bi.getEventSetDescriptors().length);
        assertNotNull(bi.getIcon(QbChartBeanInfo.ICON_COLOR_16x16));
        assertNotNull(bi.getIcon(QbChartBeanInfo.ICON_COLOR_32x32));
    }

    @Test
    void drillDownChartRefusesExport() {
        DrillDownChart d = new DrillDownChart() { };
        assertThrows(IllegalArgumentException.class, () -> d.export(QbChart.PNG, file("d.png")));
        assertThrows(IllegalArgumentException.class, () -> d.export(QbChart.PAC, null, null, "f", "c", 1, 1, "s", null, null, 0));
        assertFalse(new File(file("d.png")).exists());
    }

    @Test
    void vectorAndDocumentFormats() throws Exception {
        QbChart c = chart(QbChart.COL);
        c.export(QbChart.PDF, file("c.pdf"));
        c.export(QbChart.SVG, file("c.svg"));
        c.export(QbChart.WMF, file("c.wmf"));
        c.export(QbChart.EXCEL, file("c.xls"));
        assertTrue(Files.readString(dir.resolve("c.pdf"), java.nio.charset.StandardCharsets.ISO_8859_1).startsWith("%PDF"));
        assertTrue(Files.readString(dir.resolve("c.svg")).contains("<svg"));
        // The first four bytes of the WMF file, read little-endian, must equal the expected header
        // value.
        assertEquals(0x9AC6CDD7, java.nio.ByteBuffer.wrap(Files.readAllBytes(dir.resolve("c.wmf")))
            .order(java.nio.ByteOrder.LITTLE_ENDIAN).getInt());
        try (HSSFWorkbook wb = new HSSFWorkbook(Files.newInputStream(dir.resolve("c.xls")))) {
            assertEquals("Cost", wb.getSheetAt(0).getRow(0).getCell(3).getStringCellValue());
            // Row 0 holds the column names, so row 3 is the third record, West Q1, whose Sales
            // cell is 90.
            assertEquals(90, wb.getSheetAt(0).getRow(3).getCell(2).getNumericCellValue());
        }
    }

    @Test
    void chartFileAndTemplateRoundTrip() throws Exception {
        QbChart c = chart(QbChart.LINE);
        c.gethMainTitle().setValue("Trend");
        c.setDimension(QbChart.VIEW3D);
        c.export(QbChart.CHT_DATA, file("c.cht"));
        c.export(QbChart.TPL, file("c.tpl"));
        QbChart back = new QbChart();
        back.loadFile(file("c.cht"));
        assertEquals(QbChart.LINE, back.getType());
        assertEquals(QbChart.VIEW3D, back.getDimension());
        assertEquals("Trend", back.gethMainTitle().getValue());
        assertArrayEquals(c.gethInputData().getData()[2], back.gethInputData().getData()[2]);
        // The template overrides the PIE type passed in, so the chart comes back as LINE with the
        // template's title.
        QbChart other = new QbChart(QbChart.VIEW2D, QbChart.PIE, data(), null, file("c.tpl"));
        assertEquals(QbChart.LINE, other.getType());
        assertEquals("Trend", other.gethMainTitle().getValue());
    }

    @Test
    void chartFileOfAGivenConnectionLoadsBackWithItsRows() throws Exception {
        QbChart c;
        // This database has no close delay, so it disappears once the connection closes. The
        // reloaded chart can only get its two rows from the chart file.
        try (java.sql.Connection con = java.sql.DriverManager.getConnection("jdbc:h2:mem:cht", "sa", "")) {
            con.createStatement().execute("CREATE TABLE t(region VARCHAR(9), sales INT); INSERT INTO t VALUES('East', 120), ('West', 90)");
            c = new QbChart(QbChart.VIEW2D, QbChart.COL, new DBInfo(con, "SELECT * FROM t"), new ColInfo(-1, 0, -1, 1), null);
            c.export(QbChart.CHT, file("db.cht"));
        }
        QbChart back = new QbChart();
        back.loadFile(file("db.cht"));
        assertEquals(2, back.gethInputData().getData().length);
        assertArrayEquals(c.gethInputData().getData(), back.gethInputData().getData());
    }

    @Test
    void mainTitleIsDrawnAtItsAngleAndPosition() throws Exception {
        for (int dim : new int[] {QbChart.VIEW2D, QbChart.VIEW3D}) {
            QbChart c = new QbChart(dim, QbChart.COL, data(), new ColInfo(0, 1, -1, 2), null);
            TextString t = c.gethMainTitle();
            t.setValue("Sales");
            t.setColor(java.awt.Color.green);
            java.awt.Rectangle r = greenIn(c);
            // On a 400 by 300 image, a default title is centered at x = 200, within 5 pixels.
            assertEquals(200, r.getCenterX(), 5, "a default title is centred: " + r);
            assertTrue(r.y < 30, "and near the top: " + r);
            t.setAngle(90);
            t.setPosition(new sellerio.util.Position(0.8f, 0.5f));
            r = greenIn(c);
            assertTrue(r.height > 3 * r.width, "turned upright: " + r);
            // Position (0.8, 0.5) is taken as ratios of the size: 0.8 × 400 = 320 and 0.5 × 300 =
            // 150.
            assertEquals(320, r.getCenterX(), 5);
            assertEquals(150, r.getCenterY(), 5);
        }
    }

    /**
     * Returns the bounding box of the pixels that are exactly green, or null when there are none.
     * This is why the title is the only green element drawn.
     */
    java.awt.Rectangle greenIn(QbChart c) throws Exception {
        c.export(QbChart.PNG, file("t.png"), 400, 300);
        BufferedImage im = ImageIO.read(new File(file("t.png")));
        java.awt.Rectangle r = null;
        for (int x = 0; x < 400; x++)
            for (int y = 0; y < 300; y++)
                if (im.getRGB(x, y) == java.awt.Color.green.getRGB())
                    r = r == null ? new java.awt.Rectangle(x, y, 1, 1) : r.union(new java.awt.Rectangle(x, y, 1, 1));
        return r;
    }

    @Test
    void pointAndClickPageHasAnAreaPerDataPoint() throws Exception {
        chart(QbChart.COL).export(QbChart.PAC, file("p.png"), "drill", 400, 300, "/servlet",
            new sellerio.util.PickData[] {new sellerio.util.PickData("East", "Q1", null)});
        String page = Files.readString(dir.resolve("p.html"));
        // There is one area per data point (three records). Only the area matching the picked
        // point East/Q1 gets a link, and its query string escapes & as &amp;.
        assertEquals(3, page.split("<area ").length - 1);
        assertEquals(1, page.split("href=").length - 1);
        assertTrue(page.contains("/servlet?chart=drill&amp;series=East&amp;category=Q1"));
        new QbChart(QbChart.VIEW3D, QbChart.PIE, data(), new ColInfo(0, 1, -1, 2), null).export(QbChart.PAC, file("q.png"));
        // The pie export writes its page next to the image under the same name with .html.
        assertEquals(2, Files.readString(dir.resolve("q.html")).split("<area ").length - 1);
    }

    @Test
    void exportRules() throws Exception {
        QbChart c = chart(QbChart.COL);
        ByteArrayOutputStream refused = new ByteArrayOutputStream();
        c.export(QbChart.PNG, file("n.png"), 300, 200, QbChart.PNG_COMPRESSION_NONE);
        c.export(QbChart.PNG, file("m.png"), 300, 200, QbChart.PNG_COMPRESSION_MAX);
        // An uncompressed PNG must be more than twice the size of a fully compressed one of the
        // same chart.
        assertTrue(Files.size(dir.resolve("n.png")) > 2 * Files.size(dir.resolve("m.png")));
        assertThrows(IllegalArgumentException.class, () -> c.export(3, refused));
        // Format code 3 is refused before anything is written to the stream.
        assertEquals(0, refused.size());
    }
}
