/*
 * Tests the ways a DataSheet gets its rows: a database query, a query file, a data file, an XML
 * file, an XPath query, a data class, an EJB call, a result set, a DbData and a spreadsheet model.
 * Each source is checked by its source-type code and its rows. The tests then transpose sheets,
 * edit rows, print a sheet as delimited text, and confirm that sources with no data throw
 * IllegalArgumentException with a fixed message.
 */
package sellerio.ChartAPI.swing;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Hashtable;

import javax.naming.InitialContext;
import javax.swing.table.DefaultTableModel;

import org.junit.jupiter.api.Test;

import sellerio.common.util.internal.EJBInfo;
import sellerio.common.util.internal.XMLFileQueryInfo;
import sellerio.data.SampleData;
import sellerio.stubs.ejb.Sales;
import sellerio.stubs.ejb.SalesHome;
import sellerio.stubs.ejb.SalesServer;
import sellerio.util.IQueryFileInfo;
import sellerio.util.ISpreadSheetModel;

class DataSheetTest {
    static final String XML = "sellerio/data/sample.xml";

    /**
     * Marking a DefaultTableModel with ISpreadSheetModel lets it be passed to the spreadsheet
     * constructor of DataSheet.
     */
    static class Model extends DefaultTableModel implements ISpreadSheetModel {
        Model(Object[][] rows, Object[] names) { super(rows, names); }
    }

    /**
     * Checks the source-type code, the exact row count, and each row in order.
     */
    static void assertSheet(DataSheet s, int sourceType, Object[]... rows) {
        assertEquals(sourceType, s.getSourceType());
        assertEquals(rows.length, s.getRowCount());
        for (int i = 0; i < rows.length; i++)
            assertArrayEquals(rows[i], s.getRow(i), "row " + i);
    }

    @Test
    void fromDatabaseAndQueryFile() throws Exception {
        // This uses a separate in-memory database from DBInfoTest, so the two test classes do not
        // share tables.
        String url = "jdbc:h2:mem:sheet;DB_CLOSE_DELAY=-1";
        try (Connection c = DriverManager.getConnection(url, "sa", "")) {
            c.createStatement().execute("CREATE TABLE t(k VARCHAR(5), v INT); INSERT INTO t VALUES ('a',1),('b',2)");
        }
        DBInfo db = new DBInfo(url, "org.h2.Driver", "sa", "", "SELECT k, v FROM t ORDER BY k");
        // The false flag means no transpose; in the result-set test below, passing true with
        // column indexes gives isTranspose() true. Database sources report source type 1.
        DataSheet s = new DataSheet(null, db, false);
        assertSheet(s, 1, new Object[] { "a", 1 }, new Object[] { "b", 2 });
        assertSame(db, s.getSource());

        // the shipped query file: units of 5 or more by region
        IQueryFileInfo qf = () -> "sellerio/data/sample.qry";
        s = new DataSheet(null, qf, false);
        assertEquals(3, s.getColumnCount());
        // The counts come back as Long and the money values as BigDecimal with two decimals, the
        // types of the result the query file produces.
        assertSheet(s, 1, new Object[] { "East", 10L, new java.math.BigDecimal("25.50") },
            new Object[] { "North", 9L, new java.math.BigDecimal("22.50") },
            new Object[] { "South", 6L, new java.math.BigDecimal("15.00") },
            new Object[] { "West", 19L, new java.math.BigDecimal("47.85") });
    }

    @Test
    void fromFilesAndDataClass() {
        // The path is relative to the project root and reads 7 rows of 5 columns; data files
        // report source type 2.
        DataSheet s = new DataSheet(null, "src/main/resources/sellerio/data/sample.dat", false);
        assertEquals(5, s.getColumnCount());
        assertEquals(7, s.getRowCount());
        assertEquals(2, s.getSourceType());

        s = new DataSheet(null, XML, false, null, IMiscConstants.XMLFILE);
        assertEquals(5, s.getRowCount());
        // Row 2 is the third sale in the XML file, with its date read as java.sql.Date and its
        // number fields typed.
        assertArrayEquals(new Object[] { "West", "Apples", 7, 17.85, java.sql.Date.valueOf("2024-02-02") }, s.getRow(2));
        assertEquals(4, s.getSourceType());

        s = new DataSheet(null, "sellerio.data.SampleData", false, null, IMiscConstants.CLASSFILE);
        assertSheet(s, 6, new Object[] { "Q1", 120.5, 80.0 }, new Object[] { "Q2", 98.0, 75.5 },
            new Object[] { "Q3", 143.25, 90.0 }, new Object[] { "Q4", 160.0, 101.0 });

        // The XPath keeps only Apples sales with more than 5 units, which leaves two records;
        // XPath queries report source type 7.
        s = new DataSheet(null, new XMLFileQueryInfo(XML, "/sales/sale[units > 5][product = 'Apples']"), false, null);
        assertSheet(s, 7, new Object[] { "East", "Apples", 10, 25.5, java.sql.Date.valueOf("2024-01-05") },
            new Object[] { "West", "Apples", 7, 17.85, java.sql.Date.valueOf("2024-02-02") });
    }

    @Test
    void fromEJBStandIn() throws Exception {
        Hashtable<String, String> env = new Hashtable<>();
        env.put("java.naming.factory.initial", "org.osjava.sj.MemoryContextFactory");
        env.put("org.osjava.sj.jndi.shared", "true");
        SalesServer.deploy(new InitialContext(env));
        // The string arguments 3, 100 and 0.1 yield three periods starting at 100 and growing 10%
        // each: 100, then 110, then 121.
        EJBInfo ejb = new EJBInfo(SalesServer.JNDI_NAME, SalesHome.class.getName(), Sales.class.getName(),
            "getForecast", new Object[] { "3", "100", "0.1" }, env);
        assertSheet(new DataSheet(null, ejb), 5, new Object[] { 1, 100.0 }, new Object[] { 2, 110.0 },
            new Object[] { 3, 121.0 });
        EJBInfo wrong = new EJBInfo(SalesServer.JNDI_NAME, SalesHome.class.getName(), Sales.class.getName(),
            "getForecast", new Object[] { "3" }, env);
        // Passing fewer arguments than getForecast takes makes the sheet fail with
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> new DataSheet(null, wrong));
    }

    @Test
    void fromResultSetAndSpreadSheetThenTranspose() throws Exception {
        // Transposing columns 1 and 2 (Sales and Costs) turns each into a row whose first cell is
        // its name, followed by one value per quarter.
        DataSheet s = new DataSheet(null, new SampleData(), true, new int[] { 1, 2 });
        assertTrue(s.isTranspose());
        assertArrayEquals(new int[] { 1, 2 }, s.getTransposedColumn());
        assertSheet(s, 0, new Object[] { "Sales", 120.5, 98.0, 143.25, 160.0 },
            new Object[] { "Costs", 80.0, 75.5, 90.0, 101.0 });

        DbData d = new DbData(new String[] { "S", "I" }, new String[] { "k", "v" }, new String[][] { { "a", "1" } });
        // A sheet built from a DbData uses the very same ColData array, not a copy.
        assertSame(d.getColData(), new DataSheet(null, d, false).getColData());

        s = new DataSheet(null, new Model(new Object[][] { { "x", 1 }, { "y", 2 } }, new Object[] { "k", "v" }));
        assertSheet(s, 0, new Object[] { "x", 1 }, new Object[] { "y", 2 });
        // Column k holds text and v holds integers, so the mixed values become strings, like 1
        // becoming "1". No label column is left, so the records are named Row 1 and Row 2.
        s.transpose(); // every column: mixed types become text, records are named Row n
        assertSheet(s, 0, new Object[] { "k", "x", "y" }, new Object[] { "v", "1", "2" });
        assertNull(s.getTransposedColumn());
        // Column 7 does not exist, so no column is chosen, the transpose returns nothing, and the
        // three columns stay as they are.
        s.transpose(new int[] { 7 }); // no such column: nothing changes
        assertEquals(3, s.getColumnCount());
    }

    @Test
    void rowEditsAndPrint() {
        DataSheet s = new DataSheet(null, new Model(new Object[][] { { "x", 1 }, { "y", 2 } }, new Object[] { "k", "v" }));
        s.addRow(new Object[] { "z, w", 3 });
        // A row whose length differs from the column count is ignored, and so are the update and
        // delete calls with out-of-range indexes below.
        s.addRow(new Object[] { "bad" }); // wrong length: ignored
        s.updateRow(new Object[] { "Y", 20 }, 1);
        s.updateRow(new Object[] { "no", 0 }, 9);
        s.deleteRow(0);
        s.deleteRow(5);
        // After these steps, x has been deleted, y was updated to Y,20, and the added row z, w
        // follows it.
        assertSheet(s, 0, new Object[] { "Y", 20 }, new Object[] { "z, w", 3 });
        assertNull(s.getRow(2));
        s.addRow(new Object[] { "n", null });
        // Index 2 is the index column. The indexes started at 0 for x and 1 for y, and z, w got 2.
        // After the delete, the new row gets 3, one past the last index, and not the row count of
        // 2.
        assertEquals(3, s.getColData()[2].getDataSet().lastElement(), "index column continues after the last");

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        s.print(new PrintStream(out, true), ',', 0);
        // The output has a header line, then the row values. A value containing the separator is
        // quoted, and a null prints as nothing after its separator.
        assertEquals(String.format("k,v%nY,20%n\"z, w\",3%nn,%n"), out.toString());
    }

    @Test
    void failsWithoutData() {
        IllegalArgumentException ex = assertThrows(IllegalArgumentException.class,
            () -> new DataSheet(null, new XMLFileQueryInfo(XML, "/sales/none"), false, null));
        assertEquals("Fail to create data sheet", ex.getMessage());
        assertThrows(IllegalArgumentException.class, () -> new DataSheet(null, new Model(new Object[0][], new Object[0])));
        assertThrows(IllegalArgumentException.class, () -> new DataSheet(null, "no/such.dat", false));
        assertThrows(IllegalArgumentException.class,
            () -> new DataSheet(null, new DBInfo("jdbc:nosuch:x", "org.h2.Driver", "sa", "", "SELECT 1"), false));
    }
}
