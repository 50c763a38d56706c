package sellerio.chart;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

import org.jfree.chart3d.Chart3D;
import org.jfree.chart3d.graphics3d.ViewPoint3D;

/**
 * The navigation buttons of a 3D chart: turn left and right, up and down, zoom in and out. They
 * show only for a 3D chart with navigation turned on. Swing buttons, so a chart can be made
 * without a display.
 */
public class ViewPanel3D extends JPanel implements ActionListener {
    /** The chart file the 3D view belongs to. */
    public String filename;
    Chart chart;
    Component target;
    boolean nav = true;
    static final String[] LABELS = {"<", ">", "^", "v", "+", "-"};

    public ViewPanel3D(Component target) {
        this.target = target;
        setLayout(new FlowLayout(FlowLayout.CENTER, 2, 2));
        for (String s : LABELS) {
            JButton b = new JButton(s);
            b.setMargin(new java.awt.Insets(1, 6, 1, 6));
            b.addActionListener(this);
            add(b);
        }
    }

    public void setChart(Chart c) {
        chart = c;
        update();
    }

    public void setNavControl(boolean b) {
        nav = b;
        update();
    }

    void update() {
        boolean v = nav && chart != null && chart.getChart3D() != null;
        if (v != isVisible()) {
            setVisible(v);
            if (getParent() != null)
                getParent().validate();
        }
    }

    public void actionPerformed(ActionEvent e) {
        Chart3D c = chart == null ? null : chart.getChart3D();
        if (c == null)
            return;
        ViewPoint3D vp = c.getViewPoint();
        double a = Math.PI / 36;
        switch (e.getActionCommand()) {
            case "<": vp.panLeftRight(-a); break;
            case ">": vp.panLeftRight(a); break;
            case "^": vp.moveUpDown(-a); break;
            case "v": vp.moveUpDown(a); break;
            case "+": vp.setRho(vp.getRho() * 0.9); break;
            default: vp.setRho(vp.getRho() / 0.9);
        }
        c.setViewPoint(vp);
        target.repaint();
    }
}
