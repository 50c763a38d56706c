package sellerio.reportdesigner.designer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JPanel;

import sellerio.common.util.internal.LanguageEncoder;

/*
 * A colour chooser dialog; the colours chosen lately are kept by ReportMain.
 */

public class ColorDialog extends JDialog {
    private JColorChooser chooser;
    private Color color;

    /**
     * @param type what the colour is for (4: the second colour of dual colours); only the title
     *             tells it
     */
    public ColorDialog(ReportMain reportMain, boolean modal, int type, Color initColor){
        super(reportMain, LanguageEncoder.getText(type == 4 ? "Second Background Color" : "Color"), modal);
        color = initColor;
        chooser = new JColorChooser(initColor == null ? Color.white : initColor);
        layOut(this, chooser, () -> {
            color = chooser.getColor();
            reportMain.addRecentColor(color);
        });
    }

    /** Puts form above OK and Cancel; both close the dialog, OK after running ok. */
    static void layOut(JDialog d, Component form, Runnable ok){
        JButton okButton = new JButton(LanguageEncoder.getText("OK")), cancel = new JButton(LanguageEncoder.getText("Cancel"));
        okButton.addActionListener(e -> { ok.run(); d.setVisible(false); });
        cancel.addActionListener(e -> d.setVisible(false));
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(okButton);
        buttons.add(cancel);
        d.getContentPane().add(form, BorderLayout.CENTER);
        d.getContentPane().add(buttons, BorderLayout.SOUTH);
        d.pack();
        d.setLocationRelativeTo(d.getOwner());
    }

    /** The colour last accepted with OK, else the initial one. */
    public Color getColor(){ return color; }

    /** Shows a modal chooser; the chosen colour, or null when cancelled. */
    public static Color showDialog(Component parent, String title, Color initColor){
        return JColorChooser.showDialog(parent, title, initColor == null ? Color.white : initColor);
    }
}
