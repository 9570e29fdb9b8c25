// Stands in for the runtime's Canvas wrapper.
package anywheresoftware.b4j.objects;

import javafx.scene.canvas.Canvas;

public class CanvasWrapper extends NodeWrapper<Canvas> {
}
