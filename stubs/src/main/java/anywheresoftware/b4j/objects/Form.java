// Stands in for the runtime's Form: a Stage with a Scene whose root is a Pane.
package anywheresoftware.b4j.objects;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;

import javafx.application.Platform;
import javafx.scene.Scene;
import javafx.scene.image.Image;
import javafx.scene.layout.Background;
import javafx.scene.layout.BackgroundFill;
import javafx.scene.layout.Pane;
import javafx.scene.paint.Paint;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

public class Form {
	private Stage stage;
	private Pane root;

	public void Initialize(BA ba, String eventName, double width, double height) {
		initWith(ba, new Stage(), eventName, width, height);
	}

	public void initWithStage(BA ba, Stage stage, double width, double height) {
		initWith(ba, stage, "mainform", width, height);
	}

	private void initWith(BA ba, Stage stage, String eventName, double width, double height) {
		Platform.setImplicitExit(false);
		String p = eventName.toLowerCase();
		this.stage = stage;
		root = new Pane();
		root.setPrefSize(width, height);
		stage.setScene(new Scene(root, width, height));
		NodeWrapper.attachMouse(ba, root, p);
		if (ba.subExists(p + "_closerequest"))
			stage.setOnCloseRequest(e -> ba.raiseEventOnFx(stage, p + "_closerequest",
					AbsObjectWrapper.ConvertToWrapper(new NodeWrapper.ConcreteEventWrapper(), e)));
		if (ba.subExists(p + "_closed"))
			stage.setOnHidden(e -> ba.raiseEventOnFx(stage, p + "_closed"));
		if (ba.subExists(p + "_focuschanged"))
			stage.focusedProperty().addListener((v, a, b) -> ba.raiseEventOnFx(stage, p + "_focuschanged", b));
	}

	Stage stage() {
		return stage;
	}

	public void Show() {
		stage.show();
	}

	public void ShowAndWait() {
		stage.showAndWait();
	}

	public void Close() {
		stage.close();
	}

	public PaneWrapper.ConcretePaneWrapper getRootPane() {
		return AbsObjectWrapper.ConvertToWrapper(new PaneWrapper.ConcretePaneWrapper(), root);
	}

	public List getStylesheets() {
		List l = new List();
		l.setObject(stage.getScene().getStylesheets());
		return l;
	}

	public void SetFormStyle(String style) {
		stage.initStyle(StageStyle.valueOf(style));
	}

	public void SetOwner(Form owner) {
		stage.initOwner(owner.stage);
	}

	public void setTitle(String title) {
		stage.setTitle(title);
	}

	public void setIcon(Image icon) {
		stage.getIcons().add(icon);
	}

	public void setResizable(boolean b) {
		stage.setResizable(b);
	}

	public void setAlwaysOnTop(boolean b) {
		stage.setAlwaysOnTop(b);
	}

	public void setBackColor(Paint p) {
		stage.getScene().setFill(p);
		root.setBackground(new Background(new BackgroundFill(p, null, null)));
	}

	public double getWindowLeft() {
		return stage.getX();
	}

	public void setWindowLeft(double x) {
		stage.setX(x);
	}

	public double getWindowTop() {
		return stage.getY();
	}

	public void setWindowTop(double y) {
		stage.setY(y);
	}

	public double getWindowWidth() {
		return stage.getWidth();
	}

	public void setWindowWidth(double w) {
		stage.setWidth(w);
	}

	public double getWindowHeight() {
		return stage.getHeight();
	}

	public void setWindowHeight(double h) {
		stage.setHeight(h);
	}
}
