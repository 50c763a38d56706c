/*
 * Adapts text data read from an input stream to the report's IResultSet and IRSMetaData
 * interfaces. The constructor wraps the stream in a StreamTokenizer, has IOUtil2.readRecord parse
 * it and ColData.getResultSet build the delegate rs. Every row and metadata method then forwards
 * to rs, rethrowing failures as IOException or IllegalArgumentException. Static helpers split one
 * tokenized line into values (readLine), turn a raw value into a typed object by a numeric type
 * code (createObject), and normalize number and date text for it (removeComma, convertDate).
 */
package sellerio.reportdesigner.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StreamTokenizer;
import java.util.Vector;

import sellerio.reportdesigner.report.ColData;
import sellerio.reportdesigner.report.IOUtil2;

/**
 * Result set whose data is read from an input stream.
 */
public class StreamResultSet implements IResultSet, IRSMetaData {

	// US number format (default)
	protected final static int US = 0;

	// Continental European number format
	protected final static int FRANCE = 1;

	// REGION setting for number format
	protected final static int REGION = US;

	protected InputStream inStream;

	protected IResultSet rs;

	public StreamResultSet() {
	}

	/**
	 * Constructor
	 */
	public StreamResultSet(InputStream in) throws IOException {
		this(in, null);
	}

	/**
	 * Constructor
	 */
	public StreamResultSet(InputStream in, String encoding) throws IOException {
		inStream = in;
		// A null encoding uses InputStreamReader's default charset; an unknown name makes the
		// InputStreamReader constructor throw UnsupportedEncodingException before anything is
		// parsed.
		StreamTokenizer st = null;
		if (encoding == null)
			st = new StreamTokenizer(new BufferedReader(new InputStreamReader(in)));
		else
			st = new StreamTokenizer(new BufferedReader(new InputStreamReader(in, encoding)));

		try {
			// Any failure, checked or not, becomes an IOException carrying only the exception's
			// toString text, not the exception itself as cause.
			rs = ColData.getResultSet(IOUtil2.readRecord(st));
		} catch (Exception ex) {
			throw new IOException(ex.toString());
		}
	}

	/**
	 * Retrieve the next row from the result set.
	 * 
	 * @return true if a row is retrieved.
	 */
	public boolean next() throws IOException {
		try {
			return rs.next();
		} catch (Exception ex) {
			throw new IOException(ex.toString());
		}
	}

	/**
	 * Close opened resources. This method must be called after this class is no longer used.
	 */
	public void close() throws IOException {
		// rs is closed before the stream; if rs.close throws, inStream.close is skipped and the
		// failure surfaces as IOException.
		try {
			rs.close();
			inStream.close();
		} catch (Exception ex) {
			throw new IOException(ex.toString());
		}
	}

	/**
	 * These getters declare no checked exceptions, so delegate failures are rethrown as
	 * IllegalArgumentException with the message text only.
	 */
	public Object getObject(int colNo) {
		try {
			return rs.getObject(colNo);
		} catch (Exception ex) {
			throw new IllegalArgumentException(ex.toString());
		}
	}

	public IRSMetaData getMetaData() {
		try {
			return rs.getMetaData();
		} catch (Exception ex) {
			throw new IllegalArgumentException(ex.toString());
		}
	}

	public int getColumnCount() {
		try {
			return rs.getMetaData().getColumnCount();
		} catch (Exception ex) {
			throw new IllegalArgumentException(ex.toString());
		}
	}

	public String getColumnName(int col) {
		try {
			return rs.getMetaData().getColumnName(col);
		} catch (Exception ex) {
			throw new IllegalArgumentException(ex.toString());
		}
	}

	public String getTableName(int col) {
		try {
			return rs.getMetaData().getTableName(col);
		} catch (Exception ex) {
			throw new IllegalArgumentException(ex.toString());
		}
	}

	public int getColumnType(int col) {
		try {
			return rs.getMetaData().getColumnType(col);
		} catch (Exception ex) {
			throw new IllegalArgumentException(ex.toString());
		}
	}

	/**
	 * Read one line from stream.
	 *
	 * @param st input StreamTokenizer.
	 * @param vec output vector to store the column(s)
	 * @param acceptNo if false, it doesn't accept Number, used to test column header
	 *
	 * @return 0 : End of File, 1 : End of a line
	 * @throws IOException if a number is read while acceptNo is false
	 */
	public static int readLine(StreamTokenizer st, Vector vec, boolean acceptNo)
		throws IOException {
			
		vec.removeAllElements();

		int ttype;
		// TT_EOL only appears if the caller's tokenizer has eolIsSignificant set; otherwise the
		// whole stream is read as one line.
		while ((ttype = st.nextToken()) != StreamTokenizer.TT_EOL) {
			// A last line ended by EOF still counts: with tokens collected it returns 1, and the
			// next call returns 0.
			if (ttype == StreamTokenizer.TT_EOF) {
				if (vec.size() > 0)
					return 1;
				else
					return 0;
			} else if (ttype == StreamTokenizer.TT_NUMBER) {
				// With acceptNo false, a header row must hold only words; the first numeric token
				// aborts with IOException.
				if (!acceptNo)
					throw new IOException("Data Type Format error !");
				else {
					// Whole numbers become Integer, others Double: 3.0 gives Integer 3, 2.5 gives
					// Double 2.5, and 1e10 stays Double because the int cast clamps it to
					// Integer.MAX_VALUE, which differs from nval.
					if (((int) st.nval) == st.nval)
						vec.addElement((int) st.nval);
					else
						vec.addElement(st.nval);
				}
			} else { // String
				// Ordinary-character tokens such as separators have a null sval and are dropped;
				// words and quoted strings are kept.
				if (st.sval != null)
					vec.addElement(st.sval);
			}
		}

		return 1;	
	}

	/**
	 * Keeps only digits, '.', 'e', 'E', '+' and '-', so grouping commas, spaces and currency signs
	 * vanish: "$1,234.50" becomes "1234.50".
	 */
	private static String removeComma(String s) {
		if (s == null)
			return s;
		StringBuffer sb = new StringBuffer(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if ((c >= '0' && c <= '9') || c == '.' || c == 'e' || c == 'E' || c == '+' || c == '-') {
				sb.append(s.charAt(i));
			}
		}
		return sb.toString();
	}

	/**
	 * create an object according to the type, and value.
	 * Returns null if the value is null or an empty string.
	 */
	public static Object createObject(int dtype, Object elem, StreamTokenizer st)
		throws IOException {

		// An empty field yields null for every type code instead of a parse error.
		if(elem == null || (elem instanceof String && ((String)elem).equals("")))
			return null;

		switch (dtype) {
			case 0 : // boolean
				{
					// Numeric input must be exactly 0 or 1; any other number, such as 2, throws
					// with the tokenizer's current line number.
					if(elem instanceof Double){
						double val = ((Double)elem).doubleValue();
						if(val == 0)
							return Boolean.FALSE;
						else if(val == 1)
							return Boolean.TRUE;
						else
							throw new IOException("Invalid boolean value " + val + ", line "+ st.lineno());
					}else if(elem instanceof Integer){
						int val = ((Integer)elem).intValue();
						if(val == 0)
							return Boolean.FALSE;
						else if(val == 1)
							return Boolean.TRUE;
						else
							throw new IOException("Invalid boolean value " + val + ", line "+ st.lineno());
					}else{
						String s = (String)elem;
						if(s.equalsIgnoreCase("true")||s.equalsIgnoreCase("t")||s.equalsIgnoreCase("on")||s.equalsIgnoreCase("1"))
							return Boolean.TRUE;
						else if(s.equalsIgnoreCase("false")||s.equalsIgnoreCase("f")||s.equalsIgnoreCase("off")||s.equalsIgnoreCase("0"))
							return Boolean.FALSE;
						else {
							throw new IOException("Invalid boolean value " + s + ", line "+ st.lineno());
						}
					}

				}
			case 1 : // long
				{
					// Numbers are truncated toward zero by longValue, so 2.7 gives 2; text goes
					// through removeComma first, so "1,234" gives 1234.
					if (elem instanceof Number)
						return Long.valueOf(((Number) elem).longValue());
					else
						return Long.valueOf(removeComma((String) elem));
				}
			case 2 : // integer
				{
					if (elem instanceof Number)
						return Integer.valueOf(((Number) elem).intValue());
					else
						return Integer.valueOf(removeComma((String) elem));
				}
			case 3 : // float
				{
					if (elem instanceof Number)
						return Float.valueOf(((Number) elem).floatValue());
					else
						return Float.valueOf(removeComma((String) elem));
				}
			case 4 : // double
				{
					if (elem instanceof Number)
						return Double
							.valueOf(((Number) elem).doubleValue());
					else
						return Double.valueOf(removeComma((String) elem));
				}
			case 5 :
			case 13 : // decimal values
				{
					// Codes 5 and 13 share this branch. Doubles go through BigDecimal.valueOf,
					// which uses Double.toString, so 0.1 stays 0.1; text reaches the BigDecimal
					// constructor without removeComma.
					if (elem instanceof java.math.BigDecimal) {
						return elem;
					} else if (elem instanceof Number) {
						return java.math.BigDecimal.valueOf(
							((Number) elem).doubleValue());
					} else {
						return new java.math.BigDecimal((String) elem);
					}
				}
			case 6 :
			case 7 : // character values
				{
					if (elem instanceof String)
						return elem;
					else {
						try {
							return elem.toString();
						} catch (Exception ex) {
							throw new IOException(
								"Invalid type integer, line "
									+ st.lineno()
									+ " expecting char.");
						}
					}
				}
			case 8 : // date
				{
					// Only text is accepted; convertDate first normalizes it, so "2020-3-5"
					// reaches java.sql.Date.valueOf as "2020-03-05".
					if ( elem instanceof String) {
						return new java.sql.Date(java.sql.Date.valueOf(convertDate((String) elem)).getTime());
					} else
						throw new IOException(
							"Invalid type integer, line "
								+ st.lineno()
								+ " expecting date.");
				}
			case 9 : // time
				{
					if ( elem instanceof String) {
						// java.sql.Time.valueOf needs hh:mm:ss, so "08:30" throws
						// IllegalArgumentException, which is not converted to IOException here.
						return new java.sql.Time(java.sql.Time.valueOf((String)elem).getTime());
					} else
						throw new IOException(
							"Invalid type integer, line "
								+ st.lineno()
								+ " expecting time.");
				}
			case 10 : // timestamp
				{
					if ( elem instanceof String) {
						return java.sql.Timestamp.valueOf((String) elem);
					} else
						throw new IOException("Invalid type integer, line "
								+ st.lineno() + " expecting timestamp.");
				}
			case 11 : { // byte
				// byteValue wraps on overflow, so Integer 300 gives 44; text goes to Byte.valueOf
				// without removeComma and must lie in -128..127.
				if(elem instanceof Number)
					return Byte.valueOf(((Number)elem).byteValue());
				else
					return Byte.valueOf((String)elem);
			}
			case 12 : { // short
				if(elem instanceof Number)
					return  Short.valueOf(((Number)elem).shortValue());
				else
					return  Short.valueOf((String)elem);
			}
			default :
				throw new IOException("Invalid data type " + dtype + ", line "+ st.lineno());
		}
		
	}

	/**
	 * Pads month and day to two digits and supplies a missing day: "2020-3" becomes "2020-3-01"
	 * and then "2020-03-01".
	 */
	private static String convertDate(String s) {
		int idx;
		// first, handle invalid ones
		if ((idx = s.indexOf('-')) > 0) {
			if ((idx = s.indexOf('-', idx + 1)) < 0) //missing day
				s += "-01";
		}

		int firstDash = s.indexOf('-');
		int secondDash = s.indexOf('-', firstDash + 1);

		// Text without a second dash, or ending in a dash such as "2020-03-", is returned
		// unchanged.
		if (firstDash > 0
			& secondDash > 0
			& secondDash < (s.length() - 1)) {
			String year = s.substring(0, firstDash);
			String month =
				s.substring(firstDash + 1, secondDash);
			if (month.length() == 1)
				month = "0" + month;
			String day = s.substring(secondDash + 1);
			if (day.length() == 1)
				day = "0" + day;
			return year + "-" + month + "-" + day;
		} else
			return s;
	}

}
