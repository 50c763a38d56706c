package sellerio.common.util.internal;

import java.sql.Connection;

/**
 * A connection taken from a JNDI data source; every call goes to that connection.
 */
public class QbJNDIConnection extends QbConnection
{
    public QbJNDIConnection(Connection conn)
    {
        super(conn);
    }
}
