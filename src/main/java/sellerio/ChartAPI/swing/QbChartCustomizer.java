/*
 * Provides a builder-tool customizer panel for a QbChart bean that holds a chart designer, a "Use
 * chart server" checkbox and a Show button. setObject must run first, because reset and update
 * both read the bean's chart. setObject loads the bean's chart into the designer. When the
 * designer signals apply, update pushes its chart back into the bean along with the 3D file and
 * navigation settings, repaints, and notifies property-change listeners. The checkbox changes a
 * setting through a static QbChart call rather than on the bean held here.
 */
package sellerio.ChartAPI.swing;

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
import java.beans.Customizer;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import sellerio.awt.BorderPanel;
import sellerio.chart.Chart;
import sellerio.chart.designer.ChartMain;
import sellerio.chart.designer.ChartPanel;

public class QbChartCustomizer extends BorderPanel
    implements Customizer, ActionListener, ItemListener{

    /**
     * Holds the PropertyChangeListeners that the builder tool registers; update notifies them
     * after changing the bean.
     */
    protected PropertyChangeSupport butler = new PropertyChangeSupport(this);
    protected QbChart qbChart;
    protected ChartMain designer;

    protected Button b;
    protected Checkbox serverCheck;


    public QbChartCustomizer() {
	super("EspressChart Customizer ");

        setBackground(Color.lightGray);
        setLayout(new BorderLayout());

        b=new Button("Show");
        Panel p=new Panel();
        p.setLayout(new GridLayout(2,1,5,5));
        serverCheck=new Checkbox("Use chart server",true);
        p.add(serverCheck);
        p.add(new Label("Show chart designer : "));
        add("Center",p);
        add("South",b);

   	// The customizer listens to the designer, the button and the checkbox before designer.init()
   	// is called.
   	designer = new ChartMain(new ChartPanel(null));
        designer.setBean(true);
	designer.addActionListener(this);
        b.addActionListener(this);
        serverCheck.addItemListener(this);

        designer.init();
    }

    @Override
    public Dimension getPreferredSize() {
	return new Dimension(200, 145);
    }

    @Override
    public void setObject(Object bean) {
        try{
            // A bean that is not a QbChart throws ClassCastException here. It is caught, a message
            // is printed, and qbChart keeps its previous value, which is null on the first call.
            qbChart= (QbChart)bean;
        }
        catch(Exception e){
            System.out.println("Invalid bean object type");
            return;
        }

        if(qbChart.chart!=null){
            Chart c = qbChart.chart;
            // Builds the designer's chart on the designer's own chartPanel from the bean chart's
            // type, its 2D flag and the chart itself.
            designer.setNewChart(Chart.createChart(designer.chartPanel, c.getChartType(), c.is2DimChart(), c, null));
        }
        else{
            System.out.println("Null bean object!");
        }
    }

    @Override
    public void	addPropertyChangeListener(PropertyChangeListener listener){
        butler.addPropertyChangeListener(listener);
    }

    @Override
    public void	removePropertyChangeListener(PropertyChangeListener listener){
        butler.removePropertyChangeListener(listener);
    }

    /**
     * Handles events from the designer (id 0 applies its chart, id 1 resets it)
     * and from the show button.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
	if(e.getSource()== designer){
            switch(e.getID()){
            // Designer event id 0 copies the designer's chart into the bean; id 1 reloads the
            // designer from the bean. Other ids are ignored.
            case 0: update(); break;
            case 1: reset(); break;
            }
	}
        else if(e.getSource()== b){
            designer.setVisible(true);
        }
    }

    @Override
    public void itemStateChanged(ItemEvent e){
	if(e.getSource()== serverCheck){
            QbChart.setChartServerUsed(serverCheck.getState());
        }
    }


    /**
     * Throws away designer edits by rebuilding the designer's chart from the bean's chart. It
     * needs setObject to have set qbChart first.
     */
    void reset(){
        Chart c = qbChart.chart;
        designer.setNewChart(Chart.createChart(designer.chartPanel, c.getChartType(), c.is2DimChart(), c, null));
    }

    /**
     * Mirrors reset in the opposite direction: the chart is rebuilt on the designer's chartPanel
     * and then installed in the bean.
     */
    void update() {
    	Chart c=designer.getChart();
        qbChart.setChart(Chart.createChart(designer.chartPanel, c.getChartType(), c.is2DimChart(), c, null));

        //update 3d related properties
        qbChart.vpanel3d.filename=designer.getChartFile();
        // The 3D panel's file and navigation-button settings are set after setChart and before the
        // repaint, so the repaint shows the new settings.
        qbChart.vpanel3d.setNavControl(designer.showNavButtons());
        qbChart.repaint();

	// With a null property name and null values, PropertyChangeSupport still fires, and listeners
	// read a null name as a change to unspecified properties.
	butler.firePropertyChange(null,null,null);
    }

}
