package sellerio.common.util.internal;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * A modal Swing message box.
 */
public class JMessageDialog
{
    /**
     * Shows the message under the title and waits until it is closed.
     */
    public JMessageDialog(Component owner, String title, String message)
    {
        JOptionPane.showMessageDialog(owner, message, title, JOptionPane.WARNING_MESSAGE);
    }

    public static void errorDialog(Component owner, String message)
    {
        JOptionPane.showMessageDialog(owner, message, LanguageEncoder.getText("Error"), JOptionPane.ERROR_MESSAGE);
    }
}
