// Replaces the runtime's Map: an insertion-ordered map with index access.
package anywheresoftware.b4a.objects.collections;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class Map extends AbsObjectWrapper<Map.MyMap> {
	public static class MyMap extends LinkedHashMap<Object, Object> {
	}

	public void Initialize() {
		setObject(new MyMap());
	}

	public void Clear() {
		getObject().clear();
	}

	public boolean ContainsKey(Object key) {
		return getObject().containsKey(key);
	}

	public Object Get(Object key) {
		return getObject().get(key);
	}

	public Object GetKeyAt(int index) {
		return new ArrayList<Object>(getObject().keySet()).get(index);
	}

	public Object GetValueAt(int index) {
		return new ArrayList<Object>(getObject().values()).get(index);
	}

	public int getSize() {
		return getObject().size();
	}

	public Object Put(Object key, Object value) {
		return getObject().put(key, value);
	}

	public Object Remove(Object key) {
		return getObject().remove(key);
	}

	/** The keys in insertion order, as a snapshot. */
	public BA.IterableList Keys() {
		List l = new List();
		l.setObject(new ArrayList<Object>(getObject().keySet()));
		return l;
	}
}
