/*
 * Checks the parser that reads a comma-separated stream into typed rows: a line of type codes,
 * then a line of column names, then data lines. The constructor parses the whole stream, so each
 * malformed input in the second test fails as soon as the stream is opened.
 */
package sellerio.reportdesigner.util;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.sql.Types;

import org.junit.jupiter.api.Test;

class StreamResultSetTest {

	static StreamResultSet stream(String text) throws IOException {
		return new StreamResultSet(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)), "UTF-8");
	}

	@Test
	void streamReadsRowsOfTheRightTypes() throws Exception {
		// Quoted fields keep their commas and quotes are removed, and a line may end with CR LF.
		StreamResultSet rs = stream("B,L,I,F,D,BD,S,DT,TM,TS,Y,SH\n"
				+ "ok,l,i,f,d,bd,\"Full Name\",dt,tm,ts,y,sh\r\n"
				+ "true,-7,1,2.5,3.25,1e2,\"Smith, J\",2024-3-5,10:20:30,\"2024-01-02 03:04:05\",8,9\n"
				+ "\n"
				+ "f,1,2,3,4,5,\"\",\"\",\"\",\"\",\"\",\"\"\n");
		assertEquals(12, rs.getColumnCount());
		assertEquals("Full Name", rs.getColumnName(7));
		int[] types = { Types.BOOLEAN, Types.BIGINT, Types.INTEGER, Types.REAL, Types.DOUBLE, Types.DECIMAL,
				Types.VARCHAR, Types.DATE, Types.TIME, Types.TIMESTAMP, Types.TINYINT, Types.SMALLINT };
		for (int i = 0; i < types.length; i++)
			assertEquals(types[i], rs.getColumnType(i + 1));
		assertTrue(rs.next());
		// Each code yields its own Java type, such as a Long for L, a Float for F, a Byte for Y,
		// and a BigDecimal for BD that keeps the scale of "1e2".
		Object[] want = { true, -7L, 1, 2.5f, 3.25, new BigDecimal("1e2"), "Smith, J",
				java.sql.Date.valueOf("2024-03-05"), java.sql.Time.valueOf("10:20:30"),
				java.sql.Timestamp.valueOf("2024-01-02 03:04:05"), (byte) 8, (short) 9 };
		for (int i = 0; i < want.length; i++)
			assertEquals(want[i], rs.getObject(i + 1), "column " + (i + 1));
		assertTrue(rs.next()); // the blank line is skipped
		assertEquals(false, rs.getObject(1));
		assertNull(rs.getObject(7)); // "" reads as null
		assertNull(rs.getObject(8));
		assertFalse(rs.next());
		rs.close();

		// The bundled resource is opened through the constructor that takes no charset, and it
		// holds seven data rows.
		rs = new StreamResultSet(getClass().getResourceAsStream("/sellerio/data/sample.dat"));
		int n = 0;
		while (rs.next())
			n++;
		assertEquals(7, n);

		// a tokenizer that parses numbers gives a Double; the decimal keeps the written digits
		java.io.StreamTokenizer st = new java.io.StreamTokenizer(new java.io.StringReader("0.1\n"));
		java.util.Vector<Object> vec = new java.util.Vector<>();
		StreamResultSet.readLine(st, vec, true);
		assertEquals(new BigDecimal("0.1"), StreamResultSet.createObject(13, vec.get(0), st));
	}

	@Test
	void badStreamsAreRefused() {
		// The inputs, in order: an unknown type code, a missing column name, an extra field, a
		// non-integer in an integer column, a word that is not a boolean, and an empty stream.
		String[] bad = { "S,Q\na,b\n", "S,I\na\n", "S,I\na,b\nx,1,2\n", "S,I\na,b\nx,y\n", "B\nb\nmaybe\n", "" };
		for (String text : bad)
			assertThrows(IOException.class, () -> stream(text), text);
	}
}
