package sellerio.ChartAPI.swing;

import java.sql.Types;

import sellerio.chart.ColData;
import sellerio.chart.IOUtil2;
import sellerio.common.util.internal.DataType;
import sellerio.util.IRSMetaData;
import sellerio.util.IResultSet;

/**
 * A class to pass in datasource of columns and rows
 * <p>
  * DbData describe fields type and initial the data
 * <pre>
 *  e.g. String [] fieldTypes = { "S", "S", "S" };
 * 
 *  String [] fieldNames = {"field1", "field2", "value"};  
 *
 *  String allData[][] = {
 *  {"Alpha", "no", "5"},
 *  {"Alpha", "yes", "6"}};
 * </pre>
 * <p>
 * <pre>
 *   DbData dbData = new DbData(fieldTypes, fieldNames, allData);       
 * </pre>
 <br><br>
 <div class="momentComment-body">Class DbData&nbsp&nbsp&nbsp&nbsp&nbsp A class to pass in datasource of columns and rows

In Java API, data can be passed to chart through a Java data structure called 
IResultSet. Application can wrap user's data with IResultSet and passes this 
IResultSet to chart.
DbData is an IResultSet which deals with 2 dimension data and adapts the 
format to what is needed by chart.

Data type specification:

DbData can use a 2D string array to represent its columns and rows. Each field 
has a data type code string, which is resolved by DataType.findType.
    
Data value:

For the elements with numeric or date data type, the value must be valid for 
that data type.
 </div>

 */
public class DbData implements IResultSet{

  /**
   * Holds the data columns plus one trailing "qbCount" column of row numbers; the accessors below
   * skip that last entry.
   */
  ColData[] colData     = null;
  /**
   * Result-set view over colData, built once per constructor; the IResultSet methods forward to
   * it.
   */
  IResultSet rs;

  /**
   * construct dbdata with a filename
   * @param fileName
   * @exception IllegalArgumentException exception
   */
  public DbData(String fileName) throws IllegalArgumentException{
     try {
         colData = IOUtil2.getColData(fileName);
     }
     catch(Exception e) {
        throw new IllegalArgumentException(e.getMessage());
     }

     rs = ColData.getResultSet(colData);
  }

  /**
   * Construct DbData from an 2d array
   * @param data a 2 dimension array. It is used to represent records
   * @param fieldNames a 1 dimension array, which is used to name the fields
   * @exception IllegalArgumentException exception
   */
  public DbData(String[] fieldNames, Object[][] data) throws IllegalArgumentException{
         if ( (fieldNames==null) || (data==null))
           throw new IllegalArgumentException("[DbData] Invalid null input");

         int recsize = fieldNames.length; //fields per record
         int recNo   = data.length; //number of records
         // An empty record array is rejected here, unlike in the String constructor.
         if (recNo ==0 )
            throw new IllegalArgumentException("[DbData] No record input");

         int i=0, j=0;
         int [] dataType  = new int[recsize];

         // take each field's type from its first non-null value
         for ( i=0; i<recsize; i++) {
            // A field whose values are all null keeps type 0.
            for (j=0; j<recNo; j++) {
                if ( i < data[j].length && data[j][i] != null){
                    dataType[i] = DataType.findType(data[j][i]);
                    break;
                }
            }
         }
         
         //make sure all data type are consistent
         for ( i=0; i<recNo; i++) {
            if ( data[i].length != recsize)
              throw new IllegalArgumentException("[DbData] Length of record in position "
                                                 +i+" must equal to "+recsize);

            for ( j=0; j<recsize; j++) {
               // Nulls are skipped; every other value must have the same type code as its column.
               if ( data[i][j]!=null && DataType.findType(data[i][j])!=dataType[j])
                throw new IllegalArgumentException("[DbData] mismatch Object type, record "
                                                  + i+ " field " +j
                                                  + " and record 0 field "+j);
            }
         }

         //now create the data
         colData = new ColData[recsize+1];

         for ( i=0; i<recsize; i++)
             colData[i] = new ColData(fieldNames[i], dataType[i], colData.length);

         // i and j are declared outside the loops so the message names the failing cell.
         try {
            for (i=0;i<recNo;i++) {
                for ( j=0; j<recsize; j++)
                   colData[j].add(data[i][j]);
            }
	     }
	     catch(NumberFormatException ex) {
            throw new IllegalArgumentException("Data type and value don't match in record "+i+" field "+j);
	     }

         colData[recsize] = new ColData("qbCount", Types.INTEGER, colData.length);

         // Row numbers run from 0 to recNo-1; two records give 0 and 1.
         for (i=0;i<recNo;i++)
            colData[recsize].add(i);

         rs = ColData.getResultSet(colData);
  }

  /**
   * Uses the given array as is; no qbCount column is added here.
   */
  DbData(ColData[] colData){
    this.colData = colData;
    rs = ColData.getResultSet(colData);
  }

  /**
   * construct rs with data type, field name and 2d string array
   * @param dataType
   * @param fieldName
   * @param data
   * @exception IllegalArgumentException exception
   */
  public DbData(String[] dataType, String[] fieldName, String[][] data)
    throws IllegalArgumentException{

    // validate input
    if ( (dataType==null) || (fieldName==null) || (data==null))
      throw new IllegalArgumentException("[DbData] Invalid null input");

    int recsize = dataType.length; //fields per record

    if ( fieldName.length != recsize)
      throw new IllegalArgumentException("[DbData] Length of dataType must equal to length of fieldName");

    // Zero records are allowed here and yield columns with no values.
    int recNo   = data.length; //number of records

    int i=0, j=0;
    for ( i=0; i<recNo; i++) {
      if ( data[i].length != recsize)
        throw new IllegalArgumentException("[DbData] Length of record in position "
         +i+" must equal to "+recsize);
    }

    //now create the data
    colData = new ColData[recsize+1];

    for ( i=0; i<recsize; i++)
      colData[i] = new ColData(fieldName[i], DataType.findType(dataType[i]), colData.length);

    // Each string is converted to its column's type; a NumberFormatException becomes
    // IllegalArgumentException.
    try {
      for (i=0;i<recNo;i++) {
        for ( j=0; j<recsize; j++)
          colData[j].add(DataType.createObject(data[i][j], colData[j].getDataType()));
      }
    }
    catch(NumberFormatException ex) {
      throw new IllegalArgumentException("Data type and value don't match in record "+i+" field "+j);
    }

    colData[recsize] = new ColData("qbCount", Types.INTEGER, colData.length );

    for (i=0;i<recNo;i++) {
      colData[recsize].add(i);
    }
    rs = ColData.getResultSet(colData);
  }

  /**
  * Return structure of data
  * @return columns of data
  */
  public ColData[] getColData(){
    return colData;
  }

  /**
   * return field names
   * @deprecated
   * @return field names
   */
  @Deprecated
  public String[] getFieldName(){
    String [] names = new String[colData.length -1];
    for ( int i=0; i<colData.length-1; i++)
      names[i] = colData[i].getName();

    return names;
  }

  /**
   * return field types
   * @deprecated
   * @return field types
   */
  @Deprecated
  public int[] getFieldType(){
    int [] types = new int[colData.length -1];
    for ( int i=0; i<colData.length-1; i++)
      types[i] = colData[i].getOriginalDataType();

    return types;
  }

  /**
   * return data
   * @return data
   */
  public Object[][] getData(){
    // Row count comes from the first column, and the qbCount column is left out. The array is new,
    // but its elements are the stored values.
    Object [][] data = new Object[colData[0].getSize()][colData.length-1];

    for ( int i=0; i<data.length; i++) {
      for (int j=0; j<data[i].length; j++) {
        data[i][j] = colData[j].getDataSet().elementAt(i);
      }
    }
    return data;
  }

  @Override
  public final boolean next() throws Exception{
    // Cursor methods act on rs only; getData reads colData directly and ignores the cursor
    // position.
    return rs.next();
  }

  @Override
  public final void close() throws Exception{
    rs.close();
  }

  @Override
  public final IRSMetaData getMetaData() throws Exception{
    return rs.getMetaData();
  }

  @Override
  public final Object getObject(int col) throws Exception{
    return rs.getObject(col);
  }

}
