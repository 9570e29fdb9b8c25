// Stands in for the runtime's ChoiceBox wrapper.
package anywheresoftware.b4j.objects;

import anywheresoftware.b4a.objects.collections.List;

import javafx.scene.control.ChoiceBox;

public class ChoiceBoxWrapper extends NodeWrapper<ChoiceBox<Object>> {
	public List getItems() {
		List l = new List();
		l.setObject(getObject().getItems());
		return l;
	}

	public void setSelectedIndex(int index) {
		getObject().getSelectionModel().select(index);
	}
}
