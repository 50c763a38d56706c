package sellerio.ChartAPI.swing;

import java.applet.Applet;
import java.io.PrintStream;

import sellerio.chart.ColData;
import sellerio.chart.DBAccess;
import sellerio.chart.DataFileInput;
import sellerio.chart.EJBAccess;
import sellerio.common.client.ServerMessage;
import sellerio.common.paramquery.QueryFileInfo;
import sellerio.common.util.internal.EJBInfo;
import sellerio.common.util.internal.XMLFileQueryInfo;
import sellerio.util.IDatabaseInfo;
import sellerio.util.IQueryFileInfo;
import sellerio.util.IResultSet;
import sellerio.util.ISpreadSheetModel;
import sellerio.util.internal.TransposeRS;

/**
 * Process a 2-D data
 <br><br>
 <div class="momentComment-body">Class DataSheet&nbsp&nbsp&nbsp&nbsp&nbsp
                A class which process 2-D data. 2-D data can be the display of a column in a table or a column in a file.
 </div>


 */
public class DataSheet{

  /**
   * The last entry is an integer index column, not data: getColumnCount and getRow leave it out,
   * and addRow and deleteRow maintain it.
   */
  private ColData[] colData = null;
  boolean doTranspose = false;

  /**
   * Flags come from an index list via TransposeRS; getTransposedColumn turns them back into
   * indexes.
   */
  boolean[] transposeCol; //transpose column flags
  
  /**
   * Stays null for IResultSet and spreadsheet input, which makes getSourceType return 0.
   */
  Object source = null; //source can be IDatabaseInfo, a data file name, EJBInfo or XMLFileQueryInfo
  

  // kind of data file the data comes from
  int dataFileType = 0;



  /**
   * Construct a data sheet with connection name
   * @param applet current applet
   * @param dbInfo database info
   * @param doTranspose true to transpose data read from database
   */
  public DataSheet(Applet applet, IDatabaseInfo dbInfo, boolean doTranspose){
    this(applet, dbInfo, doTranspose, null);
  }

  /**
   * Construct a data sheet with connection name
   * @param applet current applet
   * @param dbInfo database info
   * @param doTranspose true to transpose data read from database

   * @param transposeColIdx transpose list of column index
   */
  public DataSheet(Applet applet, IDatabaseInfo dbInfo, boolean doTranspose, 
    int[] transposeColIdx)
  {
    // Any failure, including an empty result, is rethrown as IllegalArgumentException carrying
    // only the message; the original exception type and cause are dropped. The other constructors
    // follow the same rule.
    try {
      ServerMessage.setApplet(applet);

      boolean[] transposeCol = TransposeRS.getTransposeColumn(transposeColIdx);
      if (dbInfo instanceof IQueryFileInfo) {
        QueryFileInfo queryFileInfo = new QueryFileInfo((IQueryFileInfo)dbInfo);
        colData = DBAccess.retrieveResult(QueryFileInfo.getDBAccessParameter(queryFileInfo),
          queryFileInfo, true, doTranspose, transposeCol, null, null);
      } else {
        colData = DBInfo.getColData(dbInfo, doTranspose, transposeCol);
      }
      
      createColDataFail();

      this.source = dbInfo;

      this.doTranspose = doTranspose;
      this.transposeCol = transposeCol;
    } catch (Exception ex) {
      throw new IllegalArgumentException(ex.getMessage());
    }
  }

  /**
   * Construct a data sheet with a datafile
   * @param applet current applet
   * @param dataFile a datafile
   * @param doTranspose true to transpose data read from database
   */
  public DataSheet(Applet applet, String dataFile, boolean doTranspose) {
    this(applet, dataFile, doTranspose, null, IMiscConstants.DATAFILE);
  }

  /**
   * Construct a data sheet with a datafile
   * @param applet current applet
   * @param dataFile a datafile
   * @param doTranspose true to transpose data read from database
   * @param transposeColIdx transpose list of column index
   */
  public DataSheet(Applet applet, String dataFile, boolean doTranspose, int[] transposeColIdx) {
	  this(applet, dataFile, doTranspose, transposeColIdx, IMiscConstants.DATAFILE);
  }
  /**
   * Construct a data sheet with a datafile or class name
   * @param applet current applet
   * @param dataFile a datafile or class name
   * @param doTranspose true to transpose data read from database
   * @param transposeColIdx transpose list of column index
   * @param dataFileType kind of data file
   */
  public DataSheet(Applet applet, String dataFile, boolean doTranspose, int[] transposeColIdx, int dataFileType)
  {
    try{
      ServerMessage.setApplet(applet);

      // Reader code and source type move together: dataFileType 3 reads with 6, 2 reads with 4,
      // and any other value reads with 2. getSourceType maps the same way, so change both
      // together.
      this.dataFileType = dataFileType;
      int reader= 2;
      if (dataFileType == IMiscConstants.CLASSFILE)
        reader= 6;
      else if ( dataFileType == IMiscConstants.XMLFILE)
        reader= 4;
      boolean[] transposeCol = TransposeRS.getTransposeColumn(transposeColIdx);
      colData = new DataFileInput().readProcessedData(dataFile, doTranspose, transposeCol, null, reader);
      
      createColDataFail();
      
      this.source = dataFile;
      this.doTranspose = doTranspose;
      this.transposeCol = transposeCol;
    }
    catch(Exception ex) {
      throw new IllegalArgumentException(ex.getMessage());
    }
  }

  
  /**
   * Construct a datasheet with an IResultSet
   * @param applet Current applet
   * @param data IResultSet
   * @param doTranspose true to transpose data read from database
   */
  public DataSheet(Applet applet, IResultSet data, boolean doTranspose) {
    this(applet, data, doTranspose, null);

  }
  
  
  /**
   * Construct a datasheet with an IResultSet
   * @param applet Current applet
   * @param data IResultSet
   * @param doTranspose true to transpose data read from database
   * @param transposeColIdx transpose list of column index
   */
  public DataSheet(Applet applet, IResultSet data, boolean doTranspose, int[] transposeColIdx)
  {
    try {
      
      ServerMessage.setApplet(applet);      
      
      boolean[] transposeCol = TransposeRS.getTransposeColumn(transposeColIdx);
      // Transposing happens before the DbData test, so that branch sees the transposed set.
      if (doTranspose) {
        data = TransposeRS.doTranspose(data, transposeCol);
      }
      // A DbData's own ColData array is used, not a copy, so row edits on this sheet also change
      // that DbData.
      if (data instanceof DbData){
         colData = ((DbData)data).getColData();
      } else {
         colData = ColData.getColData(data);
      }
      
      createColDataFail();

      this.source = null;

      this.doTranspose = doTranspose;
      this.transposeCol = transposeCol;
    } catch (Exception ex) {
      throw new IllegalArgumentException(ex.getMessage());
    }
  }

  
  /**
   * Construct a datasheet using ejb information
   * @param applet Current applet
   * @param ejbInfo EJB information
   */
  public DataSheet(Applet applet, EJBInfo ejbInfo) {
  
    this(applet, ejbInfo, false, null);
  }

   /**
   * Construct a datasheet using ejb information
   * @param applet Current applet
   * @param ejbInfo EJB information
   * @param doTranspose true to transpose data read from database
   */
  public DataSheet(Applet applet, EJBInfo ejbInfo, boolean doTranspose) {
  
    this(applet, ejbInfo, doTranspose, null);
  }

  /**
   * Construct a datasheet using ejb information
   * @param applet Current applet
   * @param ejbInfo EJB information
   * @param doTranspose true to transpose data read from database
   * @param transposeColIdx transpose list of column index
   */
  public DataSheet(Applet applet, EJBInfo ejbInfo, 
    boolean doTranspose, int[] transposeColIdx)
  {
    try {
      
      ServerMessage.setApplet(applet);      
      
      boolean[] transposeCol = TransposeRS.getTransposeColumn(transposeColIdx);
      colData = EJBAccess.retrieveResult(ejbInfo.getJNDIName(),
        ejbInfo.getHomeName(), ejbInfo.getRemoteName(),
        ejbInfo.getSelectedMethodName(),
        ejbInfo.getSelectedMethodParamVal(),  ejbInfo.getEnvironment(), 
        doTranspose, transposeCol, null, null);
    
      createColDataFail();

      this.source = ejbInfo;

      this.doTranspose = doTranspose;
      this.transposeCol = transposeCol;
    } catch (Exception ex) {
      throw new IllegalArgumentException(ex.getMessage());
    }
  }

  /**
   * Construct a datasheet using xml info
   * @param applet Current applet
   * @param xmlFileQueryInfo XML name and query name
   * @param doTranspose true to transpose data read from database
   * @param transposeColIdx transpose list of column index
   */
  public DataSheet(Applet applet, XMLFileQueryInfo xmlFileQueryInfo, 
    boolean doTranspose, int[] transposeColIdx)
  {
    try {
      ServerMessage.setApplet(applet);

      boolean[] transposeCol = TransposeRS.getTransposeColumn(transposeColIdx);
      // The XML path always reads with code 7, which is the value getSourceType returns for
      // XMLFileQueryInfo.
      colData = new DataFileInput().readProcessedData(xmlFileQueryInfo.getFileName(), 
        doTranspose, transposeCol, null, null, xmlFileQueryInfo, 7);
      
      createColDataFail();
      
      this.source = xmlFileQueryInfo;
      this.doTranspose = doTranspose;
      this.transposeCol = transposeCol;
    }
    catch(Exception ex) {
      throw new IllegalArgumentException(ex.getMessage());
    }
  }

  /**
   * Construct a datasheet using SpreadSheetModel
   * @param applet Current applet
   * @param spreadSheet SpreadSheetModel
   */
  public DataSheet(Applet applet, ISpreadSheetModel spreadSheet){
    try {
      ServerMessage.setApplet(applet);
      // Spreadsheet data is never transposed: doTranspose stays false and transposeCol stays null.
      colData = ColData.getColData(spreadSheet);
      this.createColDataFail();
      source = null;
    } catch(Exception ex){
      throw new IllegalArgumentException(ex.getMessage());
    }
  }

  /**
   * Shared check for every constructor. A null or zero-length column array throws, and the
   * caller's catch turns that into IllegalArgumentException.
   */
  private void createColDataFail() throws Exception{
      if ( (colData!=null) && (colData.length >0) )
	        
	     return;
	  else
    	  throw new Exception("Fail to create data sheet");  
  }
    
  /**
   * Transpose the rows and columns
   */
  public void transpose() throws Exception{
    this.transpose(null);
  }
  
  /**
   * Transpose the rows and columns
   * @param transposeCol transpose list of column index
   */
  public void transpose(int[] transposeCol) throws Exception{

    boolean[] transposeColData = TransposeRS.getTransposeColumn(transposeCol);

    // colData is replaced only when the transpose returned a result set.
    IResultSet rs = TransposeRS.doTranspose(colData, transposeColData);

    if (rs != null) {
      colData = ColData.getColData(rs);
    }

    this.doTranspose = true;
    this.transposeCol = transposeColData;
  }

  /**
   * Return the number of records
   * @return the number of records
   */
  public int getRowCount() {
    // Row count is the length of the first column; the constructors guarantee at least one column
    // exists.
    return colData[0].getDataSet().size();
  }
  
  /**
   * Return the number of columns
   * @return the number of columns
   */
  public int getColumnCount() {
    // Excludes the trailing index column: 4 entries mean 3 data columns.
    return colData.length-1;
  }

  /**
   * Return the record at the position i
   * @param no position of the record
   * @return the desired record
   */
  public Object[] getRow(int no){
    // Positions at or beyond the row count give null.
    if (no >= colData[0].getDataSet().size() )
        return null;
    
      // Sized to the data columns only; the index column is left out.
      Object[] record = new Object[colData.length-1];
      for (int i=0; i<record.length; i++)
        record[i] = colData[i].getDataSet().elementAt(no);
      return record;
  }

  /**
   * Add a record into data sheet. The record is ignored unless it has one value per column
   * @param record new record
   */
  public void addRow(Object[] record) {
        // Counts are taken before the new values are added, so nRow is 0 for an empty sheet.
        int nRow = this.getRowCount();                  
        int nCol = this.getColumnCount();
        
        // A null record, or one whose length differs from the data column count, is dropped
        // without notice.
        if (record==null || record.length!=nCol)
            return;  
        
        for (int i=0; i<record.length; i++) {
        	colData[i].add(record[i]);
        	colData[i].bGenUniqueName = false;	//refresh colData before dataCube generate unique name for the new inserted record
        }
        // The index column gets one more than its last value, or 0 when the sheet was empty; e.g.
        // a last index of 4 gives 5. Its values must be Integer or the cast fails.
        Integer lastElt = null;
        if (colData[nCol].getDataSet().size()>0) 
            lastElt = (Integer) colData[nCol].getDataSet().elementAt(colData[nCol].getDataSet().size()-1);
        if (lastElt!=null || nRow==0) {
            int idx = (nRow==0) ? -1 : lastElt.intValue();
            colData[nCol].add(idx+1);
        }
  }

  /**
   * Delete a record from data sheet
   * @param no position of the desired record
   */
  public void deleteRow(int no) {
        int nRow = this.getRowCount();
        int nCol = this.getColumnCount();
        // Out-of-range positions and an empty sheet are ignored.
        if (no>=nRow || nRow==0)    
            return;
        // Uses <= so the index column shrinks too. Remaining index values are not renumbered:
        // 0,1,2 minus row 1 leaves 0,2, and the next addRow appends 3.
        for (int i=0; i<=nCol; i++) {
            colData[i].getDataSet().removeElementAt(no);
        	colData[i].bGenUniqueName = false;	//refresh colData before dataCube generate unique name for the new deleted record
            
        }
    }

  /**
   * Replace the record with the new record
   * @param record new record
   * @param no position of the desired record
   */
  public void updateRow(Object[] record, int no) {
        // Positions past the end are ignored.
        if (no>=colData[0].getSize()) 
          return;

        int nCol = this.getColumnCount();
        if (record == null || record.length!=nCol)
          return;

        // Only data columns change; the row keeps its index value.
        for (int i=0; i<record.length; i++) {
          colData[i].getDataSet().setElementAt(record[i], no);
          colData[i].bGenUniqueName = false;	//refresh colData before dataCube generate unique name for the new updated record
        }
  } 
 
  /**
   * Print out the content of DataSheet
   * @param out Stream to where the data will be printed to
   * @param separator separator
   * @param format print format
   */
  public void print(PrintStream out, int separator, int format) {
    ColData.print(out, colData, separator, format);
  }
 
 /**
  * Get column with meta data
  */
  ColData[] getColData() {
    // Returns the internal array, not a copy.
    return colData;
  }

  
  /**
  * Get source - IDatabaseInfo, data file name, EJBInfo, XMLFileQueryInfo or null
  */
  Object getSource() {
     return source;
  }
  
  
  /**
  * Return data sheet source - the same source type used in models
  * @return data sheet source
  */
  int getSourceType() {
     // Checks run in this order and the first match wins. File sources fall back to dataFileType,
     // giving 2 for any value other than 2 or 3.
     if ( source == null )
        return 0;
     else if ( source instanceof IDatabaseInfo ) 
        return 1;
     else if ( source instanceof XMLFileQueryInfo )
        return 7;
     else if (source instanceof EJBInfo )
        return 5;
     else if ( dataFileType == IMiscConstants.XMLFILE )
        return 4;
     else if (dataFileType == IMiscConstants.CLASSFILE)
        return 6;
     
     return 2;
  }
  
  
  /**
  * Is data sheet transposed
  */
  boolean isTranspose() {
     return doTranspose;
  }
  
  
  /**
  * Return index list of transposed columns
  * @return transposed column index
  */
  int [] getTransposedColumn() {
    // Converts the stored flags back into a column index list.
    return TransposeRS.getTransposeIndex(transposeCol);    
  } 
  
}
