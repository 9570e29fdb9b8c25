// Stands in for the runtime's base node wrapper: shared node members, the event attaching of views and animations.
package anywheresoftware.b4j.objects;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

import javafx.animation.FadeTransition;
import javafx.animation.KeyFrame;
import javafx.animation.KeyValue;
import javafx.animation.Timeline;
import javafx.event.Event;
import javafx.scene.Node;
import javafx.scene.control.ButtonBase;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.ListView;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuBar;
import javafx.scene.control.MenuItem;
import javafx.scene.control.Slider;
import javafx.scene.control.TabPane;
import javafx.scene.control.TableView;
import javafx.scene.control.TextInputControl;
import javafx.scene.control.ToggleButton;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Region;
import javafx.util.Duration;

public class NodeWrapper<T extends Node> extends AbsObjectWrapper<T> {
	private static final String BA_KEY = "b4j.ba", EVENT_KEY = "b4j.event";

	/** Attaches the events of a view (or menu item) for the subs that exist in ba under prefix. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static void attachEvents(BA ba, Object o, String prefix) {
		String p = prefix.toLowerCase();
		if (o instanceof MenuItem) {
			MenuItem mi = (MenuItem) o;
			if (ba.subExists(p + "_action"))
				mi.setOnAction(e -> ba.raiseEventOnFx(mi, p + "_action"));
			return;
		}
		Node n = (Node) o;
		attachMouse(ba, n, p);
		if (n instanceof ButtonBase && ba.subExists(p + "_click"))
			((ButtonBase) n).setOnAction(e -> ba.raiseEventOnFx(n, p + "_click"));
		if (n instanceof CheckBox && ba.subExists(p + "_checkedchange"))
			((CheckBox) n).selectedProperty().addListener((v, a, b) -> ba.raiseEventOnFx(n, p + "_checkedchange", b));
		if (n instanceof ToggleButton && ba.subExists(p + "_selectedchange"))
			((ToggleButton) n).selectedProperty().addListener((v, a, b) -> ba.raiseEventOnFx(n, p + "_selectedchange", b));
		if (n instanceof Slider && ba.subExists(p + "_valuechange"))
			((Slider) n).valueProperty().addListener((v, a, b) -> ba.raiseEventOnFx(n, p + "_valuechange", b.doubleValue()));
		if (n instanceof TextInputControl && ba.subExists(p + "_textchanged"))
			((TextInputControl) n).textProperty().addListener((v, a, b) -> ba.raiseEventOnFx(n, p + "_textchanged", a, b));
		if (n instanceof ListView && ba.subExists(p + "_selectedindexchanged"))
			((ListView) n).getSelectionModel().selectedIndexProperty()
					.addListener((v, a, b) -> ba.raiseEventOnFx(n, p + "_selectedindexchanged", ((Number) b).intValue()));
		if (n instanceof ChoiceBox && ba.subExists(p + "_selectedindexchanged")) {
			ChoiceBox cb = (ChoiceBox) n;
			cb.getSelectionModel().selectedIndexProperty().addListener((v, a, b) -> ba.raiseEventOnFx(n, p + "_selectedindexchanged",
					((Number) b).intValue(), ((Number) b).intValue() < 0 ? null : cb.getItems().get(((Number) b).intValue())));
		}
		if (n instanceof TableView && ba.subExists(p + "_selectedrowchanged")) {
			TableView tv = (TableView) n;
			tv.getSelectionModel().selectedIndexProperty().addListener((v, a, b) -> {
				int i = ((Number) b).intValue();
				ba.raiseEventOnFx(n, p + "_selectedrowchanged", i, i < 0 ? null : (Object[]) tv.getItems().get(i));
			});
		}
		if (n instanceof TabPane && ba.subExists(p + "_tabchanged"))
			((TabPane) n).getSelectionModel().selectedItemProperty().addListener((v, a, b) -> ba.raiseEventOnFx(n, p + "_tabchanged",
					AbsObjectWrapper.ConvertToWrapper(new TabPaneWrapper.TabWrapper(), b)));
		if (n instanceof MenuBar)
			for (Menu m : ((MenuBar) n).getMenus())
				attachMenu(ba, m, p);
		if (ba.subExists(p + "_focuschanged"))
			n.focusedProperty().addListener((v, a, b) -> ba.raiseEventOnFx(n, p + "_focuschanged", b));
	}

	private static void attachMenu(BA ba, Menu m, String p) {
		for (MenuItem mi : m.getItems()) {
			if (mi instanceof Menu)
				attachMenu(ba, (Menu) mi, p);
			else
				attachEvents(ba, mi, p);
		}
	}

	/** Mouse events of a node, and the BA and prefix its animations report to. */
	static void attachMouse(BA ba, Node n, String p) {
		n.getProperties().put(BA_KEY, ba);
		n.getProperties().put(EVENT_KEY, p);
		mouse(ba, n, p + "_mouseclicked", MouseEvent.MOUSE_CLICKED);
		mouse(ba, n, p + "_mousepressed", MouseEvent.MOUSE_PRESSED);
		mouse(ba, n, p + "_mousereleased", MouseEvent.MOUSE_RELEASED);
	}

	private static void mouse(BA ba, Node n, String sub, javafx.event.EventType<MouseEvent> type) {
		if (ba.subExists(sub))
			n.addEventHandler(type, e -> ba.raiseEventOnFx(n, sub, AbsObjectWrapper.ConvertToWrapper(new MouseEventWrapper(), e)));
	}

	private void animationCompleted() {
		Node n = getObject();
		BA ba = (BA) n.getProperties().get(BA_KEY);
		if (ba != null)
			ba.postEvent(n, n.getProperties().get(EVENT_KEY) + "_animationcompleted");
	}

	private Region region() {
		return (Region) getObject();
	}

	public double getWidth() {
		Region r = region();
		return r.getWidth() > 0 ? r.getWidth() : r.getPrefWidth();
	}

	public double getHeight() {
		Region r = region();
		return r.getHeight() > 0 ? r.getHeight() : r.getPrefHeight();
	}

	public double getLeft() {
		return getObject().getLayoutX();
	}

	public double getTop() {
		return getObject().getLayoutY();
	}

	public Object getTag() {
		return getObject().getUserData();
	}

	public void setTag(Object tag) {
		getObject().setUserData(tag);
	}

	public void setAlpha(double alpha) {
		getObject().setOpacity(alpha);
	}

	public void SetAlphaAnimated(int ms, double alpha) {
		if (ms <= 0) {
			setAlpha(alpha);
			animationCompleted();
			return;
		}
		FadeTransition f = new FadeTransition(Duration.millis(ms), getObject());
		f.setToValue(alpha);
		f.setOnFinished(e -> animationCompleted());
		f.play();
	}

	public void SetLayoutAnimated(int ms, double left, double top, double width, double height) {
		Region r = region();
		Timeline t = new Timeline(new KeyFrame(Duration.millis(Math.max(ms, 1)), new KeyValue(r.layoutXProperty(), left),
				new KeyValue(r.layoutYProperty(), top), new KeyValue(r.prefWidthProperty(), width), new KeyValue(r.prefHeightProperty(), height)));
		t.setOnFinished(e -> animationCompleted());
		t.play();
	}

	public void setEnabled(boolean enabled) {
		getObject().setDisable(!enabled);
	}

	public void setPrefWidth(double w) {
		region().setPrefWidth(w);
	}

	public void setPrefHeight(double h) {
		region().setPrefHeight(h);
	}

	public void setVisible(boolean visible) {
		getObject().setVisible(visible);
	}

	public static class ConcreteNodeWrapper extends NodeWrapper<Node> {
	}

	public static class ConcreteEventWrapper extends AbsObjectWrapper<Event> {
		public void Consume() {
			getObject().consume();
		}
	}

	public static class MouseEventWrapper extends AbsObjectWrapper<MouseEvent> {
		public boolean getSecondaryButtonPressed() {
			return getObject().getButton() == MouseButton.SECONDARY;
		}
	}
}
