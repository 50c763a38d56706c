package sellerio.examples;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.beans.BeanInfo;
import java.beans.Customizer;
import java.beans.Introspector;

import javax.swing.JFrame;

import sellerio.ChartAPI.swing.ColInfo;
import sellerio.ChartAPI.swing.DbData;
import sellerio.ChartAPI.swing.QbChart;

/**
 * Does a bean host's part for the chart bean: reads QbChart's BeanInfo, shows a QbChart of some
 * data, and opens the customizer the bean descriptor names, bound to the bean with setObject;
 * then the same for the AWT QbChart and its customizer.
 */
public class ChartBeanHost {
    public static void main(String[] args) throws Exception {
        BeanInfo bi = Introspector.getBeanInfo(QbChart.class);
        System.out.println(bi.getBeanDescriptor().getName() + ": " + bi.getPropertyDescriptors().length
            + " properties, customizer " + bi.getBeanDescriptor().getCustomizerClass().getName());
        DbData data = new DbData(new String[] {"S", "S", "D"}, new String[] {"Region", "Quarter", "Sales"},
            new String[][] {{"East", "Q1", "120"}, {"East", "Q2", "150"}, {"West", "Q1", "90"},
                {"West", "Q2", "130"}, {"North", "Q1", "60"}, {"North", "Q2", "80"}});
        QbChart chart = new QbChart(QbChart.VIEW2D, QbChart.COL, data, new ColInfo(0, 1, -1, 2), null);
        chart.gethMainTitle().setValue("Sales by quarter");
        JFrame f = new JFrame("QbChart");
        f.add(chart);
        f.pack();
        f.setVisible(true);
        show(bi.getBeanDescriptor().getCustomizerClass(), chart, 560, 0);

        sellerio.ChartAPI.QbChart awtChart = new sellerio.ChartAPI.QbChart(chart.chart);
        Frame af = new Frame("AWT QbChart");
        af.add(awtChart);
        af.pack();
        af.setLocation(0, 420);
        af.setVisible(true);
        // the AWT bean has no BeanInfo naming a customizer; its customizer is QbChartCustomizer beside it
        show(sellerio.ChartAPI.QbChartCustomizer.class, awtChart, 560, 420);
    }

    static void show(Class<?> customizerClass, Object bean, int x, int y) throws Exception {
        Customizer cu = (Customizer) customizerClass.getDeclaredConstructor().newInstance();
        cu.setObject(bean);
        Frame f = new Frame(customizerClass.getName());
        f.add((Component) cu, BorderLayout.CENTER);
        f.pack();
        f.setLocation(x, y);
        f.setVisible(true);
    }
}
