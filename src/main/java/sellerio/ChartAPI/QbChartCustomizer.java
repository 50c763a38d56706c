/*
 * A JavaBeans customizer that edits a QbChart bean through a chart designer window. setObject
 * loads the bean's chart into the designer. The designer then reports back through action events:
 * id 0 pushes the designer's chart into the bean, and id 1 reloads the bean's chart into the
 * designer. The Show button opens the designer, and the checkbox switches a static server flag on
 * QbChart.
 */
package sellerio.ChartAPI;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import sellerio.awt.BorderPanel;
import sellerio.chart.Chart;
import sellerio.chart.designer.ChartMain;
import sellerio.chart.designer.ChartPanel;

/**
 This is the customizer of <code>QbChart</code>.
*/
public class QbChartCustomizer extends BorderPanel
		implements java.beans.Customizer, ActionListener,
					ItemListener {

    protected java.beans.PropertyChangeSupport butler = new
    						java.beans.PropertyChangeSupport(this);

    protected QbChart qbChart;
	protected ChartMain designer;
	protected Button b;
	protected Checkbox serverCheck;

	public QbChartCustomizer() {
		super("EspressChart Customizer ");
		setBackground(Color.lightGray);
		setLayout(new BorderLayout());
		b = new Button("Show");
		Panel p = new Panel();
		p.setLayout(new GridLayout(2,1,5,5));
		serverCheck = new Checkbox("Use chart server",true);
		p.add(serverCheck);
		p.add(new Label("Show chart designer : "));
		add("Center",p);
		add("South",b);
		designer = new ChartMain(new ChartPanel(null));
		designer.setBean(true);
		designer.addActionListener(this);
		b.addActionListener(this);
		serverCheck.addItemListener(this);
		designer.init();
	}

	public Dimension getPreferredSize() {
		return new Dimension(200,145);
	}

	public void setObject(Object bean) {
		try {
		// If the cast fails, the ClassCastException is caught and qbChart keeps whatever bean it
		// held before.
		qbChart = (QbChart)bean;
		} catch (Exception e) {
			System.out.println("Invalid bean object type");
			return;
		}
		if (qbChart.chart != null) {
			Chart c = qbChart.chart;
			// The designer receives a chart rebuilt by Chart.createChart from the bean chart's
			// type and its 2D flag, with the bean chart passed as the source.
			designer.setNewChart(Chart.createChart(designer.chartPanel,c.getChartType(),
				c.is2DimChart(),c,null ));
		} else
			System.out.println("Null bean object!");
	}

	public void addPropertyChangeListener (java.beans.PropertyChangeListener listener) {
		butler.addPropertyChangeListener(listener);
	}

	public void removePropertyChangeListener (java.beans.PropertyChangeListener listener) {
		butler.removePropertyChangeListener(listener);
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == designer) {
			// event id 0 applies the designer's chart, 1 restores the bean's chart
			switch(e.getID()) {
				case 0:
					update();
					break;
				case 1:
					reset();
					break;
				default:
					break;
			}

		} else if (e.getSource() == b) {
			designer.setVisible(true);
		}
	}

	public void itemStateChanged(ItemEvent e) {
		if (e.getSource() == serverCheck) {
			// The flag is static on QbChart, so it affects every QbChart, not just the bean being
			// customized.
			QbChart.setChartServerUsed(serverCheck.getState());
		}
	}

	/**
	 * This needs setObject to have stored a bean whose chart is non-null.
	 */
	void reset() {
			Chart c = qbChart.chart;
			designer.setNewChart(Chart.createChart(designer.chartPanel,c.getChartType(),
				c.is2DimChart(),c,null ));
	}

	void update() {
		Chart c = designer.getChart();
		qbChart.setChart(Chart.createChart(designer.chartPanel,c.getChartType(),
			c.is2DimChart(),c,null ));
		// The chart file name and the navigation-button setting are carried over alongside the
		// chart itself.
		qbChart.vpanel3d.filename = designer.getChartFile();
		qbChart.vpanel3d.setNavControl(designer.showNavButtons());
		qbChart.repaint();
		// This fires because both values are null; the null property name tells listeners that any
		// property may have changed.
		butler.firePropertyChange(null, null, null);
	}

}
