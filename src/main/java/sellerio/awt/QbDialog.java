package sellerio.awt;

import java.awt.AWTEventMulticaster;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * A dialog that tells its action listeners what was chosen. Subclasses handle their own buttons
 * in actionPerformed and call fireEvent.
 */
public abstract class QbDialog extends Dialog implements ActionListener {
    /** The frame that owns the dialog. */
    protected Frame frame;
    transient ActionListener listener;

    public QbDialog(Frame f, String title, boolean modal) {
        super(f, title, modal);
        frame = f;
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                setVisible(false);
            }
        });
    }

    public synchronized void addActionListener(ActionListener l) {
        listener = AWTEventMulticaster.add(listener, l);
    }

    /** Sends an action event with the given source, id and command to the listeners. */
    protected void fireEvent(Object source, int id, String command) {
        if (listener != null)
            listener.actionPerformed(new ActionEvent(source, id, command));
    }

    /** Shows the dialog centred over the given frame (or the screen when it is null). */
    public void display(Frame f) {
        setLocationRelativeTo(f);
        setVisible(true);
    }
}
