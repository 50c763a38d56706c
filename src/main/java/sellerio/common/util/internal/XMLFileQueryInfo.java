package sellerio.common.util.internal;

/**
 * A query on an XML data file: the file name and an XPath expression that picks the record
 * elements (each child element of a record is a field).
 */
public class XMLFileQueryInfo
{
    private String fileName, query;

    public XMLFileQueryInfo(String fileName, String query)
    {
        this.fileName = fileName;
        this.query = query;
    }

    public String getFileName() { return fileName; }
    public String getQuery() { return query; }
}
