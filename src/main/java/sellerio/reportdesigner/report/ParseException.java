package sellerio.reportdesigner.report;

/**
 * Thrown for formula text that does not parse; the offset tells where.
 */
public class ParseException extends Exception {

    public ParseException(String message, int offset) {
        super(message + " at " + offset);
    }
}
