/*
 * Tests DBInfo against an in-memory H2 table and an in-memory JNDI context, both built once in
 * setUp. A DBInfo can get its connection three ways: from a driver and URL, from a JNDI name, or
 * from a connection the caller passes in. Each way must return the same two rows. The tests also
 * check when connections are opened, kept or closed, the static connection helpers, and that
 * failures come back as SQLException.
 */
package sellerio.ChartAPI.swing;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Hashtable;

import javax.naming.InitialContext;

import org.h2.jdbcx.JdbcDataSource;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class DBInfoTest {
    /**
     * DB_CLOSE_DELAY=-1 keeps the in-memory database alive after its last connection closes, so
     * the table made in setUp is still there for every test.
     */
    static final String URL = "jdbc:h2:mem:dbinfo;DB_CLOSE_DELAY=-1";
    /**
     * Only bolt (5) and screw (3) pass qty > 1, and ordering by name puts bolt first. This is the
     * pair that assertRows expects.
     */
    static final String QUERY = "SELECT name, qty FROM stock WHERE qty > 1 ORDER BY name";
    /**
     * The same environment is used for binding in setUp and for every lookup in the tests, so
     * DBInfo sees the same in-memory context.
     */
    static Hashtable<String, String> env = new Hashtable<>();

    @BeforeAll
    static void setUp() throws Exception {
        try (Connection c = DriverManager.getConnection(URL, "sa", "")) {
            // H2 runs both semicolon-separated statements in a single execute call.
            c.createStatement().execute("CREATE TABLE stock(name VARCHAR(10), qty INT);"
                + "INSERT INTO stock VALUES ('bolt', 5), ('nut', 1), ('screw', 3)");
        }
        env.put("java.naming.factory.initial", "org.osjava.sj.MemoryContextFactory");
        // The shared flag makes every InitialContext built from this environment see one
        // namespace, so the name bound here stays visible to later lookups.
        env.put("org.osjava.sj.jndi.shared", "true");
        env.put("org.osjava.sj.jndi.ignoreClose", "true"); // names outlive a closed context, as on a server
        JdbcDataSource ds = new JdbcDataSource();
        ds.setURL(URL);
        ds.setUser("sa");
        // rebind replaces any earlier binding under the same name.
        new InitialContext(env).rebind("StockDS", ds);
    }

    static void assertRows(DbData data) {
        // H2 upper-cases unquoted identifiers, so the columns come back as NAME and QTY, and the
        // INT column reads back as Integer.
        assertArrayEquals(new String[] { "NAME", "QTY" }, data.getFieldName());
        assertArrayEquals(new Object[][] { { "bolt", 5 }, { "screw", 3 } }, data.getData());
    }

    @Test
    void fetchDataByDriverJndiAndConnection() throws Exception {
        DBInfo byDriver = new DBInfo(URL, "org.h2.Driver", "sa", "", QUERY);
        assertRows(byDriver.fetchData());
        // A DBInfo built from a driver is expected to close the connection it opened for the
        // query.
        assertNull(byDriver.getConnection(), "a connection opened for the query is closed again");

        assertRows(new DBInfo("StockDS", QUERY, env).fetchData());

        try (Connection c = DriverManager.getConnection(URL, "sa", "")) {
            DBInfo given = new DBInfo(c, QUERY);
            assertRows(given.fetchData());
            // The caller owns a connection passed in and must close it; here the try block closes
            // it.
            assertFalse(c.isClosed(), "a given connection stays open");
        }
    }

    @Test
    void driverFromExtraLibAndSettingsFromAnotherInfo() throws Exception {
        java.util.Vector<String> lib = new java.util.Vector<>();
        // This is the file path of the jar or folder that holds the H2 driver, passed as an extra
        // library to load the driver from.
        lib.add(new java.io.File(org.h2.Driver.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath());
        assertRows(new DBInfo(URL, "org.h2.Driver", "sa", "", QUERY, lib).fetchData());

        // Only the file name is required; the other methods are overridden, and getDriverName
        // keeps its null default. The DBInfo built from this info must still reach the database
        // with the URL, user and query copied from it.
        sellerio.util.IQueryFileInfo other = new sellerio.util.IQueryFileInfo() {
            public String getQueryFileName() { return null; }
            public String getURLString() { return URL; }
            public String getUserID() { return "sa"; }
            public String getQuery() { return QUERY; }
        };
        assertRows(new DBInfo(other).fetchData());
    }

    @Test
    void establishAndCloseConnection() throws Exception {
        DBInfo info = new DBInfo(URL, "org.h2.Driver", "sa", "", QUERY);
        assertTrue(info.establishConnection());
        Connection c = info.getConnection();
        // The new query returns only nut, whose qty is 1, and it runs on the connection already
        // open.
        info.setQuery("SELECT name, qty FROM stock WHERE qty = 1");
        assertEquals("nut", info.fetchData().getData()[0][0]);
        assertSame(c, info.getConnection(), "an open connection is used and kept");
        info.closeConnection();
        // closeConnection both closes the connection and clears it from the DBInfo.
        assertTrue(c.isClosed());
        assertNull(info.getConnection());

        DBInfo jndi = new DBInfo("StockDS", QUERY, env);
        assertTrue(jndi.establishConnection());
        jndi.closeConnection();
        jndi.setJNDIName("NoSuchDS");
        // An unknown JNDI name makes establishConnection return false instead of throwing.
        assertFalse(jndi.establishConnection());
    }

    @Test
    void staticConnections() throws Exception {
        try (Connection c = DBInfo.getDatabaseConnection("org.h2.Driver", URL, "sa", "")) {
            assertTrue(c.isValid(1));
        }
        // An unknown driver class and an unknown URL scheme each give null instead of an
        // exception.
        assertNull(DBInfo.getDatabaseConnection("no.such.Driver", URL, "sa", ""));
        assertNull(DBInfo.getDatabaseConnection("org.h2.Driver", "jdbc:nosuch:x", "sa", ""));
        try (Connection c = DBInfo.getDatabaseConnection("StockDS", env)) {
            assertTrue(c.isValid(1));
        }
        assertNull(DBInfo.getDatabaseConnection("NoSuchDS", env));
    }

    @Test
    void failuresBecomeSQLException() {
        DBInfo bad = new DBInfo(URL, "org.h2.Driver", "sa", "", "SELECT * FROM nosuch");
        assertThrows(java.sql.SQLException.class, bad::fetchData);
        // The driver loads, but no driver accepts this URL, so the failure happens when
        // connecting.
        DBInfo noDb = new DBInfo("jdbc:nosuch:x", "org.h2.Driver", "sa", "", QUERY);
        assertThrows(java.sql.SQLException.class, noDb::fetchData);
    }
}
