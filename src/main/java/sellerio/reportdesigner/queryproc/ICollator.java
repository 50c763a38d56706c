package sellerio.reportdesigner.queryproc;

/**
 * Makes the collation keys by which the values of a column are ordered and matched.
 */
public interface ICollator {
	ICollationKey getCollationKey(Object x);
}
