// Stands in for the runtime's WebView wrapper.
package anywheresoftware.b4j.objects;

import javafx.scene.web.WebView;

public class WebViewWrapper extends NodeWrapper<WebView> {
	public void LoadUrl(String url) {
		if (url.isEmpty())
			getObject().getEngine().loadContent("");
		else
			getObject().getEngine().load(url);
	}
}
