package sellerio.common.paramquery;

import java.io.InputStream;
import java.util.Properties;
import java.util.Vector;

import sellerio.chart.DataFileInput;
import sellerio.common.util.internal.DBInfoBasic;
import sellerio.util.IQueryFileInfo;

/**
 * A database source read from a query file. The file is a properties file: driver, url, user,
 * password (or jndi, a data source name in the default JNDI context) and query; the query's ?
 * parameters take their values from param.1, param.2, ... in that order.
 * <pre>
 *   driver=org.h2.Driver
 *   url=jdbc:h2:mem:sales
 *   user=sa
 *   query=SELECT region, units FROM sales WHERE units &gt;= ?
 *   param.1=5
 * </pre>
 * The file is looked for as DataFileInput.open looks for a data file.
 */
public class QueryFileInfo extends DBInfoBasic
{
    private Object[] param;

    public QueryFileInfo(IQueryFileInfo info) throws Exception
    {
        this(load(info.getQueryFileName()));
    }

    private QueryFileInfo(Properties p)
    {
        super(p.getProperty("url"), p.getProperty("driver"), p.getProperty("user"),
              p.getProperty("password"), p.getProperty("query"));
        if (p.getProperty("jndi") != null) {
            setJNDIName(p.getProperty("jndi"));
            setUseJNDIDataSource(true);
        }
        Vector<Object> v = new Vector<Object>();
        for (int i = 1; p.getProperty("param." + i) != null; i++)
            v.addElement(p.getProperty("param." + i));
        param = v.isEmpty() ? null : v.toArray();
    }

    private static Properties load(String fileName) throws Exception
    {
        Properties p = new Properties();
        try (InputStream in = DataFileInput.open(fileName)) {
            p.load(in);
        }
        if (p.getProperty("query") == null)
            throw new Exception("No query in the query file " + fileName);
        return p;
    }

    /**
     * Returns the values for the query's parameters, or null when it has none.
     */
    public static Object[] getDBAccessParameter(QueryFileInfo info)
    {
        return info.param;
    }
}
