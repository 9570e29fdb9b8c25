// Stands in for the DialogsX class library: a modal 24-hour time picker.
package de.rwblinn.dialogsX;

import anywheresoftware.b4a.BA;

import javafx.scene.control.ButtonBar;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.scene.control.Label;
import javafx.scene.control.Spinner;
import javafx.scene.layout.HBox;

public class dialogsx {
	private String okText = "OK";

	public String _initialize(BA ba) {
		return "";
	}

	/** Text of the OK button of the next dialogs. */
	public String _setokbuttontext(String text) {
		okText = text;
		return "";
	}

	/** Blocks until answered; "HH:mm", or "" when cancelled. The last argument (always False in the callers) is not used. */
	public String _timepicker24dialog(String title, String header, int hour, int minute, boolean option) {
		Dialog<ButtonType> d = new Dialog<ButtonType>();
		d.setTitle(title);
		d.setHeaderText(header);
		Spinner<Integer> h = new Spinner<Integer>(0, 23, hour);
		Spinner<Integer> m = new Spinner<Integer>(0, 59, minute);
		ButtonType ok = new ButtonType(okText, ButtonBar.ButtonData.OK_DONE);
		d.getDialogPane().getButtonTypes().addAll(ok, ButtonType.CANCEL);
		d.getDialogPane().setContent(new HBox(5, h, new Label(":"), m));
		return d.showAndWait().filter(b -> b == ok).map(b -> String.format("%02d:%02d", h.getValue(), m.getValue())).orElse("");
	}
}
