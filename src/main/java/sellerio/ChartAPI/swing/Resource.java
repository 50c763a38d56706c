/*
 * Keeps parallel vectors of equal length that store an int key, a value and an optional argument
 * for each entry. Duplicate keys are allowed. get returns the value of the earliest matching
 * entry, or null when no key matches, which looks the same as a stored null value.
 */
package sellerio.ChartAPI.swing;

import java.util.Vector;

@Deprecated
 public class Resource {

    Vector<Integer> vec_name= new Vector<Integer>();
    Vector<Object> vec_value= new Vector<Object>();
    Vector<Object> vec_arg= new Vector<Object>();

    public void clear(){
        vec_name.removeAllElements();
        vec_value.removeAllElements();
        vec_arg.removeAllElements();
    }

    public void add(int name, Object value){
        add(name,value,null);
    }

    public void add(int name, Object value, Object arg){
        vec_name.addElement(Integer.valueOf(name));
        vec_value.addElement(value);
        vec_arg.addElement(arg);
    }

    public Object get(int name){
        int i=findName(name);
    	if (i<0)
	    return null;
        return vec_value.elementAt(i);
    }

    /**
     * Scans linearly from index 0, so for a repeated key the first entry added wins.
     */
    int findName(int name){
	for(int i=0;i<vec_name.size();i++)
            if (name == vec_name.elementAt(i).intValue())
                return i;
        return -1;
    }

}
