// Stands in for the runtime's JFX helper: colours, message boxes, images, FontAwesome font, screens.
package anywheresoftware.b4j.objects;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.keywords.Common;

import java.util.Optional;

import javafx.scene.control.Alert;
import javafx.scene.control.ButtonBar.ButtonData;
import javafx.scene.control.ButtonType;
import javafx.scene.image.Image;
import javafx.scene.paint.Color;
import javafx.scene.paint.Paint;
import javafx.scene.text.Font;
import javafx.stage.Screen;

public class JFX {
	public static final ColorsHolder Colors = new ColorsHolder();
	public static final DialogResponse DialogResponse = new DialogResponse();
	public static final Alert.AlertType MSGBOX_CONFIRMATION = Alert.AlertType.CONFIRMATION;
	public static final Alert.AlertType MSGBOX_INFORMATION = Alert.AlertType.INFORMATION;
	static {
		Font.loadFont(JFX.class.getResourceAsStream("/de/jensd/fx/glyphs/fontawesome/fontawesome-webfont.ttf"), 12);
	}

	private static Alert alert(Form owner, String message, String title, Alert.AlertType type) {
		Alert a = new Alert(type, message);
		a.setTitle(title);
		a.setHeaderText(null);
		if (owner != null && owner.stage() != null && owner.stage().isShowing())
			a.initOwner(owner.stage());
		return a;
	}

	public void Msgbox(Form owner, String message, String title) {
		alert(owner, message, title, Alert.AlertType.INFORMATION).showAndWait();
	}

	public int Msgbox2(Form owner, String message, String title, String positive, String cancel, String negative,
			Alert.AlertType icon) {
		Alert a = alert(owner, message, title, icon);
		a.getButtonTypes().clear();
		ButtonType pos = new ButtonType(positive, ButtonData.OK_DONE), neg = new ButtonType(negative, ButtonData.NO);
		if (!positive.isEmpty())
			a.getButtonTypes().add(pos);
		if (!cancel.isEmpty())
			a.getButtonTypes().add(new ButtonType(cancel, ButtonData.CANCEL_CLOSE));
		if (!negative.isEmpty())
			a.getButtonTypes().add(neg);
		Optional<ButtonType> r = a.showAndWait();
		if (r.isPresent() && r.get() == pos)
			return anywheresoftware.b4j.objects.DialogResponse.POSITIVE;
		if (r.isPresent() && r.get() == neg)
			return anywheresoftware.b4j.objects.DialogResponse.NEGATIVE;
		return anywheresoftware.b4j.objects.DialogResponse.CANCEL;
	}

	public ImageViewWrapper.ImageWrapper LoadImage(String dir, String file) throws java.io.IOException {
		return AbsObjectWrapper.ConvertToWrapper(new ImageViewWrapper.ImageWrapper(), new Image(Common.File.GetUri(dir, file)));
	}

	public Font CreateFontAwesome(double size) {
		return Font.font("FontAwesome", size);
	}

	public void ShowExternalDocument(String uri) {
		FxBA.application.getHostServices().showDocument(uri);
	}

	public ScreenWrapper getPrimaryScreen() {
		return AbsObjectWrapper.ConvertToWrapper(new ScreenWrapper(), Screen.getPrimary());
	}

	public static class ColorsHolder {
		/**
		 * Only these six named colours exist here. The runtime's Colors also has others, such as
		 * Red and Blue.
		 */
		public static final Color Black = Color.BLACK, Gray = Color.GRAY, Green = Color.GREEN, LightGray = Color.LIGHTGRAY,
				Transparent = Color.TRANSPARENT, White = Color.WHITE;

		public static Color From32Bit(int argb) {
			return Color.rgb((argb >> 16) & 0xff, (argb >> 8) & 0xff, argb & 0xff, ((argb >>> 24) & 0xff) / 255.0);
		}

		public static Color RGB(int r, int g, int b) {
			return Color.rgb(r, g, b);
		}
	}

	public static class PaintWrapper extends AbsObjectWrapper<Paint> {
	}

	public static class ScreenWrapper extends AbsObjectWrapper<Screen> {
		public double getMinX() {
			return getObject().getBounds().getMinX();
		}

		public double getMinY() {
			return getObject().getBounds().getMinY();
		}

		public double getMaxX() {
			return getObject().getBounds().getMaxX();
		}

		public double getMaxY() {
			return getObject().getBounds().getMaxY();
		}
	}
}
