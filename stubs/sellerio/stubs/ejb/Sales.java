// Stand-in for an EJB server's remote interface (no EJB server can be had here): the bean's
// method that EJBAccess calls for rows.
package sellerio.stubs.ejb;

import sellerio.util.IResultSet;

public interface Sales
{
    /**
     * A sales forecast: one row a month (Month 1 to months) with the units expected, starting
     * from start and growing by the rate (0.1 for 10%) each month.
     */
    public IResultSet getForecast(int months, double start, double rate) throws Exception;
}
