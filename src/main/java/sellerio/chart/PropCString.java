package sellerio.chart;

import java.awt.Color;
import java.awt.Font;

import sellerio.util.ITextString;

/**
 * A chart string (title, axis title, message) placed by ratios of the chart's width and height.
 */
public class PropCString {
    String string;
    Font font;
    Color color;
    int angle;
    /** Position ratios of the chart's width and height. */
    public float xprop, yprop;

    public PropCString(String s, float xprop, float yprop, Font font, Color color, int angle) {
        this.string = s;
        this.xprop = xprop;
        this.yprop = yprop;
        this.font = font;
        this.color = color;
        this.angle = angle;
    }

    public String getString() { return string; }
    public void setString(String s) { string = s; }
    public Font getFont() { return font; }
    public void setFont(Font f) { font = f; }
    public Color getColor() { return color; }
    public void setColor(Color c) { color = c; }
    public int getAngle() { return angle; }
    public void setAngle(int a) { angle = a; }

    /** True when the other string has the same text. */
    public boolean equals(ITextString t) {
        return t != null && (string == null ? t.getValue() == null : string.equals(t.getValue()));
    }
}
