// Stands in for the runtime's text input wrappers (TextField, TextArea).
package anywheresoftware.b4j.objects;

import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.control.TextInputControl;

public class TextInputControlWrapper<T extends TextInputControl> extends NodeWrapper<T> {
	public String getText() {
		return getObject().getText();
	}

	public void setText(String text) {
		getObject().setText(text);
	}

	public static class TextAreaWrapper extends TextInputControlWrapper<TextArea> {
	}

	public static class TextFieldWrapper extends TextInputControlWrapper<TextField> {
	}
}
