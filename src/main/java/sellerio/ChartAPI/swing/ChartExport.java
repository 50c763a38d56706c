/*
 * Turns a QbChart's Chart into each export format and writes it to streams the caller supplies.
 * toFiles opens the file streams and hands them to QbChart.export, which calls back into write;
 * write checks the format and picks a branch by it. Bitmap formats go through image, which draws
 * the chart on a white RGB image. PAC also collects the drawn shape of each data point and passes
 * it to page for the HTML image map. Chart files and templates go through Properties, where
 * writeSource and readSource record and later reopen the place the data came from.
 */
package sellerio.ChartAPI.swing;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.freehep.graphicsio.swf.SWFGraphics2D;
import org.jfree.chart.ChartRenderingInfo;
import org.jfree.chart.entity.ChartEntity;
import org.jfree.chart3d.graphics3d.RenderingInfo;
import org.jfree.graphics2d.svg.SVGGraphics2D;

import com.lowagie.text.Document;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfWriter;

import sellerio.chart.Chart;
import sellerio.util.IDatabaseInfo;
import sellerio.util.PickData;

/**
 * Writes a QbChart in each export format: images through ImageIO, PDF, SVG, Flash and Excel
 * through their libraries, WMF as a bitmap record, chart files and templates as properties, and
 * the point-and-click page (PAC) as an image with an HTML image map.
 */
class ChartExport implements IExportConstants {
    /**
     * The three arrays run in parallel: index i gives a format's file-chooser name, its extension
     * and its constant. The names are all distinct, which QbChart.export() relies on to find the
     * format from the chosen filter. The extensions are not distinct: cht and png each appear
     * twice.
     */
    static final String[] NAMES = {"PNG", "GIF", "JPEG", "BMP", "WMF", "PDF", "SVG", "Flash",
        "Excel", "Chart file", "Chart file with data", "Template", "Point-and-click page"};
    static final String[] EXTENSIONS = {"png", "gif", "jpg", "bmp", "wmf", "pdf", "svg", "swf",
        "xls", "cht", "cht", "tpl", "png"};
    static final int[] FORMATS = {PNG, GIF, JPEG, BMP, WMF, PDF, SVG, FLASH, EXCEL, CHT, CHT_DATA,
        TPL, PAC};

    /** Opens the file (and, for PAC, the page beside it) and writes the chart there. */
    static void toFiles(QbChart q, int format, String filename, String subFilename, boolean subFile,
                        String chartLocation, int w, int h, String servletLoc, PickData[] pd,
                        String[] argv, int option) throws Exception {
        // Fails before any file is created, so an unknown format leaves no empty file behind.
        check(format);
        // The regex matches a final extension (a dot, then no dot or slash up to the end) or, when
        // there is none, the empty end of the name, so chart.png becomes chart.html and
        // dir.v2/chart becomes dir.v2/chart.html.
        if (format == PAC && subFilename == null)
            subFilename = filename.replaceFirst("(\\.[^./\\\\]*)?$", ".html");
        // A null resource is allowed and skipped at close, so sub exists only for a PAC export
        // that asks for its page; both streams are closed even when writing fails.
        try (OutputStream out = new FileOutputStream(filename);
             OutputStream sub = format == PAC && subFile ? new FileOutputStream(subFilename) : null) {
            // Only the bare file name is passed on, because it becomes the img src of the page,
            // which is expected to sit in the same folder as the image.
            q.export(format, out, sub, new java.io.File(filename).getName(), chartLocation, w, h,
                servletLoc, pd, argv, option);
        }
    }

    /**
     * Accepts any constant in FORMATS, and also GIF_N, GIF_C and JPEG_C, which FORMATS does not
     * list; write handles those the same way as plain GIF and JPEG.
     */
    static void check(int format) {
        for (int f : FORMATS)
            if (f == format || format == GIF_N || format == GIF_C || format == JPEG_C)
                return;
        throw new IllegalArgumentException("Unknown export format " + format);
    }

    static BufferedImage image(Chart c, Dimension d, ChartRenderingInfo info) {
        return image(c, d, info, new RenderingInfo[1]);
    }

    /** The chart drawn on an image; drawn3D[0] gets what a 3D chart rendered. */
    static BufferedImage image(Chart c, Dimension d, ChartRenderingInfo info, RenderingInfo[] drawn3D) {
        // TYPE_INT_RGB has no alpha and starts out black, so the fill gives the parts the chart
        // leaves unpainted a white background.
        BufferedImage im = new BufferedImage(d.width, d.height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = im.createGraphics();
        g.setColor(Color.white);
        g.fillRect(0, 0, d.width, d.height);
        // A ChartRenderingInfo passed in collects the 2D entities, and the returned 3D rendering
        // info is stored through the one-element array, so callers get both results from one draw.
        drawn3D[0] = c.draw(g, new Rectangle2D.Double(0, 0, d.width, d.height), info);
        g.dispose();
        return im;
    }

    static void write(QbChart q, int format, OutputStream out, OutputStream sub, String filename,
                      String chartLocation, Dimension d, String servletLoc, PickData[] pd,
                      String[] argv, int option) throws Exception {
        check(format);
        Chart c = q.chart;
        Rectangle2D area = new Rectangle2D.Double(0, 0, d.width, d.height);
        // Every branch writes to out but none closes it; the caller owns the stream.
        switch (format) {
            case GIF: case GIF_N: case GIF_C:
                ImageIO.write(image(c, d, null), "gif", out);
                break;
            case JPEG: case JPEG_C:
                ImageIO.write(image(c, d, null), "jpeg", out);
                break;
            case BMP:
                ImageIO.write(image(c, d, null), "bmp", out);
                break;
            case PNG:
                png(image(c, d, null), out, option);
                break;
            case PAC: {
                // A fresh info object and holder are used here, not the panel's, so the map
                // matches this image's size rather than the on-screen one.
                ChartRenderingInfo info = new ChartRenderingInfo();
                RenderingInfo[] drawn3D = new RenderingInfo[1];
                png(image(c, d, info, drawn3D), out, option);
                Map<PickData, String[]> areas = new LinkedHashMap<PickData, String[]>();
                // 3D points come as rectangles and are turned into the x1,y1,x2,y2 form of an HTML
                // rect area; bounds at x 10, y 20, width 30, height 40 give 10,20,40,60.
                if (drawn3D[0] != null)
                    for (Map.Entry<PickData, Rectangle2D> e : c.points(drawn3D[0]).entrySet()) {
                        java.awt.Rectangle r = e.getValue().getBounds();
                        areas.put(e.getKey(), new String[] {"rect", r.x + "," + r.y + "," + (r.x + r.width) + "," + (r.y + r.height)});
                    }
                // 2D shapes come from the entities JFreeChart recorded while drawing. Entities
                // that pick maps to no data point are skipped. A point already found keeps its
                // place in the map but takes this shape.
                for (Object o : info.getEntityCollection().getEntities()) {
                    PickData p = c.pick((ChartEntity) o);
                    if (p != null)
                        areas.put(p, new String[] {((ChartEntity) o).getShapeType(), ((ChartEntity) o).getShapeCoords()});
                }
                // Without a page stream, only the image is written.
                if (sub != null)
                    page(areas, sub, filename, chartLocation, servletLoc, pd, argv);
                break;
            }
            case WMF:
                wmf(image(c, d, null), out);
                break;
            case SVG: {
                SVGGraphics2D g = new SVGGraphics2D(d.width, d.height);
                c.draw(g, area, null);
                out.write(g.getSVGDocument().getBytes(StandardCharsets.UTF_8));
                break;
            }
            case PDF: {
                // The page is exactly the chart's size and has no margins, so the graphics cover
                // the whole page.
                Document doc = new Document(new Rectangle(d.width, d.height), 0, 0, 0, 0);
                PdfWriter w = PdfWriter.getInstance(doc, out);
                // Stops doc.close() from closing the caller's stream.
                w.setCloseStream(false);
                doc.open();
                Graphics2D g = w.getDirectContent().createGraphics(d.width, d.height);
                c.draw(g, area, null);
                g.dispose();
                doc.close();
                break;
            }
            case FLASH: {
                SWFGraphics2D g = new SWFGraphics2D(out, d);
                g.startExport();
                c.draw(g, area, null);
                g.endExport();
                break;
            }
            case EXCEL:
                excel(c, out);
                break;
            default: {
                // CHT keeps where the data comes from (the data itself when it can't be read again),
                // CHT_DATA the data, TPL only the settings
                Properties p = new Properties();
                // Because of short-circuiting, writeSource runs, and adds its keys, only for CHT.
                boolean source = format == CHT && writeSource(c, p);
                // Data goes in for CHT_DATA, or for CHT when the source could not be recorded; TPL
                // never gets data or a source.
                c.write(p, format == CHT_DATA || (format == CHT && !source));
                p.store(out, format == TPL ? "chart template" : "chart");
            }
        }
        out.flush();
    }

    static void png(BufferedImage im, OutputStream out, int option) throws IOException {
        ImageWriter w = ImageIO.getImageWritersByFormatName("png").next();
        ImageWriteParam p = w.getDefaultWriteParam();
        // With the default option, the writer keeps its own compression settings.
        if (option != PNG_COMPRESSION_DEFAULT) {
            p.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
            // quality 1 writes without compression, 0 with the most
            p.setCompressionQuality(option == PNG_COMPRESSION_NONE ? 1f : option == PNG_COMPRESSION_FAST ? 0.75f : 0f);
        }
        try (ImageOutputStream ios = ImageIO.createImageOutputStream(out)) {
            w.setOutput(ios);
            w.write(null, new IIOImage(im, null, null), p);
        }
        w.dispose();
    }

    /** A placeable WMF whose one record stretches the chart's bitmap over the picture. */
    static void wmf(BufferedImage im, OutputStream out) throws IOException {
        ByteArrayOutputStream bmp = new ByteArrayOutputStream();
        ImageIO.write(im, "bmp", bmp);
        byte[] b = bmp.toByteArray();
        // The BMP's first 14 bytes are its file header; the rest (the DIB, meaning its header and
        // pixels) goes into the record unchanged.
        int dib = b.length - 14, w = im.getWidth(), h = im.getHeight();
        // Sizes are counted in 16-bit words. rec is the big record's 28 bytes of fields plus the
        // DIB, rounded up. words adds the 9-word header, two 5-word records and the 3-word end
        // record. With dib 1001, rec is (28 + 1001 + 1) / 2 = 515 and words is 537.
        int rec = (28 + dib + 1) / 2, words = 9 + 5 + 5 + rec + 3;
        // A 22-byte placeable header comes before the words, and every field is little-endian.
        ByteBuffer o = ByteBuffer.allocate(22 + words * 2).order(ByteOrder.LITTLE_ENDIAN);
        o.putInt(0x9AC6CDD7).putShort((short) 0).putShort((short) 0).putShort((short) 0)
            .putShort((short) w).putShort((short) h).putShort((short) 96).putInt(0);
        // The header's checksum is the XOR of its first ten 16-bit words, bytes 0 to 19; getShort
        // with an index reads them without moving the buffer's position.
        short sum = 0;
        for (int i = 0; i < 20; i += 2)
            sum ^= o.getShort(i);
        o.putShort(sum);
        // This is the 18-byte metafile header, whose total size and largest record size are words
        // and rec.
        o.putShort((short) 1).putShort((short) 9).putShort((short) 0x300).putInt(words)
            .putShort((short) 0).putInt(rec).putShort((short) 0);
        // Two 5-word records follow, each made of a size, a function number and two values; the
        // second one carries h and w.
        o.putInt(5).putShort((short) 0x20B).putShort((short) 0).putShort((short) 0);
        o.putInt(5).putShort((short) 0x20C).putShort((short) h).putShort((short) w);
        // The record that carries the bitmap starts with its size in words, followed by fixed
        // fields holding the image's height and width twice, with the DIB starting 28 bytes in.
        o.putInt(rec).putShort((short) 0xF43).putInt(0xCC0020).putShort((short) 0)
            .putShort((short) h).putShort((short) w).putShort((short) 0).putShort((short) 0)
            .putShort((short) h).putShort((short) w).putShort((short) 0).putShort((short) 0);
        o.put(b, 14, dib);
        // An odd-sized DIB gets one pad byte, so the record fills exactly the number of words rec
        // counted.
        if (dib % 2 == 1)
            o.put((byte) 0);
        // A 3-word record of size 3 ends the file.
        o.putInt(3).putShort((short) 0);
        out.write(o.array());
    }

    static void excel(Chart c, OutputStream out) throws IOException {
        try (HSSFWorkbook wb = new HSSFWorkbook()) {
            Sheet s = wb.createSheet("Chart data");
            Row head = s.createRow(0);
            // Row 0 holds the column names, and data row r goes to sheet row r + 1; the chart's
            // data is read column first, as get(column, row).
            for (int i = 0; i < c.getColumnCount(); i++)
                head.createCell(i).setCellValue(c.getColumnName(i));
            for (int r = 0; r < c.getRowCount(); r++) {
                Row row = s.createRow(r + 1);
                for (int i = 0; i < c.getColumnCount(); i++) {
                    Object v = c.get(i, r);
                    // Numbers become numeric cells, nulls leave the cell absent, and anything else
                    // is stored as its text.
                    if (v instanceof Number)
                        row.createCell(i).setCellValue(((Number) v).doubleValue());
                    else if (v != null)
                        row.createCell(i).setCellValue(v.toString());
                }
            }
            wb.write(out);
        }
    }

    /** The point-and-click page: the image with an area for each data point. */
    static void page(Map<PickData, String[]> areas, OutputStream sub, String image, String chartLocation,
                     String servletLoc, PickData[] pd, String[] argv) throws IOException {
        // A UTF-8 writer over the caller's stream; it is flushed at the end but not closed, so
        // toFiles closes the file.
        PrintWriter p = new PrintWriter(new OutputStreamWriter(sub, StandardCharsets.UTF_8));
        p.println("<html><body>");
        p.println("<img src=\"" + esc(image) + "\" usemap=\"#chart\" border=\"0\">");
        p.println("<map name=\"chart\">");
        // Links are made only when at least one drill-down argument was given; otherwise every
        // area gets nohref.
        boolean link = chartLocation != null || servletLoc != null || pd != null || argv != null;
        for (Map.Entry<PickData, String[]> a : areas.entrySet()) {
            PickData d = a.getKey();
            String href = null;
            // A pd list limits the links to the points it matches by series and category.
            if (link && (pd == null || matches(d, pd))) {
                // For example, servletLoc /drill, chartLocation b.cht and a point with series S1,
                // category Q1 and a value printing as 5 give
                // /drill?chart=b.cht&series=S1&category=Q1&value=5; with no servletLoc, the link
                // starts at the question mark.
                StringBuilder u = new StringBuilder(servletLoc == null ? "" : servletLoc).append('?');
                if (chartLocation != null)
                    u.append("chart=").append(enc(chartLocation)).append('&');
                u.append("series=").append(enc(d.series)).append("&category=").append(enc(d.category))
                    .append("&value=").append(enc(d.value));
                // Each argv entry is appended as given, without encoding, so it has to be a
                // name=value pair already fit for a URL.
                for (int i = 0; argv != null && i < argv.length; i++)
                    u.append('&').append(argv[i]);
                href = u.toString();
            }
            // The href also goes through esc, so its & separators appear as &amp; in the HTML.
            p.println("<area shape=\"" + a.getValue()[0] + "\" coords=\"" + a.getValue()[1] + "\""
                + (href == null ? " nohref" : " href=\"" + esc(href) + "\"") + " title=\"" + esc(d.toString()) + "\">");
        }
        p.println("</map>");
        p.println("</body></html>");
        p.flush();
    }

    /**
     * Compares through String.valueOf, so two null series match and the value plays no part.
     */
    static boolean matches(PickData d, PickData[] pd) {
        for (PickData x : pd)
            if (String.valueOf(x.series).equals(String.valueOf(d.series))
                && String.valueOf(x.category).equals(String.valueOf(d.category)))
                return true;
        return false;
    }

    /**
     * String.valueOf turns null into the text null before encoding.
     */
    static String enc(Object o) {
        return URLEncoder.encode(String.valueOf(o), StandardCharsets.UTF_8);
    }

    /**
     * & is replaced first, so the entities added by the later replacements are not escaped again.
     */
    static String esc(String s) {
        return s.replace("&", "&amp;").replace("\"", "&quot;").replace("<", "&lt;");
    }

    /** Records where the data comes from; false when it can't be read again from there. */
    static boolean writeSource(Chart c, Properties p) {
        // String sources of types 2, 4 and 6 are stored as their location; readSource reads them
        // back as XML for 4, as a class for 6, and as a data file otherwise.
        int t = c.sourceType;
        if (c.source instanceof String && (t == 2 || t == 4 || t == 6))
            p.setProperty("source", (String) c.source);
        else if (c.source instanceof IDatabaseInfo && t == 1) {
            IDatabaseInfo db = (IDatabaseInfo) c.source;
            String[] k = {"url", "driver", "user", "password", "query", "jndi"};
            String[] v = {db.getURLString(), db.getDriverName(), db.getUserID(), db.getPassword(),
                db.getQuery(), db.isUseJNDIDataSource() ? db.getJNDIName() : null};
            // With neither a URL nor a JNDI name there is no way to reconnect, so the caller
            // stores the data instead.
            if (v[0] == null && v[5] == null)
                return false;
            // Null entries are left out, since Properties takes no null values.
            for (int i = 0; i < k.length; i++)
                if (v[i] != null)
                    p.setProperty("source." + k[i], v[i]);
        } else
            return false;
        p.setProperty("source.type", "" + t);
        p.setProperty("source.transpose", "" + c.transpose);
        StringBuilder b = new StringBuilder();
        // The transposed columns are joined with commas, so {0, 2} becomes 0,2; a null array gives
        // an empty string.
        for (int i = 0; c.transposedColumn != null && i < c.transposedColumn.length; i++)
            b.append(i > 0 ? "," : "").append(c.transposedColumn[i]);
        p.setProperty("source.columns", b.toString());
        return true;
    }

    /** Reads the data again from the source a chart file names, into a data sheet. */
    static DataSheet readSource(Chart c, Properties p) {
        String t = p.getProperty("source.type");
        // A file without a recorded source returns null, which loadFile keeps as having no data
        // sheet.
        if (t == null)
            return null;
        boolean tr = Boolean.parseBoolean(p.getProperty("source.transpose"));
        String cols = p.getProperty("source.columns", "");
        int[] tc = null;
        // An empty list keeps tc null, the same as a chart that had no transposed columns.
        if (cols.length() > 0) {
            String[] s = cols.split(",");
            tc = new int[s.length];
            for (int i = 0; i < s.length; i++)
                tc[i] = Integer.parseInt(s[i]);
        }
        DataSheet sheet;
        // Type 1 is a database; a JNDI name takes precedence over the URL and login fields.
        if (t.equals("1")) {
            String jndi = p.getProperty("source.jndi"), q = p.getProperty("source.query");
            DBInfo db = jndi != null ? new DBInfo(jndi, q, null) : new DBInfo(p.getProperty("source.url"),
                p.getProperty("source.driver"), p.getProperty("source.user"), p.getProperty("source.password"), q);
            sheet = new DataSheet(null, db, tr, tc);
        } else
            sheet = new DataSheet(null, p.getProperty("source"), tr, tc, t.equals("4") ? IMiscConstants.XMLFILE
                : t.equals("6") ? IMiscConstants.CLASSFILE : IMiscConstants.DATAFILE);
        // The chart takes the sheet's data and its view of the source, so a later CHT export
        // records the same source again.
        c.setData(sheet.getColData());
        c.source = sheet.getSource();
        c.sourceType = sheet.getSourceType();
        c.transpose = tr;
        c.transposedColumn = tc;
        return sheet;
    }
}
