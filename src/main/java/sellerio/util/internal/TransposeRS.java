package sellerio.util.internal;

import java.sql.Types;

import sellerio.chart.ColData;
import sellerio.util.IResultSet;

/**
 * Transposes data: the chosen columns become rows. The result has a first column "Column" with
 * the names of the chosen columns, then one column per record, holding that record's values of the
 * chosen columns. A record's column is named by its values in the columns not chosen (joined by
 * spaces), or "Row n" (from 1) when every column is chosen. The values keep their type when all
 * chosen columns share it, else they become text. A trailing "qbCount" index column is not data
 * and is left out.
 * <pre>
 *   Region Q1 Q2        transposing Q1 and Q2 gives    Column East West
 *   East    1  2                                       Q1        1    3
 *   West    3  4                                       Q2        2    4
 * </pre>
 */
public class TransposeRS
{
    /**
     * Turns a list of column indexes (from 0) into flags; null (every column) stays null.
     */
    public static boolean[] getTransposeColumn(int[] colIdx)
    {
        if (colIdx == null)
            return null;
        int max = -1;
        for (int i = 0; i < colIdx.length; i++)
            max = Math.max(max, colIdx[i]);
        boolean[] flags = new boolean[max + 1];
        for (int i = 0; i < colIdx.length; i++)
            if (colIdx[i] >= 0)
                flags[colIdx[i]] = true;
        return flags;
    }

    /**
     * Turns column flags back into a list of indexes; null stays null.
     */
    public static int[] getTransposeIndex(boolean[] flags)
    {
        if (flags == null)
            return null;
        int n = 0;
        for (int i = 0; i < flags.length; i++)
            if (flags[i]) n++;
        int[] idx = new int[n];
        for (int i = 0, k = 0; i < flags.length; i++)
            if (flags[i]) idx[k++] = i;
        return idx;
    }

    /**
     * Reads the result set and transposes it. When no column is chosen its rows come back as read.
     */
    public static IResultSet doTranspose(IResultSet rs, boolean[] transposeCol) throws Exception
    {
        ColData[] cols = ColData.getColData(rs);
        IResultSet result = doTranspose(cols, transposeCol);
        return result != null ? result : ColData.getResultSet(cols);
    }

    /**
     * Transposes the columns flagged (all when the flags are null).
     * @return the transposed rows, or null when no column is chosen
     */
    public static IResultSet doTranspose(ColData[] cols, boolean[] transposeCol)
    {
        int n = cols.length;
        if (n > 0 && "qbCount".equals(cols[n - 1].getName()))
            n--;
        int nChosen = 0;
        for (int i = 0; i < n; i++)
            if (isChosen(transposeCol, i)) nChosen++;
        if (nChosen == 0)
            return null;

        int[] chosen = new int[nChosen], labels = new int[n - nChosen];
        for (int i = 0, c = 0, l = 0; i < n; i++) {
            if (isChosen(transposeCol, i)) chosen[c++] = i;
            else labels[l++] = i;
        }
        int type = cols[chosen[0]].getDataType();
        for (int i = 1; i < nChosen; i++)
            if (cols[chosen[i]].getDataType() != type)
                type = Types.VARCHAR;
        boolean asText = type == Types.VARCHAR;

        int nRows = cols[0].getSize();
        ColData[] result = new ColData[nRows + 1];
        result[0] = new ColData("Column", Types.VARCHAR, nChosen);
        for (int i = 0; i < nChosen; i++)
            result[0].add(cols[chosen[i]].getName());
        for (int r = 0; r < nRows; r++) {
            String name = "";
            for (int l = 0; l < labels.length; l++)
                name += (l > 0 ? " " : "") + cols[labels[l]].getDataSet().elementAt(r);
            if (labels.length == 0)
                name = "Row " + (r + 1);
            result[r + 1] = new ColData(name, type, nChosen);
            for (int i = 0; i < nChosen; i++) {
                Object v = cols[chosen[i]].getDataSet().elementAt(r);
                result[r + 1].add(asText && v != null ? String.valueOf(v) : v);
            }
        }
        return ColData.getResultSet(result);
    }

    private static boolean isChosen(boolean[] flags, int col)
    {
        return flags == null || (col < flags.length && flags[col]);
    }
}
