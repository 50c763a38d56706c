package sellerio.chart.designer;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.RenderingHints;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import org.jfree.chart.ChartRenderingInfo;

import sellerio.chart.Chart;

/**
 * A panel that draws a chart, painting into an off-screen image first so it does not flicker.
 */
public class ChartPanel extends Panel {
    Chart chart;

    public ChartPanel(Chart chart) {
        this.chart = chart;
    }

    public Chart getChart() {
        return chart;
    }

    public void setChart(Chart c) {
        chart = c;
        repaint();
    }

    public Dimension getPreferredSize() {
        return new Dimension(500, 350);
    }

    public void update(Graphics g) {
        paint(g);
    }

    public void paint(Graphics g) {
        paint(this, chart, g, getHeight(), null);
    }

    /**
     * Draws the chart on the component within its insets, over the given height; info, when not
     * null, collects the areas of the data points.
     */
    public static void paint(Component c, Chart chart, Graphics g, int height, ChartRenderingInfo info) {
        int w = c.getWidth(), h = height;
        if (w <= 0 || h <= 0)
            return;
        BufferedImage im = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g2 = im.createGraphics();
        g2.setColor(c.getBackground() == null ? java.awt.Color.white : c.getBackground());
        g2.fillRect(0, 0, w, h);
        Insets in = c instanceof java.awt.Container ? ((java.awt.Container) c).getInsets() : new Insets(0, 0, 0, 0);
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        if (chart != null)
            chart.draw(g2, new Rectangle2D.Double(in.left, in.top, w - in.left - in.right,
                h - in.top - in.bottom), info);
        g2.dispose();
        g.drawImage(im, 0, 0, null);
    }
}
