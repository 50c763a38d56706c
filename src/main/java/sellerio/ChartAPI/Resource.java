/*
 * Keeps int names, values and optional arguments in three parallel vectors aligned by index. add
 * appends to all three and clear empties all three, so index i always describes one entry.
 */
package sellerio.ChartAPI;

import java.util.Vector;

/** 
  The <code>Resource</code> class is obsolete. It stores name value pairs,
   each with an optional argument.
 */

@Deprecated
public class Resource {
	Vector<Integer> vec_name = new Vector<Integer>();
	
	Vector<Object> vec_value = new Vector<Object>();

	Vector<Object> vec_arg = new Vector<Object>();

	public void clear() {
		vec_name.removeAllElements();
		vec_value.removeAllElements();
		vec_arg.removeAllElements();
	}

	public void add(int name, Object value) {
		add(name,value,null);
	}

	public void add(int name, Object value, Object arg) {
		vec_name.addElement(name);
		vec_value.addElement(value);
		vec_arg.addElement(arg);
	}

	public Object get(int name) {
		int i = findName(name);
		if (i<0) return null;
		return vec_value.elementAt(i);
	}

	/**
	 * A linear scan returns the first matching index, so later duplicates are never seen; -1 means
	 * absent, and get then returns null.
	 */
	int findName(int name) {
		for(int i=0;i<vec_name.size();i++) {
			if (name == vec_name.elementAt(i).intValue())
				return i;
		}
		return -1;
	}
}
