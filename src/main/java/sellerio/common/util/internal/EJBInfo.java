package sellerio.common.util.internal;

import java.util.Hashtable;

/**
 * An EJB data source: the JNDI name of the bean's home, the class names of its home and remote
 * interfaces, the method of the bean that gives the data and the values to call it with, and the
 * JNDI environment to look the home up in.
 */
public class EJBInfo
{
    private String JNDIName, homeName, remoteName, methodName;
    private Object[] paramVal;
    private Hashtable<String, String> env;

    public EJBInfo(String JNDIName, String homeName, String remoteName, String methodName,
                   Object[] paramVal, Hashtable<String, String> env)
    {
        this.JNDIName = JNDIName;
        this.homeName = homeName;
        this.remoteName = remoteName;
        this.methodName = methodName;
        this.paramVal = paramVal;
        this.env = env;
    }

    public String getJNDIName() { return JNDIName; }
    public String getHomeName() { return homeName; }
    public String getRemoteName() { return remoteName; }
    public String getSelectedMethodName() { return methodName; }
    public Object[] getSelectedMethodParamVal() { return paramVal; }
    public Hashtable<String, String> getEnvironment() { return env; }
}
