package sellerio.ChartAPI.swing;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import sellerio.chart.PropCString;
import sellerio.util.ITextString;
import sellerio.util.Position;

/**
 *  This class is required to expose internal Chart String attributes used by the
 *  Chart interface.
 *
 *
 */
public class TextString implements ITextString {

    /**
     * Wrapped chart string. Every getter and setter here reads or writes it directly.
     */
    PropCString pstring;

    /**
     * Initializes the String.
     *
     * @param text The text for the string
     * @param font The font  for the string
     * @param color The color of the string
     * @param angle The angle for the string in clockwise degrees
     * @param xratio The x offset position if the string is to be a label
     * @param yratio The yoffset position if the string is to be a label
     */
    public TextString(String text, Font font, Color color, int angle, float xratio, float yratio) {
        // PropCString takes the ratios before font, color and angle, unlike this constructor's
        // order.
        pstring =new PropCString(text, xratio, yratio, font, color, angle);
    }


    /**
     * Internal constructor
     *
     * @param s The internal PropCString
     */
     TextString(PropCString s ) {
        // Stores the given object itself, so edits through this wrapper change the chart's own
        // string.
        pstring = s;
    }

    /**
     * Gets the text off the string.
     *
     * @return The text of the string.
     */
    @Deprecated
    public String getText() {
        // Same result as getValue.
        return pstring.getString();
    }

    /**
     * Sets the text on the string.
     *
     * @param s The new text of the string.
     */
    @Deprecated
    public void setText( String s ) {
        pstring.setString(s);
    }

    /**
     * Gets the string's x-axis position ratio (if the string is a label).
     *
     * @return The x-axis position ratio.
     */
    @Deprecated
    public float getxratio() {
        return pstring.xprop;
    }

    /**
     * Gets the string's y-axis position ratio (if the string is a label).
     *
     * @return The y-axis position ratio.
     */
    @Deprecated
    public float getyratio() {
        return pstring.yprop;
    }

    /**
     * Sets the x-axis position ratio of the string(if the string is a label).
     *
     * @param xratio The new x-axis position ratio.
     */
    @Deprecated
    public void setxratio( float xratio ) {
        // Writes the field directly; it is the same value that setPosition sets.
        pstring.xprop=xratio;
    }

    /**
     * Sets the y-axis position ratio of the string(if the string is a label).
     *
     * @param yratio The new y-axis position ratio.
     */
    @Deprecated
    public void setyratio( float yratio ) {
        pstring.yprop=yratio;
    }

    /**
     * Gets the value of the string.
     *
     * @return The value of the string.
     */
    @Override
    public String getValue() {
        return pstring.getString();
    }

    /**
     * Sets the value of the string.
     *
     * @param value The new value of the string.
     */
    @Override
    public void setValue( String value ) {
        pstring.setString(value);
    }

    /**
     * Offsets are not supported; always throws.
     *
     * @return Never returns normally.
     */
    @Override
    public Dimension getOffset() {
        // Throws even though there is no argument; callers of ITextString must not rely on offsets
        // for this type.
        throw new IllegalArgumentException("Offsets not supported.");
    }

    /**
     * Offsets are not supported; always throws.
     *
     * @param offset The offset value.
     */
    @Override
    public void setOffset( Dimension offset ) {
        throw new IllegalArgumentException("Offsets not supported.");
    }

   /**
    * Gets the string's position. X and Y values are ratio- based, see {@link Position}.
    *
    * @return The string's position.
    */
    @Override
    public Position getPosition() {
        // A new Position on each call, holding the float values. Changing it does not move the
        // string; use setPosition.
        return new Position(pstring.xprop,pstring.yprop);
    }

    /**
     * Sets the string's position.
     *
     * @param pos The new string position.
     */
    @Override
    public void setPosition( Position pos ) {
        // A null position throws NullPointerException before either ratio is changed.
        pstring.xprop=pos.getX();
        pstring.yprop=pos.getY();
    }

    /**
     * Gets the color of the string.
     *
     * @return The color of the string.
     */
    @Override
    public final Color getColor() {
        return pstring.getColor();
    }

    /**
     * Sets the color of the string.
     *
     * @param c The new color of the string.
     */
    @Override
    public final void setColor( Color c ) {
        pstring.setColor(c);
    }

    /**
     * Gets the font of the string.
     *
     * @return The font of the string.
     */
    @Override
    public final Font getFont() {
        return pstring.getFont();
    }

    /**
     * Sets the font of the string.
     *
     * @param f The new font of the string.
     */
    @Override
    public final void setFont( Font f ) {
        pstring.setFont(f);
    }

    /**
     * Gets the angle the string is rotated, relative to the default position of the string. Angle
     * is measured in clockwise degrees.
     *
     * @return  The angle of the string.
     */
    @Override
    public final int getAngle() {
        return pstring.getAngle();
    }

    /**
     * Sets the rotation angle (in clockwise degrees) of the string, relative to the default rotation angle.
     *
     * @param angle The new rotation angle.
     */
    @Override
    public final void setAngle( int angle ) {
        pstring.setAngle(angle);
    }

    /**
     * Compares this string with another text string.
     *
     * @param textString The text string to compare with.
     * @return <TT>true</TT> if the strings have the same value;
     * <TT>false</TT> otherwise.
     */
    @Override
    public final boolean equals(Object textString) {
        // Null and non-ITextString objects give false. Otherwise the result is whatever
        // PropCString.equals decides for the given ITextString.
        if (!(textString instanceof ITextString)) {
            return false;
        }
        return pstring.equals((ITextString)textString);
    }

}
