// Stands in for the runtime's Button wrapper and its ToggleButton and RadioButton wrappers.
package anywheresoftware.b4j.objects;

import anywheresoftware.b4a.BA;

import javafx.geometry.Pos;
import javafx.scene.control.ButtonBase;
import javafx.scene.control.ToggleButton;
import javafx.scene.text.Font;

public class ButtonWrapper extends NodeWrapper<ButtonBase> {
	public String getText() {
		return getObject().getText();
	}

	public void setText(String text) {
		getObject().setText(text);
	}

	public static class ToggleButtonWrapper extends ButtonWrapper {
		public void Initialize(BA ba, String eventName) {
			setObject(new ToggleButton());
			NodeWrapper.attachEvents(ba, getObject(), eventName);
		}

		public void setAlignment(String pos) {
			getObject().setAlignment(Pos.valueOf(pos));
		}

		public void setFont(Font font) {
			getObject().setFont(font);
		}

		public void setSelected(boolean selected) {
			((ToggleButton) getObject()).setSelected(selected);
		}
	}

	/**
	 * The inherited Initialize creates a ToggleButton, so a radio button built here is a plain
	 * ToggleButton. The runtime's RadioButton creates a JavaFX RadioButton.
	 */
	public static class RadioButtonWrapper extends ToggleButtonWrapper {
	}
}
