package sellerio.reportdesigner.queryproc;

import java.util.Enumeration;

/**
 * Range, enumeration and collation provider for the category column of a query processor.
 */
public interface IRECProvider {
	ICollator getCollator();

	IRoundingFunc getRoundingFunc();

	/** Every category value from lBound on, one rounding interval apart. */
	Enumeration getEnumeration(Object lBound, Object uBound);
}
