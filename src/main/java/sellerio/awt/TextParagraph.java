package sellerio.awt;

import java.awt.TextArea;

/**
 * A text area that wraps its text at word boundaries (no horizontal scroll bar).
 */
public class TextParagraph extends TextArea {
    public TextParagraph(int rows, int cols) {
        super("", rows, cols, TextArea.SCROLLBARS_VERTICAL_ONLY);
    }
}
