/*
 * Holds one table column's values in the order they were added, with the format and java.sql.Types
 * code used to show them and the second look for alternate rows. Values go in through addData and
 * come back by index through getData. The second font follows the element's own font until
 * setFont2 gives it one.
 */
package sellerio.reportdesigner.ReportElements;

import java.awt.Color;
import java.awt.Font;
import java.sql.Types;
import java.util.Vector;

import sellerio.reportdesigner.util.IFormat;

/**
 * A column of the table data section: one data column's values, its format, and the second
 * colours used on alternate rows (dual colours).
 */
public class ReportColumn extends ReportElement {

    /**
     * getData(i) throws ArrayIndexOutOfBoundsException for any i outside 0 to getDataCount()-1.
     */
    private Vector<Object> data = new Vector<Object>();
    private IFormat dataFormat;
    /**
     * Starts as VARCHAR, but the constructor always replaces it with the code it is given.
     */
    private int sqlType = Types.VARCHAR;
    private String dbTableName;
    /**
     * ReportTable.getTableElements leaves hidden columns out, so the cross-tab resize neither
     * moves them nor aligns against them.
     */
    private boolean visible = true;

    /** Every alternateRow-th row uses the second colours; 0 for none. */
    private int alternateRow;
    private boolean dualColorOnRowBreak;
    private int[] dualColorColInfoIndex;
    /**
     * Alternate rows get a light gray background and black text until these are set.
     */
    private Color bgColor2 = Color.lightGray, fontColor2 = Color.black;
    private Font font2;
    private boolean underline2;

    /**
     * @param name the data column's name, shown as the column's text
     */
    public ReportColumn(String name, int sqlType) {
        this.text = name;
        this.sqlType = sqlType;
    }

    public Object getData(int i) { return data.get(i); }
    public int getDataCount() { return data.size(); }
    public void addData(Object o) { data.add(o); }

    public IFormat getDataFormat() { return dataFormat; }
    public void setDataFormat(IFormat f) { dataFormat = f; }
    public int getSQLType() { return sqlType; }

    public String getDBTableName() { return dbTableName; }
    public void setDBTableName(String s) { dbTableName = s; }

    public boolean isVisible() { return visible; }
    public void setVisible(boolean b) { visible = b; }

    public int getAlternateRow() { return alternateRow; }
    public void setAlternateRow(int i) { alternateRow = i; }
    public boolean isDualColorOnRowBreak() { return dualColorOnRowBreak; }
    public void setDualColorOnRowBreak(boolean b) { dualColorOnRowBreak = b; }
    public int[] getDualColorColInfoIndex() { return dualColorColInfoIndex; }
    public void setDualColorColInfoIndex(int[] idx) { dualColorColInfoIndex = idx; }
    public Color getBgColor2() { return bgColor2; }
    public void setBgColor2(Color c) { bgColor2 = c; }
    public Color getFontColor2() { return fontColor2; }
    public void setFontColor2(Color c) { fontColor2 = c; }
    /**
     * While font2 is null, this returns the current font, so a later setFont also changes the
     * alternate-row font.
     */
    public Font getFont2() { return font2 == null ? font : font2; }
    public void setFont2(Font f) { font2 = f; }
    public boolean isUnderline2() { return underline2; }
    public void setUnderline2(boolean b) { underline2 = b; }
}
