package sellerio.ChartAPI.swing;

import java.io.IOException;
import java.io.OutputStream;

import sellerio.chart.Chart;
import sellerio.util.PickData;

/**
 * DrillDownChart class
 * Has all Export method overriden; each one throws IllegalArgumentException
 */
public class DrillDownChart extends QbChart
{
	/**
	 * Constructor
	 * 
	 */
	protected DrillDownChart()
   	{
	}
	
	/**
	 * Constructor
	 * @param chart chart
	 */
	protected DrillDownChart(Chart chart)
   	{
       // Wraps an existing chart; export stays blocked whatever chart is passed.
       super(chart);
	}
	
	
	/**
	 * Export is not supported for drill-down charts.
	 * @exception IllegalArgumentException always
	 */
	@Override
	public void export(int format, String filename) throws IOException{
        // IllegalArgumentException is unchecked, so it is not one of the declared IOExceptions; a
        // caller catching only IOException will not catch it.
        throw new IllegalArgumentException(
        	"Export not supported for drill-down charts."); 
	}
	
	/**
	 * Export is not supported for drill-down charts.
	 * @exception IllegalArgumentException always
	 */
	@Override
	public void export(int format, String filename,int width, int height) throws IOException{
        throw new IllegalArgumentException(
        	"Export not supported for drill-down charts."); 
	}
    
	/**
	 * Export is not supported for drill-down charts.
	 * @exception IllegalArgumentException always
	 */
	@Override
	public void export(int format, String filename, String subFilename) throws IOException
    {
        throw new IllegalArgumentException(
        	"Export not supported for drill-down charts."); 
	}
	
	
	/**
	 * Export is not supported for drill-down charts.
	 * @exception IllegalArgumentException always
	 */
	@Override
	public void export(int format, String filename, String subFilename, int w, int h) throws IOException
    {
		throw new IllegalArgumentException(
        	"Export not supported for drill-down charts."); 
    }
    

	/**
	 * Export is not supported for drill-down charts.
	 * @exception IllegalArgumentException always
	 */
	@Override
	public void export(int format, String filename,
		String subFilename,
		int w, int h,
		boolean generateSubFile) throws IOException
    {
		throw new IllegalArgumentException(
        	"Export not supported for drill-down charts."); 
	}
	
	/**
	 * Export is not supported for drill-down charts.
	 * @exception IllegalArgumentException always
	 */
	@Override
	public void export(int format, String filename,int w, int h, int option) throws IOException{
		throw new IllegalArgumentException(
        	"Export not supported for drill-down charts."); 
	}
	
	/**
	 * Export is not supported for drill-down charts.
	 * @exception IllegalArgumentException always
	 */
	 @Override
	 public void export(int format, String filename, String subFilename, int w, int h, boolean generateSubFile, int option) throws IOException{
	 	 throw new IllegalArgumentException(
			"Export not supported for drill-down charts."); 
	 }
	/**
	 * Export is not supported for drill-down charts.
	 * @exception IllegalArgumentException always
	 */	
	@Override
	public void export(int format, String filename, String drillDownChartName, String servletLoc) throws Exception{
		// Every overload listed here must stay overridden; an overload left out would run the
		// inherited export.
		throw new IllegalArgumentException(
        	"Export not supported for drill-down charts."); 		
	}
	
	/**
	 * Export is not supported for drill-down charts.
	 * @exception IllegalArgumentException always
	 */	
	@Override
	public void export(int format, String filename, String drillDownChartName, int w, int h, String servletLoc) throws Exception{
		throw new IllegalArgumentException(
        	"Export not supported for drill-down charts."); 
	}
	
	/**
	 * Export is not supported for drill-down charts.
	 * @exception IllegalArgumentException always
	 */	
	@Override
	public void export(int format, String filename, String drillDownChartName, int w, int h, String servletLoc, String[] argv) throws Exception{

		throw new IllegalArgumentException(
        	"Export not supported for drill-down charts."); 
	}
	
	/**
	 * Export is not supported for drill-down charts.
	 * @exception IllegalArgumentException always
	 */	
	@Override
	public void export(int format, 
	                   String filename, 
	                   String drillDownChartName,                      
	                   String servletLoc, 
	                   PickData[] pickDataObj) throws Exception{
		throw new IllegalArgumentException(
        	"Export not supported for drill-down charts."); 
	}
	
	/**
	 * Export is not supported for drill-down charts.
	 * @exception IllegalArgumentException always
	 */	
	@Override
	public void export(int format, 
	                   String filename, 
	                   String drillDownChartName, 
	                   int w, 
	                   int h, 
	                   String servletLoc, 
	                   PickData[] pickDataObj) throws Exception{
		throw new IllegalArgumentException(
        	"Export not supported for drill-down charts."); 	
	}
	
	/**
	 * Export is not supported for drill-down charts.
	 * @exception IllegalArgumentException always
	 */	
	@Override
	public void export(int format, 
	                   String filename, 
	                   String drillDownChartName,
	                   int w, 
	                   int h,
	                   String servletLoc, 
	                   PickData[] pickDataObj, 
	                   String[] argv) throws Exception
	{
		throw new IllegalArgumentException(
        	"Export not supported for drill-down charts."); 	
	}
	
	/**
	 * Export is not supported for drill-down charts.
	 * @exception IllegalArgumentException always
	 */		
	@Override
	public void export(int format, 
						String filename, 
						String chartLocation, 
						int w, 
						int h, 
						String servletLoc, 
						PickData[] pd, 
						String[] argv, 
						int exportOption)throws Exception
	{
		throw new IllegalArgumentException(
        	"Export not supported for drill-down charts."); 
	}
	
	/**
	 * Export is not supported for drill-down charts.
	 * @exception IllegalArgumentException always
	 */ 
	@Override
	public void export(int format, 
	                   OutputStream imageData,
	                   OutputStream subFileData,
	                   String filename, 
	                   String chartLocation,
	                   int w, 
	                   int h,  
	                   String servletLoc,
	                   PickData[] pd,
	                   String[] argv, 
	                   int exportOption)throws Exception
    {
    	// Throws before touching either stream, so nothing is written to imageData or subFileData.
    	throw new IllegalArgumentException(
        	"Export not supported for drill-down charts.");
	}
}
