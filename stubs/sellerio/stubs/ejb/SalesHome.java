// Stand-in for an EJB server's home interface (no EJB server can be had here): the home that
// EJBAccess looks up by JNDI name and asks for a bean through create().
package sellerio.stubs.ejb;

public interface SalesHome
{
    public Sales create() throws Exception;
}
