// Stand-in for the B4A runtime's Map: keeps insertion order and is reachable by index.
package anywheresoftware.b4a.objects.collections;

import anywheresoftware.b4a.AbsObjectWrapper;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class Map extends AbsObjectWrapper<Map.MyMap> {
	public static class MyMap extends LinkedHashMap<Object, Object> {
	}

	public void Initialize() {
		setObject(new MyMap());
	}

	public Object Put(Object key, Object value) {
		// Before Initialize this throws NullPointerException, unlike B4A, which reports an
		// uninitialized Map.
		return getObject().put(key, value);
	}

	public Object Get(Object key) {
		return getObject().get(key);
	}

	public int getSize() {
		return getObject().size();
	}

	public Object GetKeyAt(int index) {
		return new ArrayList<Object>(getObject().keySet()).get(index);
	}

	public Object GetValueAt(int index) {
		return new ArrayList<Object>(getObject().values()).get(index);
	}
}
