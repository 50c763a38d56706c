/*
 * Checks the query processors that bucket rows by a category column and aggregate other columns
 * per bucket. Most tests build the six-row table from rows() and configure a processor through
 * setters. They then call run and read its output back with read. Other tests call the rounding
 * providers and the outer join directly.
 */
package sellerio.reportdesigner.queryproc;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.math.BigDecimal;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.Test;

import sellerio.chart.ColData;
import sellerio.reportdesigner.util.IRSMetaData;
import sellerio.reportdesigner.util.IResultSet;

class QueryProcTest {

	/** Region (string), Year (integer), Sales (double). */
	static IResultSet rows() {
		ColData r = new ColData("Region", Types.VARCHAR, 0), y = new ColData("Year", Types.INTEGER, 0),
				s = new ColData("Sales", Types.DOUBLE, 0);
		// Year 2001 holds two East rows (10.5, 4.5) and 2003 holds two West rows (20.0, 1.0), so
		// those buckets each aggregate two values while 2002 and 2007 hold one.
		Object[][] data = { { "East", 2001, 10.5 }, { "West", 2003, 20.0 }, { "East", 2001, 4.5 },
				{ "North", 2007, 7.25 }, { "West", 2003, 1.0 }, { "East", 2002, 3.0 } };
		for (Object[] row : data) {
			r.add(row[0]);
			y.add(row[1]);
			s.add(row[2]);
		}
		return ColData.getResultSet(new ColData[] { r, y, s });
	}

	/**
	 * Collects each remaining row with columns indexed from 1, which leaves the result set past
	 * its last row.
	 */
	static List<List<Object>> read(IResultSet rs) throws Exception {
		List<List<Object>> out = new ArrayList<>();
		int n = rs.getMetaData().getColumnCount();
		while (rs.next()) {
			List<Object> row = new ArrayList<>();
			for (int i = 1; i <= n; i++)
				row.add(rs.getObject(i));
			out.add(row);
		}
		return out;
	}

	/**
	 * Year (column 2) is the category and every op is applied to Sales (column 3), so the column
	 * array is filled with 3 to match the ops array in length.
	 */
	static NumberQueryProc byYear(int... aggrOps) {
		NumberQueryProc q = new NumberQueryProc(true);
		q.setInputResultSet(rows());
		q.setSelectionCol(2);
		int[] cols = new int[aggrOps.length];
		Arrays.fill(cols, 3);
		q.setAggregateList(cols, aggrOps);
		return q;
	}

	@Test
	void groupsRowsWithEachAggregate() throws Exception {
		// The expected rows show ops 0 to 4 giving 2, 4.5, 10.5, 15.0 and 7.5 for 2001 East: the
		// count, minimum, maximum, sum and average of 10.5 and 4.5. Output rows come out ordered
		// by Year, not in input order.
		NumberQueryProc q = byYear(0, 1, 2, 3, 4);
		q.setGroupColList(new int[] { 1 });
		q.run();
		IResultSet out = q.getOutputRows();
		IRSMetaData md = out.getMetaData();
		assertEquals("Year", md.getColumnName(1));
		assertEquals("Count(Sales)", md.getColumnName(3));
		assertEquals(Types.INTEGER, md.getColumnType(3));
		assertEquals(Types.DOUBLE, md.getColumnType(7));
		assertEquals(List.of(List.of(2001, "East", 2, 4.5, 10.5, 15.0, 7.5),
				List.of(2002, "East", 1, 3.0, 3.0, 3.0, 3.0),
				List.of(2003, "West", 2, 1.0, 20.0, 21.0, 10.5),
				List.of(2007, "North", 1, 7.25, 7.25, 7.25, 7.25)), read(out));
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		q.printResultSet(new PrintStream(buf, true));
		assertTrue(buf.toString().startsWith("Year(4)\tRegion(12)\tCount(Sales)(4)\t"), buf.toString());
	}

	@Test
	void linearOutputFillsMissingCategories() throws Exception {
		// Op 3 sums Sales. An interval of 2 puts 2001 into 2000 (10.5 + 4.5 = 15.0), 2002 and 2003
		// into 2002 (3.0 + 20.0 + 1.0 = 24.0) and 2007 into 2006, and linear output adds an empty
		// 2004 step with a null sum.
		NumberQueryProc q = byYear(3);
		q.setRounded(true);
		q.setRoundingIntervalSize(2);
		q.setLinearOutput(true);
		q.run();
		assertEquals(Arrays.asList(Arrays.asList(2000, 15.0), Arrays.asList(2002, 24.0),
				Arrays.asList(2004, null), Arrays.asList(2006, 7.25)), read(q.getOutputRows()));
		// with a range: 2007 falls out, the enumeration starts at the lower bound
		q = byYear(3);
		q.setRounded(true);
		q.setRoundingIntervalSize(2);
		q.setLinearOutput(true);
		q.setSelectionRange(1998, 2003);
		q.run();
		assertEquals(Arrays.asList(Arrays.asList(1998, null), Arrays.asList(2000, 15.0),
				Arrays.asList(2002, 24.0)), read(q.getOutputRows()));
	}

	@Test
	void rangeWithoutRoundingKeepsItsUpperBound() throws Exception {
		NumberQueryProc q = byYear(3);
		// Without rounding the upper bound is inclusive, so 2003 stays in with 20.0 + 1.0 = 21.0,
		// while 2001 and 2007 fall outside.
		q.setSelectionRange(2002, 2003);
		q.run();
		assertEquals(List.of(List.of(2002, 3.0), List.of(2003, 21.0)), read(q.getOutputRows()));
		// A value equal to the upper bound rounds to itself, even with an interval of 2, which
		// without a bound puts 2003 into the 2002 bucket.
		assertEquals(12.0, new FloatRECProvider(6.0, 12.0, 0, Types.DOUBLE).roundOff(12.0));
		assertEquals(2003, new IntRECProvider(null, 2003, 0, Types.INTEGER).roundOff(2003));
		assertEquals(2003, new IntRECProvider(null, 2003, 2, Types.INTEGER).roundOff(2003), "with rounding too");
	}

	@Test
	void linearOutputWithoutRoundingHasOneRowPerValueEachTimeItIsRead() throws Exception {
		NumberQueryProc q = byYear(3);
		// Steps by 1 from the smallest year 2001 to the largest 2007, giving null sums for 2004 to
		// 2006.
		q.setLinearOutput(true);
		q.run();
		List<List<Object>> expected = Arrays.asList(Arrays.asList(2001, 15.0), Arrays.asList(2002, 3.0),
				Arrays.asList(2003, 21.0), Arrays.asList(2004, null), Arrays.asList(2005, null),
				Arrays.asList(2006, null), Arrays.asList(2007, 7.25));
		assertEquals(expected, read(q.getOutputRows()));
		// A second call to getOutputRows yields the same rows again after a full read.
		assertEquals(expected, read(q.getOutputRows()));
	}

	@Test
	void stringCategoryKeepsRangeAndRefusesRounding() throws Exception {
		// Op 0 counts Region itself. "West" is left out, so this string range stops before its
		// upper bound, leaving East with three rows and North with one.
		StringQueryProc q = new StringQueryProc(false);
		q.setInputResultSet(rows());
		q.setSelectionCol(1);
		q.setSelectionRange("East", "West");
		q.setAggregateList(new int[] { 1 }, new int[] { 0 });
		q.run();
		assertEquals(List.of(List.of("East", 3), List.of("North", 1)), read(q.getOutputRows()));
		q.setRounded(true);
		assertThrows(IllegalArgumentException.class, q::run);
	}

	static void refused(QueryProc q, String message) {
		Exception e = assertThrows(IllegalArgumentException.class, q::run);
		assertTrue(e.getMessage().startsWith(message), e.getMessage());
	}

	@Test
	void verifyInputRefusesBadSettings() throws Exception {
		NumberQueryProc q = byYear(3);
		// Column 0 is out of range and Region (column 1) is not numeric. Column 4 lies past the
		// three input columns, both as a group column and as an aggregate column.
		q.setSelectionCol(0);
		refused(q, "Invalid category column");
		q.setSelectionCol(1);
		refused(q, "Invalid numeric column");
		q.setSelectionCol(2);
		q.setGroupColList(new int[] { 4 });
		refused(q, "Invalid group column");
		q.setGroupColList(null);
		q.setAggregateList(new int[] { 1 }, new int[] { 3 });
		refused(q, "Non-numeric aggregate column");
		q.setAggregateList(new int[] { 4 }, new int[] { 3 });
		refused(q, "Invalid aggregate column");
		refused(q, "Aggregates not specified"); // the bad lists were cleared
		q.setAggregateList(new int[] { 3 }, new int[] { 3 });
		q.setRounded(true);
		refused(q, "Rounding interval not specified");
	}

	@Test
	void floatAndDecimalProvidersRoundInDecimalSteps() {
		// lower bound 0.1 inclusive; upper 0.45 rounds to 0.4 and that interval is kept whole
		IRoundingFunc rf = new FloatRECProvider(0.1, 0.45, 0.1, Types.DOUBLE).getRoundingFunc();
		assertEquals(0.3, rf.roundOff(0.3));
		assertEquals(0.4, rf.roundOff(0.49));
		// 0.05 lies below the lower bound and 0.5 above the kept 0.4 interval, so both give null.
		assertNull(rf.roundOff(0.05));
		assertNull(rf.roundOff(0.5));
		rf.setRangeOnly(true);
		assertEquals(0.33, rf.roundOff(0.33));
		// A REAL provider returns a float, here 0.3f rounded down to 0.25f.
		assertEquals(0.25f, new FloatRECProvider(null, null, 0.25, Types.REAL).roundOff(0.3f));

		BigDecRECProvider p = new BigDecRECProvider(null, null, 0.25, Types.DECIMAL);
		assertEquals(new BigDecimal("1.25"), p.roundOff(new BigDecimal("1.3")));
		List<Object> e = new ArrayList<>();
		for (java.util.Enumeration en = p.getEnumeration(new BigDecimal("1.0"), 1.75); en.hasMoreElements();)
			e.add(en.nextElement());
		// The enumeration runs from 1.0 in steps of 0.25 and stops before 1.75. BigDecimal
		// equality compares scale, so 1.50 must carry two decimals.
		assertEquals(List.of(new BigDecimal("1.0"), new BigDecimal("1.25"), new BigDecimal("1.50")), e);
	}

	@Test
	void outerJoinMergesEnumerationWithRows() throws Exception {
		ColData k = new ColData("k", Types.INTEGER, 0), v = new ColData("v", Types.VARCHAR, 0);
		k.add(2);
		v.add("a");
		k.add(4);
		v.add("b");
		IResultSet rs = ColData.getResultSet(new ColData[] { k, v });
		Vector<Object> en = new Vector<>(List.of(1, 2, 3));
		IntRECProvider c = new IntRECProvider(null, null, 1, Types.INTEGER);
		// Values 1 and 3 have no matching row and get null, and the row with key 4, beyond the end
		// of the enumeration, still comes out after it.
		assertEquals(Arrays.asList(Arrays.asList(1, null), Arrays.asList(2, "a"), Arrays.asList(3, null),
				Arrays.asList(4, "b")), read(new OuterJoin(rs, en.elements(), 1, c)));
		// Column 3 lies past the two columns of the result set.
		assertThrows(IllegalArgumentException.class, () -> new OuterJoin(rs, en.elements(), 3, c));
	}
}
