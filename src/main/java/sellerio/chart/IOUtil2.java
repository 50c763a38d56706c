package sellerio.chart;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StreamTokenizer;
import java.nio.charset.StandardCharsets;
import java.util.Vector;

import sellerio.common.util.internal.DataType;
import sellerio.reportdesigner.util.StreamResultSet;

/**
 * Reads the data file: a line of type codes (DataType's, such as S for a string and I for an
 * integer), a line of field names, then one record a line. Values are separated by commas; a
 * value with spaces or commas goes in double quotes, and "" stands for no value (null).
 * <pre>
 *   S,I,D
 *   Region,Units,"Unit Price"
 *   East,10,2.5
 * </pre>
 */
public class IOUtil2 {

	/**
	 * Reads the types line, the names line and the records from the tokenizer (which it sets up
	 * for this format) into one column per field.
	 */
	public static ColData[] readRecord(StreamTokenizer st) throws IOException {
		st.resetSyntax();
		st.wordChars(33, 255);
		st.whitespaceChars(0, ' ');
		st.ordinaryChar(',');
		st.quoteChar('"');
		st.eolIsSignificant(true);

		Vector<Object> vec = new Vector<Object>();
		if (StreamResultSet.readLine(st, vec, false) == 0 || vec.size() == 0)
			throw new IOException("Data type line missing");
		int n = vec.size();
		int[] sqlType = new int[n];
		int[] dtype = new int[n];
		for (int i = 0; i < n; i++) {
			try {
				sqlType[i] = DataType.findType((String) vec.elementAt(i));
			} catch (IllegalArgumentException ex) {
				throw new IOException(ex.getMessage() + ", line " + st.lineno());
			}
			dtype[i] = DataType.mapType(sqlType[i]);
		}
		if (StreamResultSet.readLine(st, vec, false) == 0 || vec.size() != n)
			throw new IOException("Field name line must have " + n + " names");
		ColData[] cols = new ColData[n];
		for (int i = 0; i < n; i++)
			cols[i] = new ColData((String) vec.elementAt(i), sqlType[i], 0);

		while (StreamResultSet.readLine(st, vec, true) != 0) {
			if (vec.size() == 0) // blank line
				continue;
			if (vec.size() != n)
				throw new IOException("Record has " + vec.size() + " values, expecting " + n
						+ ", line " + st.lineno());
			for (int i = 0; i < n; i++)
				cols[i].add(StreamResultSet.createObject(dtype[i], vec.elementAt(i), st));
		}
		return cols;
	}

	/**
	 * Reads a data file into columns, with a last "qbCount" column numbering the records from 0.
	 */
	public static ColData[] getColData(String fileName) throws IOException {
		try (BufferedReader in = new BufferedReader(new InputStreamReader(
				new FileInputStream(fileName), StandardCharsets.UTF_8))) {
			return ColData.withCount(readRecord(new StreamTokenizer(in)));
		}
	}
}
