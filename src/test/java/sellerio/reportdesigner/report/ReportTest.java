/*
 * Checks a report built from the sample data file, and the formula parser. The first test follows
 * the report's columns back to their column info and checks each column's format class against its
 * data type. The second expects a ParseException for each malformed formula.
 */
package sellerio.reportdesigner.report;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import sellerio.reportdesigner.ReportElements.ReportColumn;
import sellerio.reportdesigner.ReportElements.ReportSection;
import sellerio.reportdesigner.util.DateTimeFormat;
import sellerio.reportdesigner.util.LogicalFormat;
import sellerio.reportdesigner.util.NumericFormat;
import sellerio.reportdesigner.util.StringFormat;
import sellerio.reportdesigner.util.internal.FormatUtil;

class ReportTest {

    @Test
    void reportFromTheDataFileHasAColumnPerDataColumnWithFormatsByType() throws Exception {
        // The relative path is resolved against the working directory, so the test has to run from
        // the project directory.
        Report r = Report.createReport("src/main/resources/sellerio/data/sample.dat");
        assertEquals(7, r.getSections().length);
        ReportColumn[] cols = r.getTable().getColumns();
        assertEquals(5, r.colInfo.length);
        assertEquals(5, cols.length);
        assertEquals(cols.length, ((ReportSection) r.getSections()[2]).getData().length);
        ReportColumn units = cols[2];
        assertEquals(2, r.getColInfoIndex(units));
        assertEquals(r.colInfo[2].getSize(), units.getDataCount());
        assertEquals(10, ((Number) units.getData(0)).intValue());
        assertTrue(units.getDataFormat() instanceof NumericFormat);
        assertTrue(cols[0].getDataFormat() instanceof StringFormat);
        assertTrue(cols[4].getDataFormat() instanceof DateTimeFormat);
        assertEquals(8, r.getDataType(4));
        // With two decimal places, the first value of column 3 formats as "25.50".
        assertEquals("25.50", new NumericFormat(2, true, "", false).format(cols[3].getData(0)));

        // A numeric format applies to the numeric units column. A string format does not, and
        // neither does a logical format on the date column.
        assertTrue(FormatUtil.isFormatAppliabled(new NumericFormat(), units.getDataFormat()));
        assertFalse(FormatUtil.isFormatAppliabled(new StringFormat(), units.getDataFormat()));
        assertFalse(FormatUtil.isFormatAppliabled(new LogicalFormat(1), cols[4].getDataFormat()));
    }

    @Test
    void formulasParseOrAreRefused() throws Exception {
        // Parentheses inside a quoted string do not count toward balancing, so "a(b" is accepted.
        assertEquals("Formula1", new Formula("Formula1", "sum({Orders.Total}) * 1.5 + len(\"a(b\")").getName());
        for (String bad : new String[] {"", "({Total}", "{Total})", "{Total", "'open", "{Total} +", "1 # 2"})
            assertThrows(ParseException.class, () -> new Formula("F", bad), bad);
    }
}
