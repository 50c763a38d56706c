package sellerio.ChartAPI;

import sellerio.chart.PropCString;
import sellerio.util.ITextString;

public class TextString implements sellerio.util.ITextString  {

	PropCString pstring;

	public TextString(String text,
					  java.awt.Font font,
					  java.awt.Color color,
					  int angle,
					  float xratio,
					  float yratio) {
		 // PropCString takes the position ratios before font, color and angle.
		 pstring = new PropCString(text,xratio,yratio,font,color,angle);
	}

	/**
	 * Shares the given PropCString, so changes through either object show in both.
	 */
	TextString(PropCString s) {
		pstring = s;
	}

	/**
	 * @deprecated replaced by {@link #getValue()}.
	 */
	@Deprecated
	public String getText() {
		return pstring.getString();
	}

	/**
	 * @deprecated replaced by {@link #setValue(String)}.
	 */
	@Deprecated
	public void setText(String s) {
		pstring.setString(s);
	}

	/**
	 * @deprecated
	 */
	@Deprecated
	public float getxratio() {
		return pstring.xprop;
	}

	/**
	 * @deprecated
	 */
	@Deprecated
	public float getyratio() {
		return pstring.yprop;
	}

	/**
	 * @deprecated
	 */
	@Deprecated
	public void setxratio(float xratio) {
		pstring.xprop = xratio;
	}

	/**
	 * @deprecated
	 */
	@Deprecated
	public void setyratio(float yratio) {
		pstring.yprop = yratio;
	}

	public String getValue() {
		return pstring.getString();
	}

	public void setValue(String value) {
		pstring.setString(value);
	}

	/**
	 * Offsets are never supported; both offset accessors always throw.
	 */
	public java.awt.Dimension getOffset() {
		throw new IllegalArgumentException("Offsets not supported.");
	}

	public void setOffset(java.awt.Dimension offset) {
		throw new IllegalArgumentException("Offsets not supported.");
	}

	/**
	 * Reads the same fields as the deprecated ratio accessors. The returned Position is a new
	 * object, so changing it has no effect until it is passed to setPosition.
	 */
	public sellerio.util.Position getPosition() {
		return new sellerio.util.Position(pstring.xprop,pstring.yprop);
	}

	public void setPosition(sellerio.util.Position pos) {
		pstring.xprop = pos.getX();
		pstring.yprop = pos.getY();
	}

    public final java.awt.Color getColor() {
        return pstring.getColor();
    }

	/**
	 * Sets the color to be used for this text string
	 *
	 * @param	c the color
	 */
    public final void setColor(java.awt.Color c) {
        pstring.setColor(c);
    }


  	/**
	 * Returns the font used for this text string
	 *
	 * @return the font
	 */
	public final java.awt.Font getFont() {
	    return pstring.getFont();
	}

  	/**
	 * Sets the font to be used for this text string
	 *
	 * @param	f the font
	 */
	public final void setFont(java.awt.Font f) {
		pstring.setFont(f);
	}

    public final int getAngle() {
        return pstring.getAngle();
    }

    public final void setAngle(int angle) {
        pstring.setAngle(angle);
    }

	/**
	 * Override of method <code>equals</code> so that
	 * comparing TextString objects for equality can
	 * be done using the standard equals method
	 *
	 * @param textString a TextString object
	 * @return TRUE if the two objects are equal
	 */
	public final boolean equals(Object textString) {
        // Any ITextString is accepted, not only TextString; the comparison itself is left to the
        // wrapped PropCString.
        if (!(textString instanceof ITextString))
            return false;
        return pstring.equals((ITextString) textString);
	}
}
