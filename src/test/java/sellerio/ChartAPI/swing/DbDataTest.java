/*
 * Tests DbData, which holds rows in memory and can be read back as a result set. Rows can be built
 * from type codes with strings, from objects whose types are inferred, or from a data file. The
 * tests also check the argument checks, which throw IllegalArgumentException with messages naming
 * the record and field at fault.
 */
package sellerio.ChartAPI.swing;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Types;

import org.junit.jupiter.api.Test;

import sellerio.util.IRSMetaData;

class DbDataTest {

    @Test
    void fromTypesNamesAndStrings() throws Exception {
        DbData d = new DbData(new String[] { "S", "I", "D" }, new String[] { "region", "units", "price" },
            new String[][] { { "East", "5", "2.5" }, { "West", "6", "1" } });
        assertArrayEquals(new String[] { "region", "units", "price" }, d.getFieldName());
        assertArrayEquals(new int[] { Types.VARCHAR, Types.INTEGER, Types.DOUBLE }, d.getFieldType());
        assertArrayEquals(new Object[][] { { "East", 5, 2.5 }, { "West", 6, 1.0 } }, d.getData());

        // read back as a result set: the data columns, then the qbCount row numbers
        IRSMetaData md = d.getMetaData();
        // Three data columns plus the added qbCount column make four.
        assertEquals(4, md.getColumnCount());
        assertEquals("qbCount", md.getColumnName(4));
        assertTrue(d.next());
        assertTrue(d.next());
        assertEquals("West", d.getObject(1));
        // After two next() calls the cursor is on the second record, and qbCount is 1, so row
        // numbers start at 0.
        assertEquals(1, d.getObject(4));
        assertFalse(d.next());
    }

    @Test
    void fromObjectsInfersTypes() {
        DbData d = new DbData(new String[] { "name", "qty", "ok" },
            new Object[][] { { "a", null, true }, { null, 7L, false } });
        // A column's type comes from its non-null values: qty is null in the first record and 7L
        // in the second, which gives BIGINT.
        assertArrayEquals(new int[] { Types.VARCHAR, Types.BIGINT, Types.BOOLEAN }, d.getFieldType());
        assertEquals(7L, d.getData()[1][1]);
    }

    @Test
    void fromDataFile() {
        DbData d = new DbData("src/main/resources/sellerio/data/sample.dat");
        assertEquals("Order Date", d.getFieldName()[4]);
        assertEquals(7, d.getData().length);
        // The fifth field, Order Date, is parsed into java.sql.Date.
        assertEquals(java.sql.Date.valueOf("2024-01-05"), d.getData()[0][4]);
        assertThrows(IllegalArgumentException.class, () -> new DbData("no/such.dat"));
    }

    @Test
    void refusesBadInput() {
        String[] names = { "a", "b" };
        assertThrows(IllegalArgumentException.class, () -> new DbData(null, new Object[0][]));
        assertThrows(IllegalArgumentException.class, () -> new DbData(names, (Object[][]) null));
        // The object form refuses zero records, while the string form accepts them (checked at the
        // end of this test).
        assertThrows(IllegalArgumentException.class, () -> new DbData(names, new Object[0][]));
        assertThrows(IllegalArgumentException.class, () -> new DbData(names, new Object[][] { { 1, 2 }, { 3 } }));
        IllegalArgumentException mixed = assertThrows(IllegalArgumentException.class,
            () -> new DbData(names, new Object[][] { { 1, "x" }, { "y", "z" } }));
        // Record 1 has "y" in field 0, but record 0 set that column to an Integer with the value
        // 1.
        assertTrue(mixed.getMessage().contains("record 1 field 0"));

        String[] types = { "S", "I" };
        assertThrows(IllegalArgumentException.class, () -> new DbData(types, null, new String[0][]));
        // Here the name count and the type count differ; in the next check the record length and
        // the name count differ.
        assertThrows(IllegalArgumentException.class, () -> new DbData(types, new String[] { "a" }, new String[0][]));
        assertThrows(IllegalArgumentException.class, () -> new DbData(types, names, new String[][] { { "x" } }));
        IllegalArgumentException bad = assertThrows(IllegalArgumentException.class,
            () -> new DbData(types, names, new String[][] { { "x", "1" }, { "y", "two" } }));
        // Field 1 has type I, and "two" cannot be read as an integer.
        assertEquals("Data type and value don't match in record 1 field 1", bad.getMessage());
        assertEquals(0, new DbData(types, names, new String[0][]).getData().length);
    }
}
