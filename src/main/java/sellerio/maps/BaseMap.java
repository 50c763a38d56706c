package sellerio.maps;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipInputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import sellerio.chart.ColData;
import sellerio.common.util.internal.DBInfoBasic;
import sellerio.common.util.internal.DataType;
import sellerio.datasource.DataSource;
import sellerio.reportdesigner.ReportAPI.DataSheet;

/**
 * What the map kinds share: their map file, dimensions, data source and data. A map file is a
 * small XML file; a packed one (.gpak, .spak) holds the same XML gzipped (zipped is read too).
 * <pre>
 * &lt;map width="640" height="480"&gt;
 *   &lt;google lat="48.85" lng="2.35" zoom="5"/&gt;   the kind's own settings (SVG map: &lt;svg image="world.svg"/&gt;)
 *   &lt;dataSource file="data/sales.dat"/&gt;       a data file, relative to the working directory,
 *                                             or driver, url, user, password and query of a database
 *   &lt;data&gt;                                     a copy of the data: the backup
 *     &lt;column name="Region" type="S"/&gt;         type: a DataType code or a java.sql.Types number
 *     &lt;row&gt;&lt;v&gt;East&lt;/v&gt;&lt;null/&gt;&lt;/row&gt;          one value a column; &lt;null/&gt; for no value
 *   &lt;/data&gt;
 * &lt;/map&gt;
 * </pre>
 * Every part may be left out; the dimensions default to 640 x 480.
 */
public abstract class BaseMap extends QbMap
{
    private int width, height;
    private DataSource dataSource;
    private boolean useBackupData;

    /** The data kept in the map file (null if none), with a last "qbCount" column. */
    private ColData[] backupData;

    /** The current data (null if none), with a last "qbCount" column. */
    private ColData[] data;

    /**
     * Reads the map file, then the data from its source; when the source can't be read, the data
     * kept in the file is used if useBackupData is set, else the failure is thrown.
     */
    protected BaseMap(String filename, boolean useBackupData) throws Exception
    {
        Element map;
        try (InputStream in = open(filename)) {
            map = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
        }
        width = Integer.parseInt(attribute(map, null, "width", "640"));
        height = Integer.parseInt(attribute(map, null, "height", "480"));
        readProperties(map);

        Element source = child(map, "dataSource");
        if (source != null && source.hasAttribute("file"))
            dataSource = new DataSource(source.getAttribute("file"));
        else if (source != null)
            dataSource = new DataSource(new DBInfoBasic(attribute(map, "dataSource", "url", null),
                attribute(map, "dataSource", "driver", null), attribute(map, "dataSource", "user", null),
                attribute(map, "dataSource", "password", null), attribute(map, "dataSource", "query", null)));
        Element kept = child(map, "data");
        if (kept != null)
            backupData = readData(kept);
        this.useBackupData = useBackupData;
        data = load(dataSource, useBackupData);
    }

    /** Reads the kind's own settings from the map element. */
    protected abstract void readProperties(Element map) throws Exception;

    /** Adds the kind's own settings to the map element. */
    protected abstract void writeProperties(Element map);

    /**
     * An attribute of the element, or of its first child element of that tag when tag isn't null;
     * def when there is none.
     */
    protected static String attribute(Element map, String tag, String name, String def)
    {
        Element e = tag == null ? map : child(map, tag);
        return e != null && e.hasAttribute(name) ? e.getAttribute(name) : def;
    }

    static Element child(Element parent, String tag)
    {
        for (Element e : children(parent))
            if (e.getTagName().equals(tag))
                return e;
        return null;
    }

    static List<Element> children(Element parent)
    {
        List<Element> list = new ArrayList<Element>();
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element)
                list.add((Element) n);
        return list;
    }

    static boolean isPacked(String filename)
    {
        return filename.toLowerCase().endsWith("pak");
    }

    /**
     * Opens a map file by its first bytes: gzipped, zipped (its first entry) or plain XML.
     */
    static InputStream open(String filename) throws IOException
    {
        InputStream in = new BufferedInputStream(new FileInputStream(filename));
        in.mark(2);
        int b0 = in.read(), b1 = in.read();
        in.reset();
        if (b0 == 0x1f && b1 == 0x8b)
            return new GZIPInputStream(in);
        if (b0 == 'P' && b1 == 'K') {
            ZipInputStream zip = new ZipInputStream(in);
            zip.getNextEntry();
            return zip;
        }
        return in;
    }

    static ColData[] readData(Element kept) throws Exception
    {
        List<Element> cols = new ArrayList<Element>(), rows = new ArrayList<Element>();
        for (Element e : children(kept))
            (e.getTagName().equals("column") ? cols : rows).add(e);
        int n = cols.size();
        ColData[] all = new ColData[n];
        int[] type = new int[n];
        for (int i = 0; i < n; i++) {
            String t = cols.get(i).getAttribute("type").trim();
            type[i] = t.matches("-?\\d+") ? Integer.parseInt(t) : DataType.findType(t);
            all[i] = new ColData(cols.get(i).getAttribute("name"), type[i], rows.size());
        }
        for (int r = 0; r < rows.size(); r++) {
            List<Element> values = children(rows.get(r));
            if (values.size() != n)
                throw new Exception("Row " + (r + 1) + " of the map's data has " + values.size()
                    + " values, expecting " + n);
            for (int i = 0; i < n; i++)
                all[i].add(values.get(i).getTagName().equals("null") ? null
                    : DataType.createObject(values.get(i).getTextContent(), type[i]));
        }
        return ColData.withCount(all);
    }

    static Element writeData(Document doc, ColData[] cols)
    {
        Element kept = doc.createElement("data");
        int n = cols.length;
        if (n > 0 && "qbCount".equals(cols[n - 1].getName()))
            n--;
        for (int i = 0; i < n; i++) {
            Element col = (Element) kept.appendChild(doc.createElement("column"));
            col.setAttribute("name", cols[i].getName());
            col.setAttribute("type", String.valueOf(cols[i].getDataType()));
        }
        for (int r = 0; n > 0 && r < cols[0].getSize(); r++) {
            Element row = (Element) kept.appendChild(doc.createElement("row"));
            for (int i = 0; i < n; i++) {
                Object v = cols[i].getDataSet().elementAt(r);
                Element e = (Element) row.appendChild(doc.createElement(v == null ? "null" : "v"));
                if (v != null)
                    e.setTextContent(v.toString());
            }
        }
        return kept;
    }

    /**
     * Reads the source's data. No source gives the kept data if useBackup is set, else none.
     */
    private ColData[] load(DataSource source, boolean useBackup) throws Exception
    {
        if (source == null)
            return useBackup ? backupData : null;
        try {
            return source.getColData();
        }
        catch (Exception ex) {
            if (useBackup && backupData != null)
                return backupData;
            throw ex;
        }
    }

    public void refresh() throws Exception
    {
        data = load(dataSource, useBackupData);
    }

    public DataSource getDataSource()
    {
        return dataSource;
    }

    public void setDataSource(DataSource dataSource) throws Exception
    {
        setDataSource(dataSource, useBackupData);
    }

    /**
     * Reads the new source's data; when that fails (and the kept data isn't used) the map keeps
     * its source and data.
     */
    public void setDataSource(DataSource dataSource, boolean useBackupData) throws Exception
    {
        data = load(dataSource, useBackupData);
        this.dataSource = dataSource;
        this.useBackupData = useBackupData;
    }

    /**
     * A data sheet of a copy of the current data; null when the map has none.
     */
    public DataSheet getDataSheet()
    {
        return data == null ? null : new DataSheet(ColData.getResultSet(data));
    }

    public int getMapWidth()
    {
        return width;
    }

    public int getMapHeight()
    {
        return height;
    }

    public void setMapDimensions(int width, int height)
    {
        this.width = width;
        this.height = height;
    }

    /**
     * Writes the map file (gzipped for a .?pak name) with the current data as its kept copy; a
     * data file inside the working directory is named relative to it.
     */
    public void save(String filename) throws Exception
    {
        if (!getMapType(filename).equals(getMapType("." + getDefaultExtension())))
            throw new Exception("Not a file name of this kind of map: " + filename);
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        Element map = (Element) doc.appendChild(doc.createElement("map"));
        map.setAttribute("width", String.valueOf(width));
        map.setAttribute("height", String.valueOf(height));
        writeProperties(map);
        if (dataSource != null) {
            Element source = (Element) map.appendChild(doc.createElement("dataSource"));
            DBInfoBasic db = dataSource.getDatabaseInfo();
            if (db == null)
                source.setAttribute("file", createRelativePath(new File(dataSource.getDataFilePath()).toPath().toAbsolutePath().normalize().toString()));
            else {
                String[] names = { "driver", "url", "user", "password", "query" };
                String[] values = { db.getDriverName(), db.getURLString(), db.getUserID(), db.getPassword(), db.getQuery() };
                for (int i = 0; i < names.length; i++)
                    if (values[i] != null)
                        source.setAttribute(names[i], values[i]);
            }
        }
        if (data != null)
            map.appendChild(writeData(doc, data));

        Transformer t = TransformerFactory.newInstance().newTransformer();
        t.setOutputProperty(OutputKeys.INDENT, "yes");
        t.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
        try (OutputStream out = isPacked(filename) ? new GZIPOutputStream(new FileOutputStream(filename))
                : new BufferedOutputStream(new FileOutputStream(filename))) {
            t.transform(new DOMSource(doc), new StreamResult(out));
        }
        backupData = data;
    }
}
