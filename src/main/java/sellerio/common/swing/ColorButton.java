package sellerio.common.swing;

import java.awt.Color;

import javax.swing.JButton;

/**
 * A button that shows a colour as its background and holds it.
 */
public class ColorButton extends JButton
{
    private Color color;

    public ColorButton(String text)
    {
        super(text);
    }

    public Color getColor()
    {
        return color;
    }

    public void setColor(Color color)
    {
        this.color = color;
        setBackground(color);
    }
}
