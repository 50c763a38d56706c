package sellerio.ChartAPI;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import sellerio.chart.Chart;
import sellerio.chart.ViewPanel3D;
import sellerio.chart.designer.ChartPanel;

/**
 * The AWT chart bean: shows a chart and sends an action event for each mouse click on it (id 0
 * left click, 1 right click, 2 and 3 the double clicks).
 */
public class QbChart extends QbChartPanel {
    static boolean chartServerUsed;
    public Chart chart;
    /** The 3D navigation buttons. */
    public ViewPanel3D vpanel3d;

    public QbChart() {
        this(new Chart());
    }

    public QbChart(Chart c) {
        setLayout(new BorderLayout());
        vpanel3d = new ViewPanel3D(this);
        add("South", vpanel3d);
        addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                boolean right = (e.getModifiersEx() & InputEvent.BUTTON3_DOWN_MASK) != 0 || e.getButton() == MouseEvent.BUTTON3;
                fireEvent(QbChart.this, (right ? 1 : 0) + (e.getClickCount() > 1 ? 2 : 0), e.getModifiersEx());
            }
        });
        setChart(c);
    }

    public void setChart(Chart c) {
        chart = c;
        vpanel3d.setChart(c);
        repaint();
    }

    public static void setChartServerUsed(boolean b) {
        chartServerUsed = b;
    }

    public static boolean isChartServerUsed() {
        return chartServerUsed;
    }

    /** The chart's main title; edits show at the next repaint. */
    public TextString gethMainTitle() {
        return new TextString(chart.title);
    }

    public Dimension getPreferredSize() {
        return isPreferredSizeSet() ? super.getPreferredSize() : new Dimension(500, 350);
    }

    public void update(Graphics g) {
        paint(g);
    }

    public void paint(Graphics g) {
        ChartPanel.paint(this, chart, g, getHeight() - (vpanel3d.isVisible() ? vpanel3d.getHeight() : 0), null);
        super.paint(g);
    }
}
