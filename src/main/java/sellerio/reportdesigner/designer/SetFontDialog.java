package sellerio.reportdesigner.designer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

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
        JButton ok = new JButton(LanguageEncoder.getText("OK")), cancel = new JButton(LanguageEncoder.getText("Cancel"));
        ok.addActionListener(e -> {
            font = panel.getSelectedFont();
            fontColor = panel.getSelectedColor();
            underline = panel.isUnderline();
            setVisible(false);
        });
        cancel.addActionListener(e -> setVisible(false));
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(ok);
        buttons.add(cancel);
        getContentPane().add(panel, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        pack();
        setLocationRelativeTo(reportMain);
    }

    /** The font chosen (not the dialog's own). */
    public Font getFont(){ return font == null ? super.getFont() : font; }

    public Color getFontColor(){ return fontColor; }

    public boolean isUnderline(){ return underline; }
}
