/*
 * Frames the panel with an etched rectangle whose top edge runs through the middle of the title,
 * and blanks that edge behind the title so the text sits in a gap; getInsets keeps child
 * components below that band.
 */
package sellerio.awt;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Panel;

/**
 * A panel framed by an etched line with its title set into the top edge.
 */
public class BorderPanel extends Panel {
    String title;

    public BorderPanel(String title) {
        this.title = title;
    }

    public Insets getInsets() {
        int top = getFont() == null ? 20 : getFontMetrics(getFont()).getHeight() + 6;
        return new Insets(top, 8, 8, 8);
    }

    public void paint(Graphics g) {
        FontMetrics fm = g.getFontMetrics();
        int y = fm.getHeight() / 2 + 2, w = getWidth() - 5, h = getHeight() - y - 5;
        g.setColor(Color.gray);
        g.drawRect(2, y, w - 1, h - 1);
        g.setColor(Color.white);
        g.drawRect(3, y + 1, w - 1, h - 1);
        if (title != null && title.length() > 0) {
            g.setColor(getBackground());
            // The background-coloured box, 6 pixels wider than the text, hides both etched lines
            // where the title goes.
            g.fillRect(10, y - fm.getAscent() / 2, fm.stringWidth(title) + 6, fm.getHeight());
            g.setColor(getForeground());
            g.drawString(title, 13, y + fm.getAscent() / 2 - 1);
        }
        super.paint(g);
    }
}
