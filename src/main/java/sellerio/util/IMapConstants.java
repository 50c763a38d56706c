package sellerio.util;

/**
 * The roles a data column can take in a chart, as read by IColumnMap.getColumn.
 */
public interface IMapConstants {
    int CATEGORY = 0;
    int SERIES = 1;
    int SUMBY = 2;
    int VALUE = 3;
    int SUBVALUE = 4;
    int XVALUE = 5;
    int YVALUE = 6;
    int ZVALUE = 7;
    int HIGH = 8;
    int LOW = 9;
    int OPEN = 10;
    int CLOSE = 11;
    int SUBSERIES = 12;
}
