// Stands in for the runtime's Slider wrapper.
package anywheresoftware.b4j.objects;

import javafx.scene.control.Slider;

public class SliderWrapper extends NodeWrapper<Slider> {
	public double getValue() {
		return getObject().getValue();
	}

	public void setValue(double value) {
		getObject().setValue(value);
	}
}
