// Stands in for the runtime's CheckBox wrapper.
package anywheresoftware.b4j.objects;

import javafx.scene.control.CheckBox;

public class CheckboxWrapper extends NodeWrapper<CheckBox> {
	public boolean getChecked() {
		return getObject().isSelected();
	}

	public void setChecked(boolean checked) {
		getObject().setSelected(checked);
	}
}
