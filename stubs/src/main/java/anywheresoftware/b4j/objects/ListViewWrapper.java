// Stands in for the runtime's ListView wrapper (items may be Strings or Nodes; Nodes show as the cell graphic).
package anywheresoftware.b4j.objects;

import anywheresoftware.b4a.objects.collections.List;

import javafx.scene.control.ListView;

public class ListViewWrapper extends NodeWrapper<ListView<Object>> {
	public List getItems() {
		List l = new List();
		l.setObject(getObject().getItems());
		return l;
	}

	public int getSelectedIndex() {
		return getObject().getSelectionModel().getSelectedIndex();
	}

	public Object getSelectedItem() {
		return getObject().getSelectionModel().getSelectedItem();
	}

	public void setSelectedIndex(int index) {
		getObject().getSelectionModel().select(index);
	}
}
