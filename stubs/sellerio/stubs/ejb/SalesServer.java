// Stand-in for an EJB server (no EJB server can be had here): deploy binds the Sales home into a
// JNDI context, the home creates beans, and a bean computes its rows from its arguments.
package sellerio.stubs.ejb;

import javax.naming.Context;

import sellerio.ChartAPI.swing.DbData;
import sellerio.util.IResultSet;

public class SalesServer implements SalesHome
{
    /** The JNDI name the home is bound to. */
    public static final String JNDI_NAME = "SalesHome";

    public static void deploy(Context ctx) throws Exception
    {
        ctx.rebind(JNDI_NAME, new SalesServer());
    }

    public Sales create()
    {
        return new SalesBean();
    }

    static class SalesBean implements Sales
    {
        public IResultSet getForecast(int months, double start, double rate)
        {
            Object[][] rows = new Object[months][];
            double units = start;
            for (int i = 0; i < months; i++, units *= 1 + rate)
                rows[i] = new Object[] { Integer.valueOf(i + 1), Double.valueOf(Math.round(units * 100) / 100.0) };
            return new DbData(new String[] { "Month", "Units" }, rows);
        }
    }
}
