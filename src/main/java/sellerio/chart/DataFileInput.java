package sellerio.chart;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StreamTokenizer;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.sql.Types;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import sellerio.common.client.ServerMessage;
import sellerio.common.util.internal.DataType;
import sellerio.common.util.internal.XMLFileQueryInfo;
import sellerio.util.IResultSet;
import sellerio.util.internal.TransposeRS;

/**
 * Reads data from a file or a data class into columns, with a last "qbCount" column numbering the
 * records from 0. Reader codes:
 * <ul>
 * <li>2 the data file (see IOUtil2);
 * <li>4 the XML data file: a root element whose children are the records, each record's child
 *     elements its fields, e.g. &lt;sales&gt;&lt;sale&gt;&lt;region&gt;East&lt;/region&gt;&lt;units&gt;10&lt;/units&gt;&lt;/sale&gt;...&lt;/sales&gt;;
 *     a field is an integer, a number or a date (yyyy-mm-dd) when all its values are, else text;
 * <li>6 a data class: the name of a class with a public constructor without arguments that is
 *     an IResultSet;
 * <li>7 an XML file query: the records of an XML data file that the XPath expression of the
 *     XMLFileQueryInfo picks.
 * </ul>
 * A file is looked for on disk, then beside the applet (ServerMessage), then on the class path.
 */
public class DataFileInput
{
    public ColData[] readProcessedData(String fileName, boolean doTranspose, boolean[] transposeCol,
                                       Vector<String> addLib, int reader) throws Exception
    {
        return readProcessedData(fileName, doTranspose, transposeCol, addLib, null, null, reader);
    }

    /**
     * @param addLib not used: a data class is loaded from the class path
     * @param preproc preprocessing for the rows; null for none
     * @param xmlInfo the XML file query (reader 7)
     */
    public ColData[] readProcessedData(String fileName, boolean doTranspose, boolean[] transposeCol,
                                       Vector<String> addLib, PreprocInfo preproc,
                                       XMLFileQueryInfo xmlInfo, int reader) throws Exception
    {
        ColData[] cols;
        if (reader == 6) {
            Object data = Class.forName(fileName).getDeclaredConstructor().newInstance();
            if (!(data instanceof IResultSet))
                throw new Exception(fileName + " is not an IResultSet");
            cols = ColData.getColData((IResultSet) data);
        }
        else if (reader == 2) {
            try (InputStream in = open(fileName)) {
                cols = ColData.withCount(IOUtil2.readRecord(new StreamTokenizer(
                    new InputStreamReader(in, StandardCharsets.UTF_8))));
            }
        }
        else if (reader == 4 || reader == 7) {
            String query = reader == 7 ? xmlInfo.getQuery() : "/*/*";
            cols = ColData.withCount(readXML(fileName, query));
        }
        else
            throw new IllegalArgumentException("Unknown data reader " + reader);

        IResultSet transposed = doTranspose ? TransposeRS.doTranspose(cols, transposeCol) : null;
        return transposed != null ? ColData.getColData(transposed) : cols;
    }

    public static InputStream open(String fileName) throws Exception
    {
        if (new File(fileName).isFile())
            return new FileInputStream(fileName);
        if (ServerMessage.getApplet() != null) {
            try {
                return new URL(ServerMessage.getApplet().getCodeBase(), fileName).openStream();
            }
            catch (Exception ex) {
                // not beside the applet: try the class path
            }
        }
        InputStream in = DataFileInput.class.getClassLoader().getResourceAsStream(fileName);
        if (in == null)
            throw new FileNotFoundException("File not found: " + fileName);
        return in;
    }

    static ColData[] readXML(String fileName, String query) throws Exception
    {
        Document doc;
        try (InputStream in = open(fileName)) {
            doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
        }
        NodeList records = (NodeList) XPathFactory.newInstance().newXPath()
            .evaluate(query, doc, XPathConstants.NODESET);
        Vector<String> names = new Vector<String>();
        for (int r = 0; r < records.getLength(); r++)
            for (Node f = records.item(r).getFirstChild(); f != null; f = f.getNextSibling())
                if (f instanceof Element && !names.contains(f.getNodeName()))
                    names.addElement(f.getNodeName());

        String[][] text = new String[names.size()][records.getLength()];
        for (int r = 0; r < records.getLength(); r++)
            for (Node f = records.item(r).getFirstChild(); f != null; f = f.getNextSibling())
                if (f instanceof Element)
                    text[names.indexOf(f.getNodeName())][r] = f.getTextContent();

        ColData[] cols = new ColData[names.size()];
        for (int c = 0; c < cols.length; c++) {
            int type = Types.VARCHAR;
            for (int t : new int[] { Types.INTEGER, Types.DOUBLE, Types.DATE }) {
                try {
                    for (String s : text[c])
                        DataType.createObject(s, t);
                    type = t;
                    break;
                }
                catch (IllegalArgumentException ex) {
                    // not all values are of this type
                }
            }
            cols[c] = new ColData(names.elementAt(c), type, text[c].length);
            for (String s : text[c])
                cols[c].add(DataType.createObject(s, type));
        }
        return cols;
    }
}
