/*
 * Orders values by the string form of the source object, which is computed once at construction.
 * Comparison is character by character, so "10" sorts before "9".
 */
package sellerio.reportdesigner.queryproc;

public class StringCollationKey implements ICollationKey
{
    Object source;

    String stringSource;

    public StringCollationKey(Object src)
    {
        source = src;
        // Save toString to avoid lot of calls to toString() method when
        // sorting.
        if (src instanceof String)
            stringSource = (String) source;
        else
            stringSource = source.toString();
    }

    public int compareTo(ICollationKey key)
    {
        return this.stringSource.compareTo(((StringCollationKey) key).stringSource);
    }

    /**
     * Keys with equal strings are equal even when their source objects differ, such as the Integer
     * 5 and the String "5".
     */
    public boolean equals(Object key)
    {
        return compareTo((StringCollationKey) key) == 0;
    }

    public Object getSourceObject()
    {
        return source;
    }
}
