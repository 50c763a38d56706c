package sellerio.reportdesigner.designer;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JDialog;

import sellerio.common.util.internal.LanguageEncoder;

/*
 * A modal dialog that chooses a font, its colour and underline (for the second
 * font of dual colours).
 */

public class SetFontDialog extends JDialog {
    private SetFontPanel panel;
    private Font font;
    private Color fontColor;
    private boolean underline;

    public SetFontDialog(ReportMain reportMain, Font initFont, boolean isUnderline, Color initColor, int type){
        super(reportMain, LanguageEncoder.getText("Font Style and Size"), true);
        font = initFont;
        fontColor = initColor;
        underline = isUnderline;
        panel = new SetFontPanel(reportMain, initFont, initColor, isUnderline);
        ColorDialog.layOut(this, panel, () -> {
            font = panel.getSelectedFont();
            fontColor = panel.getSelectedColor();
            underline = panel.isUnderline();
        });
    }

    /** The font chosen (not the dialog's own). */
    public Font getFont(){ return font == null ? super.getFont() : font; }

    public Color getFontColor(){ return fontColor; }

    public boolean isUnderline(){ return underline; }
}
