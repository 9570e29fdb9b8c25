// Stands in for the runtime's menu wrappers: menu items, context menu and menu bar.
package anywheresoftware.b4j.objects;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

import javafx.scene.control.ContextMenu;
import javafx.scene.control.MenuBar;
import javafx.scene.control.MenuItem;

public class MenuItemWrapper<T extends MenuItem> extends AbsObjectWrapper<T> {
	public void Initialize(BA ba, String text, String eventName) {
		setObject(new MenuItem(text));
		NodeWrapper.attachEvents(ba, getObject(), eventName);
	}

	public String getText() {
		return getObject().getText();
	}

	public boolean getEnabled() {
		return !getObject().isDisable();
	}

	public void setEnabled(boolean enabled) {
		getObject().setDisable(!enabled);
	}

	public void setTag(Object tag) {
		getObject().setUserData(tag);
	}

	public static class ConcreteMenuItemWrapper extends MenuItemWrapper<MenuItem> {
	}

	public static class ContextMenuWrapper extends AbsObjectWrapper<ContextMenu> {
		public void Initialize(BA ba, String eventName) {
			setObject(new ContextMenu());
		}
	}

	public static class MenuBarWrapper extends NodeWrapper<MenuBar> {
	}
}
