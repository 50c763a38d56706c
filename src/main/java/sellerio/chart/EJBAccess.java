package sellerio.chart;

import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.Vector;

import javax.naming.InitialContext;

import sellerio.util.IResultSet;
import sellerio.util.internal.TransposeRS;

/**
 * Gets data from an EJB: looks its home up by JNDI name, creates the bean through the home's
 * create(), and calls the bean's method, which must give an IResultSet. The rows come back as
 * columns with a last "qbCount" column numbering them from 0.
 */
public class EJBAccess
{
    /**
     * @param homeName class name of the home interface
     * @param remoteName class name of the remote interface, which has the method
     * @param paramVal the method's arguments; text is converted to a number or boolean argument
     * @param env the JNDI environment; null or empty for the default
     * @param addLib not used: the interfaces are loaded from the class path
     * @param preproc preprocessing for the rows; null for none
     * @return the columns, or null when the method gives no rows
     */
    public static ColData[] retrieveResult(String JNDIName, String homeName, String remoteName,
                                           String methodName, Object[] paramVal,
                                           Hashtable<String, String> env, boolean doTranspose,
                                           boolean[] transposeCol, Vector<String> addLib,
                                           PreprocInfo preproc) throws Exception
    {
        InitialContext ctx = (env == null || env.size() == 0) ? new InitialContext() : new InitialContext(env);
        Object home = ctx.lookup(JNDIName);
        Class<?> homeClass = Class.forName(homeName);
        if (!homeClass.isInstance(home))
            throw new Exception(JNDIName + " is not a " + homeName);
        Object bean = homeClass.getMethod("create").invoke(home);

        Object[] args = paramVal == null ? new Object[0] : paramVal.clone();
        Method method = null;
        for (Method m : Class.forName(remoteName).getMethods())
            if (m.getName().equals(methodName) && m.getParameterCount() == args.length)
                method = m;
        if (method == null)
            throw new NoSuchMethodException(remoteName + "." + methodName + " with " + args.length + " arguments");
        Class<?>[] types = method.getParameterTypes();
        for (int i = 0; i < args.length; i++)
            args[i] = convert(args[i], types[i]);

        Object result;
        try {
            result = method.invoke(bean, args);
        }
        catch (java.lang.reflect.InvocationTargetException ex) {
            throw ex.getCause() instanceof Exception ? (Exception) ex.getCause() : ex;
        }
        if (result == null)
            return null;
        if (!(result instanceof IResultSet))
            throw new Exception(methodName + " gives no IResultSet");
        ColData[] cols = ColData.getColData((IResultSet) result);
        IResultSet transposed = doTranspose ? TransposeRS.doTranspose(cols, transposeCol) : null;
        return transposed != null ? ColData.getColData(transposed) : cols;
    }

    static Object convert(Object value, Class<?> type)
    {
        if (!(value instanceof String))
            return value;
        String s = ((String) value).trim();
        if (type == int.class || type == Integer.class) return Integer.valueOf(s);
        if (type == long.class || type == Long.class) return Long.valueOf(s);
        if (type == double.class || type == Double.class) return Double.valueOf(s);
        if (type == float.class || type == Float.class) return Float.valueOf(s);
        if (type == boolean.class || type == Boolean.class) return Boolean.valueOf(s);
        return value;
    }
}
