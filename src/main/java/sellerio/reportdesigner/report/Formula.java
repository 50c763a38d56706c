/*
 * Checks the formula text once, in the constructor, so a Formula only exists for text that passes.
 * A single left-to-right scan throws ParseException at the offset of the first fault and keeps
 * nothing but the name and text. It tracks parenthesis depth and whether the last token can end an
 * expression, and checks both at the end.
 */
package sellerio.reportdesigner.report;

/**
 * A named formula. Its text is parsed on creation: column references in braces ({Total} or
 * {Orders.Total}), numbers, quoted strings, names of functions and keywords, operators, commas and
 * balanced parentheses.
 */
public class Formula implements java.io.Serializable {

    /**
     * Each character here is an operator token of its own, so "<=" is read as two operators.
     */
    private static final String OPERATORS = "+-*/%^=<>!&|";

    private final String name;
    private final String text;

    public Formula(String name, String text) throws ParseException {
        this.name = name;
        this.text = text;
        parse();
    }

    public String getName() { return name; }
    public String getText() { return text; }

    private void parse() throws ParseException {
        int depth = 0, i = 0, n = text.length();
        boolean operand = false; // whether the last token can end an expression
        // Blank text is refused before the scan, so "   " fails at offset 0.
        if (text.trim().length() == 0)
            throw new ParseException("Empty formula", 0);
        while (i < n) {
            char c = text.charAt(i);
            if (Character.isWhitespace(c)) {
                i++;
            } else if (c == '{') {
                int end = text.indexOf('}', i);
                if (end < 0) throw new ParseException("Missing }", i);
                // The reference runs to the first '}', so "{a{b}" holds "a{b" and fails as a bad
                // column reference.
                String ref = text.substring(i + 1, end).trim();
                if (ref.length() == 0 || ref.indexOf('{') >= 0) throw new ParseException("Bad column reference", i);
                operand = true;
                i = end + 1;
            } else if (c == '"' || c == '\'') {
                int end = text.indexOf(c, i + 1);
                if (end < 0) throw new ParseException("Missing closing quote", i);
                operand = true;
                i = end + 1;
            } else if (Character.isDigit(c) || c == '.') {
                int s = i;
                while (i < n && (Character.isDigit(text.charAt(i)) || text.charAt(i) == '.')) i++;
                try {
                    // Digits and dots are gathered greedily, then checked as a whole, so "1.2.3"
                    // or a lone "." fails at its first character.
                    Double.parseDouble(text.substring(s, i));
                } catch (NumberFormatException e) {
                    throw new ParseException("Bad number", s);
                }
                operand = true;
            } else if (Character.isJavaIdentifierStart(c)) {
                while (i < n && Character.isJavaIdentifierPart(text.charAt(i))) i++;
                operand = true;
            } else if (c == '(') {
                depth++;
                operand = false;
                i++;
            } else if (c == ')') {
                // Depth is lowered before the check, so in "a)" it reaches -1 and throws at offset
                // 1.
                if (--depth < 0) throw new ParseException("Unbalanced )", i);
                operand = true;
                i++;
            } else if (c == ',' || c == ';' || OPERATORS.indexOf(c) >= 0) {
                operand = false;
                i++;
            } else {
                throw new ParseException("Unexpected '" + c + "'", i);
            }
        }
        if (depth > 0) throw new ParseException("Missing )", n);
        // A trailing operator or comma clears operand, so "a+" fails here with offset n.
        if (!operand) throw new ParseException("Incomplete formula", n);
    }
}
