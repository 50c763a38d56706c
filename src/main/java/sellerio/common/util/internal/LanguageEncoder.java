package sellerio.common.util.internal;

/**
 * Translation look-up for the texts shown to users. The product ships in English only, so a text
 * is its own translation.
 */
public class LanguageEncoder
{
    public static String getText(String text)
    {
        return text;
    }
}
