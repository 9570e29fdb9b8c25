// Stands in for the runtime's TabPane wrapper and its Tab wrapper.
package anywheresoftware.b4j.objects;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.layout.Pane;

public class TabPaneWrapper extends NodeWrapper<TabPane> {
	public TabWrapper LoadLayout(BA ba, String layout, String title) throws Exception {
		Pane p = new Pane();
		Tab t = new Tab(title, p);
		getObject().getTabs().add(t);
		PaneWrapper.loadLayout(ba, layout, p);
		return AbsObjectWrapper.ConvertToWrapper(new TabWrapper(), t);
	}

	public void setSelectedIndex(int index) {
		getObject().getSelectionModel().select(index);
	}

	public static class TabWrapper extends AbsObjectWrapper<Tab> {
		public String getText() {
			return getObject().getText();
		}
	}
}
