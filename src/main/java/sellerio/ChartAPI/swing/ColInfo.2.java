package sellerio.ChartAPI.swing;

import sellerio.util.IColumnMap;
import sellerio.util.IMapConstants;

public class ColInfo implements IColumnMap, IMapConstants {
	/**
	 * -1 marks a role with no column mapped.
	 */
	public int value = -1, subvalue =  -1, category =  -1,
				series =  -1, subseries =  -1, sumBy =  -1,
				xvalue = -1, yvalue = -1, zvalue = -1,
				high = -1, low =  -1, open = -1, close = -1;
	/**
	 * Position of each role within the chart's data map, -1 when absent.
	 */
	int seriesDim =  -1, categoryDim =  -1, sumByDim =  -1;

	public ColInfo() {}

	public ColInfo(int series, int category, int sumBy, int value) {
		this.series = series; this.category = category;
		this.sumBy = sumBy; this.value = value;
	}

	public ColInfo(int series, int category, int sumBy, int value, int subvalue) {
		this.series = series; this.category = category;
		this.sumBy = sumBy; this.value = value; this.subvalue = subvalue;
	}

	/**
	 * Fewer than two values leaves x, y and z all unmapped; a third value, when present, maps z.
	 */
	public ColInfo(int series, int[] values) {
		this.series = series;
		if (values.length >= 2) {
			xvalue = values[0];
			yvalue = values[1];
			if (values.length >= 3)
				zvalue = values[2];
		}
	}

	public ColInfo(int series, int category, int high, int low, int open, int close) {
		this.series = series; this.category = category;
		this.high = high ; this.low = low;
		this.open = open; this.close = close;
	}

	public ColInfo(int series, int category, int high, int low, int open, int close, int subvalue) {
		this.series = series; this.category = category;
		this.high = high ; this.low = low;
		this.open = open; this.close = close;
		this.subvalue = subvalue;
	}

	public ColInfo(int series, int category, int value, int sumBy, int high, int low, int open, int close, int subvalue, int subseries ) {
		this.series = series; this.category = category;
		this.value = value ;
		this.sumBy = sumBy ;
		this.high = high; this.low = low;
		this.open = open; this.close = close;
		this.subvalue = subvalue;
		this.subseries = subseries;
	}

	/**
	 * Rebuilds the mapping from a chart. Types 2, 12 and 13 read x/y/z from the coordinate map,
	 * and 9, 10 and 18 read high/low/open/close. With data dimension 2 the data map holds series
	 * then category; otherwise it holds only category.
	 */
	ColInfo(sellerio.chart.Chart chart) {
		int [] map = chart.getDataMap();
		switch(chart.getChartType()) {
			// chart types using x/y/z coordinate columns
			case 2:
			case 12:
			case 13:
				if (chart.getDataDimension() == 2) {
					series = map[0];
					seriesDim = 0;
					category = map[1];
					categoryDim = 1;
				} else {
					category = map[0];
					categoryDim = 0;
				}
				int [] cmap = chart.getCoordMap();
				xvalue = cmap[0];
				yvalue = cmap[1];
				zvalue = cmap[2];
				break;

			// chart types using high/low/open/close columns
			case 9:
			case 10:
			case 18:
				if (chart.getDataDimension() == 2) {
					series = map[0];
					category = map[1];
					seriesDim = 0;
					categoryDim = 1;
				} else {
					category = map[0];
					categoryDim = 0;
				}
				high = chart.hilowCol.hi;
				low = chart.hilowCol.low;
				close = chart.hilowCol.close;
				open = chart.hilowCol.open;
				subvalue = chart.getSubValueMap();
				subseries = chart.getComboSeries();
				break;

			default:
				// For stack types sumBy always takes the last map slot; a series comes first only
				// when the dimension is not 2.
				if (chart.isStackType()) {
					if (chart.getDataDimension() == 2) {
						category = map[0];
						sumBy = map[1];
						categoryDim = 0;
						sumByDim = 1;
					} else {
						series = map[0];
						category = map[1];
						sumBy = map[2];
						seriesDim = 0;
						categoryDim = 1;
						sumByDim = 2;
					}
				} else if (chart.getDataDimension() == 1) {
					category = map[0];
					categoryDim = 0;
				} else {
					series = map[0];
					category = map[1];
					seriesDim = 0;
					categoryDim = 1;
				}
				value = chart.getValueMap();
				subvalue = chart.getSubValueMap();
				subseries = chart.getComboSeries();
				break;
		}
	}

	/**
	 * The high/low chart types get no sumBy, and chart.setDataColumn receives close before open.
	 */
	public void setDataColumn(sellerio.chart.Chart chart) throws IllegalArgumentException {
		if (chart.getChartType() == 9 ||
					chart.getChartType() == 10 ||
					chart.getChartType() == 18)
			chart.setDataColumn(series,category,-1,high,low,close,open,subvalue, subseries);
		else
			chart.setDataColumn(series,category,sumBy,value,
					xvalue,yvalue,zvalue,subvalue, subseries);
		}

	/**
	 * Index order differs from field order: 0 is category and 1 is series. Unknown indexes return
	 * -1.
	 */
	public final int getColumn(int map) {
		switch (map) {
			case 0 : return category;
			case 1 : return series;
			case 2 : return sumBy;
			case 3 : return value;
			case 4 : return subvalue;
			case 5 : return xvalue;
			case 6 : return yvalue;
			case 7 : return zvalue;
			case 8 : return high;
			case 9 : return low;
			case 10 : return open;
			case 11 : return close;
			case 12 : return subseries;
		}
		return -1;
	}
}
