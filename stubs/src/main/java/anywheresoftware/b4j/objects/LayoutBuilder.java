// Stands in for the runtime's layout builder types that designer scripts receive.
package anywheresoftware.b4j.objects;

import java.util.HashMap;

import javafx.scene.Node;
import javafx.scene.layout.Region;

public class LayoutBuilder {
	public static class LayoutData {
		final HashMap<String, Node> nodes = new HashMap<String, Node>();

		public LayoutValues get(String name) {
			return new LayoutValues(nodes.get(name.toLowerCase()));
		}
	}

	public static class LayoutValues {
		private final Node node;

		LayoutValues(Node node) {
			this.node = node;
		}

		public double getPrefWidth() {
			Region r = (Region) node;
			return r.getPrefWidth() >= 0 ? r.getPrefWidth() : r.getWidth();
		}

		public void setLeft(double left) {
			node.setLayoutX(left);
		}
	}
}
