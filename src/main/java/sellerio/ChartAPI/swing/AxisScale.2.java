package sellerio.ChartAPI.swing;

/**
 * <b>AxisScale</b> has been obsoleted and deprecated.
 *
 */
@Deprecated
public class AxisScale {

	private double min;
	private double max;
	private double step;

	/**
	 * Reversed bounds are swapped and the step is capped at the range: (10, 0, 50) gives min 0,
	 * max 10, step 10. The setters apply neither rule.
	 */
	public AxisScale(double min, double max, double step) {
		if( max < min) {
			this.min = max;
			this.max = min;
		} else {
			this.min = min;
			this.max = max;
		}

		// Equal bounds cap any step to 0, so set() never applies such a scale.
		if (step > (this.max - this.min))
			this.step = this.max - this.min;
		else
			this.step = step;




	}

	void set(sellerio.chart.Chart ch, int ax) {
		// never set the values when step <=0
		if (step <=0)
			return;

		ch.setAxisScale(ax,min,max,step);
	}

	public double getMin() {
		return min;
	}

	public double getMax() {
		return max;
	}

	public double getStepsize() {
		return step;
	}

	public void setMin(double min) {
		this.min = min;
	}

	public void setMax(double max) {
		this.max = max;
	}

	public void setStepsize(double stepsize) {
		this.step = stepsize;
	}

}
