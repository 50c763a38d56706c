package sellerio.util;

/**
 * Maps the chart's roles (IMapConstants) to data column indices; -1 for an unmapped role.
 */
public interface IColumnMap {
    int getColumn(int mapType);
}
