package sellerio.ChartAPI.swing;

import java.beans.BeanDescriptor;

/**
 * Bean descriptor for QbChart.
 */
class QbChartBeanDescriptor extends BeanDescriptor {

/**
 * Creates the bean descriptor for QbChart with its customizer.
 */
public QbChartBeanDescriptor() {

	super( QbChart.class, QbChartCustomizer.class );
	setName( "EspressChart" );

     setValue("hidden-state", Boolean.TRUE);

}


/**
 * Returns the Class of the Customizer
 */
 @Override
 public Class<QbChartCustomizer> getCustomizerClass() {
  // The same customizer class given to the superclass constructor; keep both in step.
  return QbChartCustomizer.class;
 }

}
