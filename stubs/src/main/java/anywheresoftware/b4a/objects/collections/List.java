// Replaces the runtime's List: a wrapper over a live java.util.List.
package anywheresoftware.b4a.objects.collections;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

@SuppressWarnings({ "unchecked", "rawtypes" })
public class List extends AbsObjectWrapper<java.util.List<Object>> implements BA.IterableList {
	public void Initialize() {
		setObject(new ArrayList<Object>());
	}

	public void Add(Object item) {
		getObject().add(item);
	}

	public void AddAll(List other) {
		getObject().addAll(other.getObject());
	}

	public void Clear() {
		getObject().clear();
	}

	public Object Get(int index) {
		return getObject().get(index);
	}

	public int getSize() {
		return getObject().size();
	}

	public int IndexOf(Object item) {
		return getObject().indexOf(item);
	}

	public void InsertAt(int index, Object item) {
		getObject().add(index, item);
	}

	public void RemoveAt(int index) {
		getObject().remove(index);
	}

	public void Set(int index, Object item) {
		getObject().set(index, item);
	}

	public void Sort(boolean ascending) {
		Comparator c = Comparator.naturalOrder();
		Collections.sort((java.util.List) getObject(), ascending ? c : c.reversed());
	}
}
