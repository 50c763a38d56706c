package sellerio.chart;

/**
 * Preprocessing the chart asks for on data as it is read. The chart sets none yet, and the data
 * readers take the data as it comes.
 */
public class PreprocInfo
{
}
