/*
 * Records which data column index feeds each chart role, with -1 for a role that has no column.
 * The public constructors fill roles directly. The package constructor reads them from a Chart's
 * data map, and which roles it fills depends on the chart type and the data dimension.
 * setDataColumn writes the roles back into a Chart. getColumn looks up a single role by its
 * IMapConstants code.
 */
package sellerio.ChartAPI.swing;

import sellerio.chart.Chart;
import sellerio.util.IColumnMap;
import sellerio.util.IMapConstants;

public class ColInfo implements IColumnMap,IMapConstants  {
  /**
   * -1 means no column for that role; setDataColumn passes these values on unchanged.
   */
  public int value=-1,subvalue=-1,category=-1,series=-1;
    public int subseries=-1,sumBy=-1;
  public int xvalue=-1,yvalue=-1,zvalue=-1,high=-1,low=-1,open=-1,close=-1;
  /**
   * These record the positions in the chart's data map that the series, category and sum-by
   * columns were read from. Only the Chart constructor sets them.
   */
  int seriesDim=-1,categoryDim=-1,sumByDim=-1;
    
    
  public ColInfo() { }

  public ColInfo(int series,int category,int sumBy, int value) {
    this.series=series;
    this.category=category;
	this.sumBy=sumBy;
    this.value=value;
  }
  
  public ColInfo(int series,int category,int sumBy, int value, int subvalue) {
      this.series=series;
      this.category=category;
      this.sumBy=sumBy;
      this.value=value;
      this.subvalue=subvalue;
  }

  /**
   * An array of length 2 fills x and y, and a length of 3 or more also fills z. A shorter array
   * leaves all three at -1.
   */
  public ColInfo(int series,int[] values) {
    this.series=series;
    if (values.length>=2) {
      xvalue=values[0];
      yvalue=values[1];
      if (values.length>=3)
	zvalue=values[2];
    }
  }

  public ColInfo(int series,int category,int high,int low,
		 int open,int close) {
    this.series=series;
    this.category=category;
    this.high=high;
    this.low=low;
    this.open=open;
    this.close=close;
  }
  public ColInfo(int series,int category,int high,int low,
		 int open,int close,int subvalue) {
      this.series=series;
      this.category=category;
      this.high=high;
      this.low=low;
      this.open=open;
      this.close=close;
      this.subvalue=subvalue;
  }
  public ColInfo(int series,int category,int value,int sumBy,int high,int low,
		 int open,int close,int subvalue, int subseries) {
      this.series=series;
      this.category=category;
      this.value=value;
      this.sumBy=sumBy;
      this.high=high;
      this.low=low;
      this.open=open;
      this.close=close;
      this.subvalue=subvalue;
      this.subseries = subseries;
  }
  ColInfo(Chart chart)  {
     // translate the data mapping to specific column indices
     int[] map=chart.getDataMap();
     switch (chart.getChartType())  {
     case Chart.SCATTER :
     case Chart.BUBBLE :
     case Chart.XYLINE :  {
        // With two data dimensions, map[0] is the series and map[1] is the category. With any
        // other dimension, map[0] is the category alone.
        if (chart.getDataDimension()==2) {
           series=map[0]; seriesDim=0;
           category=map[1]; categoryDim=1;
        } else {
           category=map[0]; categoryDim=0;
        }
        // coordinate columns
        int[] cmap=chart.getCoordMap();
        xvalue=cmap[0];
        yvalue=cmap[1];
        zvalue=cmap[2];
       break;
      }
      case Chart.HILOW :  
      case Chart.HLCO :   
      case Chart.CANDLE :  
          // The hi-low types use the same series/category split, then take their price columns
          // from the chart's hilowCol rather than from the data map.
          if (chart.getDataDimension()==2) {
              series=map[0]; category=map[1];
              seriesDim=0; categoryDim=1;
          } else {
              category=map[0]; categoryDim=0;
          }
          high=chart.hilowCol.hi;
          low=chart.hilowCol.low;
          close=chart.hilowCol.close;
          open=chart.hilowCol.open;
          subvalue = chart.getSubValueMap();
          subseries = chart.getComboSeries();
          break;
      default: {
         // For stacked types, two dimensions give category then sum-by. Any other dimension reads
         // three map entries as series, category and sum-by.
         if (chart.isStackType())  {
            if (chart.getDataDimension()==2) {
               category=map[0]; sumBy=map[1];
               categoryDim=0; sumByDim=1;
            } else {
               series=map[0]; category=map[1]; sumBy=map[2];
               seriesDim=0; categoryDim=1; sumByDim=2;
            }
         }  else if (chart.getDataDimension()==1) 
            {
               category=map[0]; categoryDim=0;
            } else {
               series=map[0]; category=map[1];
               seriesDim=0; categoryDim=1;
            }
         value=chart.getValueMap();
         subvalue=chart.getSubValueMap();
         subseries=chart.getComboSeries();
      } // default
     }
  } // ColInfo(Chart chart)
  public void setDataColumn(Chart chart) throws IllegalArgumentException
  {
      // For the hi-low types, sum-by is sent as -1, and high, low, close, open take the slots that
      // the other types use for value and x/y/z. Close is passed before open.
      if (chart.getChartType()==Chart.HILOW ||
          chart.getChartType()==Chart.HLCO ||
	  chart.getChartType()==Chart.CANDLE )
      {
          chart.setDataColumn(series,category,-1,high,low,close,open,subvalue,subseries);
      } else {
          chart.setDataColumn(series,category,sumBy,value,xvalue,yvalue,zvalue,subvalue,subseries);
      }
  }
    public final int getColumn(int map_type)  {
	switch(map_type) {
	case CATEGORY :	return category;
	case SERIES :	return series;
	case SUMBY :	return sumBy;
	case VALUE :	return value;
	case SUBVALUE :	return subvalue;
	case XVALUE :	return xvalue;
	case YVALUE :	return yvalue;
	case ZVALUE :	return zvalue;
	case HIGH :	return high;
	case LOW :	return low;
	case OPEN :	return open;
	case CLOSE :	return close;
        case SUBSERIES :   return subseries;
	}
	// A code not matched above returns -1, the same as an unmapped role.
	return -1;
    }
}
