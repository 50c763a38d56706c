package sellerio.common.util.internal;

import java.math.BigDecimal;
import java.sql.Types;

/**
 * The table of data types. Each type has a code (used by DbData's type strings and by the types
 * line of a data file), a java.sql.Types code, the type number of StreamResultSet.createObject
 * and the Java class of its values.
 */
public class DataType {
	/** Codes, matched without regard to case; the names are accepted too. */
	static final String[] CODES = { "B", "L", "I", "F", "D", "N", "C", "S", "DT", "TM", "TS",
			"Y", "SH", "BD" };

	static final String[] NAMES = { "boolean", "long", "integer", "float", "double", "numeric",
			"char", "string", "date", "time", "timestamp", "byte", "short", "decimal" };

	static final int[] SQL_TYPES = { Types.BOOLEAN, Types.BIGINT, Types.INTEGER, Types.REAL,
			Types.DOUBLE, Types.NUMERIC, Types.CHAR, Types.VARCHAR, Types.DATE, Types.TIME,
			Types.TIMESTAMP, Types.TINYINT, Types.SMALLINT, Types.DECIMAL };

	/** Type numbers of StreamResultSet.createObject (0 boolean ... 13 decimal). */
	static final int[] STREAM_TYPES = { 0, 1, 2, 3, 4, 5, 7, 7, 8, 9, 10, 11, 12, 13 };

	static final Class<?>[] CLASSES = { Boolean.class, Long.class, Integer.class, Float.class,
			Double.class, null, Character.class, String.class, java.sql.Date.class,
			java.sql.Time.class, java.sql.Timestamp.class, Byte.class, Short.class,
			BigDecimal.class };

	/** Type number for long text (CLOB, LONGVARCHAR). */
	static final int LONG_TEXT = 15;

	/**
	 * Returns the java.sql.Types code of a type code such as "S" (string) or "I" (integer).
	 *
	 * @throws IllegalArgumentException for an unknown code
	 */
	public static int findType(String code) {
		if (code != null) {
			String c = code.trim();
			for (int i = 0; i < CODES.length; i++)
				if (CODES[i].equalsIgnoreCase(c) || NAMES[i].equalsIgnoreCase(c))
					return SQL_TYPES[i];
		}
		throw new IllegalArgumentException("Unknown data type: " + code);
	}

	/**
	 * Returns the java.sql.Types code for a value by its class; other classes give
	 * Types.JAVA_OBJECT.
	 */
	public static int findType(Object value) {
		if (value instanceof String)
			return Types.VARCHAR;
		for (int i = 0; i < CLASSES.length; i++)
			if (CLASSES[i] != null && CLASSES[i].isInstance(value))
				return SQL_TYPES[i];
		if (value instanceof java.util.Date)
			return Types.TIMESTAMP;
		return Types.JAVA_OBJECT;
	}

	/**
	 * Maps a java.sql.Types code to the type number of StreamResultSet.createObject and the format
	 * panels (0 boolean, 7 string, 8 date, 9 time, 10 timestamp, 15 long text, numbers between).
	 * Types without a number of their own are strings.
	 */
	public static int mapType(int sqlType) {
		switch (sqlType) {
		case Types.BIT:
			return 0;
		case Types.FLOAT:
			return 4;
		case Types.NCHAR:
		case Types.NVARCHAR:
			return 7;
		case Types.LONGVARCHAR:
		case Types.LONGNVARCHAR:
		case Types.CLOB:
		case Types.NCLOB:
			return LONG_TEXT;
		}
		for (int i = 0; i < SQL_TYPES.length; i++)
			if (SQL_TYPES[i] == sqlType)
				return STREAM_TYPES[i];
		return 7;
	}

	/**
	 * Converts a string to a value of the given java.sql.Types type. Null gives null, and so does
	 * blank text for any type but strings.
	 *
	 * @throws NumberFormatException for a bad number
	 * @throws IllegalArgumentException for a bad boolean, date, time or timestamp
	 */
	public static Object createObject(String value, int sqlType) {
		if (value == null)
			return null;
		switch (sqlType) {
		case Types.CHAR:
		case Types.VARCHAR:
		case Types.NCHAR:
		case Types.NVARCHAR:
		case Types.LONGVARCHAR:
		case Types.LONGNVARCHAR:
		case Types.CLOB:
		case Types.JAVA_OBJECT:
			return value;
		}
		String s = value.trim();
		if (s.length() == 0)
			return null;
		switch (sqlType) {
		case Types.BIT:
		case Types.BOOLEAN:
			if (s.equalsIgnoreCase("true") || s.equalsIgnoreCase("t") || s.equals("1"))
				return Boolean.TRUE;
			if (s.equalsIgnoreCase("false") || s.equalsIgnoreCase("f") || s.equals("0"))
				return Boolean.FALSE;
			throw new IllegalArgumentException("Invalid boolean value " + s);
		case Types.BIGINT:
			return Long.valueOf(s);
		case Types.INTEGER:
			return Integer.valueOf(s);
		case Types.SMALLINT:
			return Short.valueOf(s);
		case Types.TINYINT:
			return Byte.valueOf(s);
		case Types.REAL:
			return Float.valueOf(s);
		case Types.FLOAT:
		case Types.DOUBLE:
			return Double.valueOf(s);
		case Types.NUMERIC:
		case Types.DECIMAL:
			return new BigDecimal(s);
		case Types.DATE:
			return java.sql.Date.valueOf(s);
		case Types.TIME:
			return java.sql.Time.valueOf(s);
		case Types.TIMESTAMP:
			return java.sql.Timestamp.valueOf(s);
		default:
			return value;
		}
	}
}
