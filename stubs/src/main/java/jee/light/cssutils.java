// Stands in for the CSSUtils library module: sets background properties in a node's inline style.
package jee.light;

import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4j.objects.JFX;
import anywheresoftware.b4j.objects.NodeWrapper;

import java.util.regex.Pattern;

import javafx.scene.Node;
import javafx.scene.paint.Color;

public class cssutils {
	public static String _process_globals() {
		return "";
	}

	public static String _setbackgroundcolor(NodeWrapper.ConcreteNodeWrapper node, JFX.PaintWrapper color) {
		setStyleProperty(node.getObject(), "-fx-background-color", "#" + ((Color) color.getObject()).toString().substring(2));
		return "";
	}

	public static String _setbackgroundimage(NodeWrapper.ConcreteNodeWrapper node, String dir, String file) throws Exception {
		setStyleProperty(node.getObject(), "-fx-background-image", "url(\"" + Common.File.GetUri(dir, file) + "\")");
		return "";
	}

	/** Replaces the property in the inline style and keeps the other parts. */
	private static void setStyleProperty(Node node, String property, String value) {
		String rest = node.getStyle().replaceAll("(^|;)\\s*" + Pattern.quote(property) + "\\s*:[^;]*;?", "$1").trim();
		node.setStyle(rest + (rest.isEmpty() || rest.endsWith(";") ? "" : ";") + property + ": " + value + ";");
	}
}
