// Stands in for the runtime's Label wrapper.
package anywheresoftware.b4j.objects;

import anywheresoftware.b4a.BA;

import javafx.scene.control.Label;
import javafx.scene.paint.Paint;
import javafx.scene.text.Font;

public class LabelWrapper extends NodeWrapper<Label> {
	public void Initialize(BA ba, String eventName) {
		setObject(new Label());
		NodeWrapper.attachEvents(ba, getObject(), eventName);
	}

	public void setText(String text) {
		getObject().setText(text);
	}

	public void setTextColor(Paint p) {
		getObject().setTextFill(p);
	}

	public void setTextSize(double size) {
		Font f = getObject().getFont();
		getObject().setFont(Font.font(f.getFamily(), size));
	}
}
