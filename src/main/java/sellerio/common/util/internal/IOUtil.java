package sellerio.common.util.internal;

/**
 * Facts about the running Java.
 */
public class IOUtil
{
    /**
     * True when the running Java is version 1.4 or later (focus requests need it).
     */
    public static boolean isJava14()
    {
        String v = System.getProperty("java.specification.version", "1.0");
        if (!v.startsWith("1."))
            return true;
        return Integer.parseInt(v.substring(2).split("\\.")[0]) >= 4;
    }
}
