// Stands in for the runtime's Pane wrapper, with LoadLayout (FXML layouts from the Files/ classpath folder).
package anywheresoftware.b4j.objects;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.Map;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

import javafx.fxml.FXMLLoader;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.Label;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuBar;
import javafx.scene.control.MenuItem;
import javafx.scene.control.RadioButton;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.SplitPane;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.control.TableView;
import javafx.scene.control.ToggleGroup;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Region;
import javafx.stage.Stage;

public class PaneWrapper<T extends Pane> extends NodeWrapper<T> {
	public void AddNode(Node node, double left, double top, double width, double height) {
		getObject().getChildren().add(node);
		node.setLayoutX(left);
		node.setLayoutY(top);
		if (node instanceof Region)
			((Region) node).setPrefSize(width, height);
	}

	public void RemoveAllNodes() {
		getObject().getChildren().clear();
	}

	public void LoadLayout(BA ba, String name) throws Exception {
		loadLayout(ba, name, getObject());
	}

	static void loadLayout(BA ba, String name, Pane target) throws Exception {
		// Unlike the runtime, whose LoadLayout reads the .bjl layout files that its visual
		// designer saves, this stub reads an FXML resource.
		FXMLLoader loader = new FXMLLoader(PaneWrapper.class.getResource("/Files/" + name + ".fxml"));
		Parent root = loader.load();
		if (root instanceof Region) {
			((Region) root).prefWidthProperty().bind(target.widthProperty());
			((Region) root).prefHeightProperty().bind(target.heightProperty());
		}
		target.getChildren().add(root);
		Object title = root.getProperties().get("title");
		if (title != null && target.getScene() != null && target.getScene().getRoot() == target
				&& target.getScene().getWindow() instanceof Stage)
			((Stage) target.getScene().getWindow()).setTitle(String.valueOf(title));
		ArrayList<Object> all = new ArrayList<Object>();
		walk(root, all);
		HashMap<Parent, ToggleGroup> groups = new HashMap<Parent, ToggleGroup>();
		for (Object o : all) {
			if (o instanceof RadioButton && ((RadioButton) o).getToggleGroup() == null)
				((RadioButton) o).setToggleGroup(groups.computeIfAbsent(((RadioButton) o).getParent(), k -> new ToggleGroup()));
			if (o instanceof TableView)
				TableViewWrapper.setCellFactories((TableView<?>) o);
		}
		Class<?> cls = ba.eventsTarget != null ? ba.eventsTarget.getClass() : Class.forName(ba.className);
		LayoutBuilder.LayoutData data = new LayoutBuilder.LayoutData();
		for (Object o : all) {
			String id = o instanceof Node ? ((Node) o).getId() : o instanceof MenuItem ? ((MenuItem) o).getId() : o instanceof Tab ? ((Tab) o).getId() : null;
			if (id == null)
				continue;
			java.util.Map<Object, Object> props = o instanceof Node ? ((Node) o).getProperties()
					: o instanceof MenuItem ? ((MenuItem) o).getProperties() : ((Tab) o).getProperties();
			Object ev = props.get("eventName");
			String eventName = (ev != null ? ev.toString() : id).toLowerCase();
			Field f = findField(cls, "_" + id.toLowerCase());
			if (props.get("customType") != null) {
				Object custom = createCustomView(ba, (Pane) o, String.valueOf(props.get("customType")), eventName, props);
				if (f != null)
					f.set(ba.eventsTarget, custom);
				continue;
			}
			if (o instanceof Node) {
				data.nodes.put(id.toLowerCase(), (Node) o);
				if (props.get("tag") != null)
					((Node) o).setUserData(props.get("tag"));
			}
			if (o instanceof Node || o instanceof MenuItem)
				NodeWrapper.attachEvents(ba, o, eventName);
			if (f != null && AbsObjectWrapper.class.isAssignableFrom(f.getType())) {
				AbsObjectWrapper<?> w = (AbsObjectWrapper<?>) f.getType().getDeclaredConstructor().newInstance();
				w.setObject(o);
				f.set(ba.eventsTarget, w);
			}
		}
		runDesignerScript(name, data, target);
	}

	private static Field findField(Class<?> cls, String name) {
		try {
			Field f = cls.getDeclaredField(name);
			f.setAccessible(true);
			return f;
		} catch (NoSuchFieldException e) {
			return null;
		}
	}

	private static void walk(Object o, ArrayList<Object> all) {
		all.add(o);
		if (o instanceof TabPane)
			for (Tab t : ((TabPane) o).getTabs())
				walk(t, all);
		else if (o instanceof Tab && ((Tab) o).getContent() != null)
			walk(((Tab) o).getContent(), all);
		else if (o instanceof SplitPane)
			for (Node n : ((SplitPane) o).getItems())
				walk(n, all);
		else if (o instanceof ScrollPane && ((ScrollPane) o).getContent() != null)
			walk(((ScrollPane) o).getContent(), all);
		else if (o instanceof MenuBar)
			for (Menu m : ((MenuBar) o).getMenus())
				walk(m, all);
		else if (o instanceof Menu)
			for (MenuItem mi : ((Menu) o).getItems())
				walk(mi, all);
		else if (o instanceof Parent)
			for (Node n : ((Parent) o).getChildrenUnmodifiable())
				walk(n, all);
	}

	private static Object createCustomView(BA ba, Pane base, String type, String eventName, java.util.Map<Object, Object> props)
			throws Exception {
		Class<?> c = Class.forName(type);
		Object custom = c.getDeclaredConstructor().newInstance();
		Object callback = ba.eventsTarget != null ? ba.eventsTarget : Class.forName(ba.className);
		method(c, "_initialize").invoke(custom, ba, callback, eventName);
		LabelWrapper lbl = AbsObjectWrapper.ConvertToWrapper(new LabelWrapper(), new Label());
		Map m = new Map();
		m.Initialize();
		m.getObject().putAll(props);
		method(c, "_designercreateview").invoke(custom, base, lbl, m);
		return custom;
	}

	private static Method method(Class<?> c, String name) throws NoSuchMethodException {
		for (Method m : c.getMethods())
			if (m.getName().equals(name))
				return m;
		throw new NoSuchMethodException(c.getName() + "." + name);
	}

	private static void runDesignerScript(String name, LayoutBuilder.LayoutData data, Pane target) throws Exception {
		Method m;
		try {
			m = Class.forName("jee.light.designerscripts.LS_" + name.toLowerCase().replaceAll("[^a-z0-9]", "_"))
					.getMethod("LS_general", LayoutBuilder.LayoutData.class, int.class, int.class, float.class);
		} catch (ClassNotFoundException e) {
			return;
		}
		Runnable run = () -> {
			try {
				m.invoke(null, data, (int) (target.getWidth() > 0 ? target.getWidth() : target.getPrefWidth()),
						(int) (target.getHeight() > 0 ? target.getHeight() : target.getPrefHeight()), 1f);
			} catch (Exception e) {
				BA.printException(e, true);
			}
		};
		run.run();
		target.widthProperty().addListener((v, a, b) -> run.run());
		target.heightProperty().addListener((v, a, b) -> run.run());
	}

	public static class ConcretePaneWrapper extends PaneWrapper<Pane> {
	}
}
