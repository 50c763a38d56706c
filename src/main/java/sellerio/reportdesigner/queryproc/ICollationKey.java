package sellerio.reportdesigner.queryproc;

/**
 * Key by which a value is ordered; keys of one collator compare with each other.
 */
public interface ICollationKey {
	/** Negative, zero or positive as this key is before, equal to or after the other. */
	int compareTo(ICollationKey key);

	/** The value the key was made from. */
	Object getSourceObject();
}
