package sellerio.util;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

/**
 * A string drawn on a chart: its text, font, color, angle and position.
 */
public interface ITextString {
    String getValue();
    void setValue(String value);
    Dimension getOffset();
    void setOffset(Dimension offset);
    Position getPosition();
    void setPosition(Position pos);
    Color getColor();
    void setColor(Color c);
    Font getFont();
    void setFont(Font f);
    int getAngle();
    void setAngle(int angle);
}
