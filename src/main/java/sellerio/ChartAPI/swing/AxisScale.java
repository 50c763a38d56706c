/*
 * Keeps a min, max and step for one chart axis. The set method hands them to a Chart for the axis
 * index it is given.
 */
package sellerio.ChartAPI.swing;

import sellerio.chart.Chart;

@Deprecated
public class AxisScale
{
  private double min;
  private double max;
  private double step;

  public AxisScale(double min,double max,double step)
  {
    // The bounds are stored in ascending order whichever way they arrive. A step wider than the
    // range is cut down to the range, so (10, 0, 25) becomes min 0, max 10, step 10.
    if (max < min) {
      this.min = max;
      this.max = min;
    } else {
      this.min = min;
      this.max = max;
    }
    if (step > (this.max - this.min))
      this.step = (this.max - this.min);
    else
      this.step = step;
  }

  void set(Chart ch,int ax)
  {
    // A zero or negative step, such as the 0 left when min equals max, leaves the chart's axis
    // unchanged.
    if (step <= 0.0)
      return;
    ch.setAxisScale(ax,min,max,step); 
  }

  public double getMin()
  {
    return min;
  }

  public double getMax()
  {
    return max;
  }

  public double getStepsize()
  {
    return step;
  }

  public void setMin(double min)
  {
    this.min = min;
  }

  public void setMax(double max)
  {
    this.max = max;
  }

  public void setStepsize(double stepsize)
  {
    this.step = stepsize;
  }
}
