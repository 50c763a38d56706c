/*
 * A JPanel with a lowered bevel border that sends ActionEvents, built by fireEvent from a source
 * component, id and modifiers, to listeners chained through AWTEventMulticaster.
 */
package sellerio.ChartAPI.swing;

import java.awt.AWTEventMulticaster;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.Border;

public class QbChartPanel extends JPanel {

    /**
     * Marked transient so the chained listeners are left out when the panel is serialized.
     */
    public transient ActionListener listener;

    public QbChartPanel() {
        setBorder(BorderFactory.createLoweredBevelBorder());
    }

    public synchronized void addActionListener(ActionListener l) {
        listener = AWTEventMulticaster.add(listener, l);
    }

    protected void fireEvent(Component c, int id, int modifier) {
        if (listener != null) {
            listener.actionPerformed(new ActionEvent(c, id, "", modifier));
        }
    }

    public void setPanelBorder(Object obj) {
        // Null removes the border; any value that is not a Border is ignored.
        if(obj == null || obj instanceof Border)
            setBorder((Border)obj);
    }

}
