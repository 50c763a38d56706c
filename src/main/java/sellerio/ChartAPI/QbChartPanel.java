/*
 * An AWT panel with fixed 5-pixel insets that forwards action events to listeners chained through
 * AWTEventMulticaster; its border and opacity setters do nothing.
 */
package sellerio.ChartAPI;

import java.awt.AWTEventMulticaster;
import java.awt.Component;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** <b>QbChartPanel</b> extends Java <code>Panel</code> and forwards
  action events to listeners registered with <code>addActionListener</code>.
 */

public class QbChartPanel extends Panel {
	public transient ActionListener listener;
	public synchronized void addActionListener(ActionListener l) {
									// Adding the same listener twice means it is notified twice
									// per event.
									listener = AWTEventMulticaster.add(listener, l);
	}
	/**
	 * The event carries an empty command string; with no listener registered, the call does
	 * nothing.
	 */
	void fireEvent(Component c, int id, int modifier) {
		if (listener != null)
			listener.actionPerformed(new ActionEvent(c,id,"",modifier));
	}

	public Insets getInsets() {
		return new Insets(5,5,5,5);
	}
	public void setPanelBorder(Object border) {
		// do nothing
	}
	public void setOpaque(boolean b) {
		// do nothing
	}
	public void actionPerformed(ActionEvent e) { }
}
