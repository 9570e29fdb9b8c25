// Stands in for the runtime's FileChooserWrapper: a modal JavaFX FileChooser.
package anywheresoftware.b4j.objects;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.objects.collections.List;

import java.io.File;
import java.util.ArrayList;

import javafx.stage.FileChooser;

public class FileChooserWrapper extends AbsObjectWrapper<FileChooser> {
	public void Initialize() {
		setObject(new FileChooser());
	}

	public void setTitle(String title) {
		getObject().setTitle(title);
	}

	public void SetExtensionFilter(String name, List extensions) {
		ArrayList<String> ext = new ArrayList<String>();
		for (Object o : extensions.getObject())
			ext.add(String.valueOf(o));
		getObject().getExtensionFilters().setAll(new FileChooser.ExtensionFilter(name, ext));
	}

	/** The chosen file's absolute path, or "" when cancelled. */
	public String ShowOpen(Form owner) throws Exception {
		File f = getObject().showOpenDialog(owner.stage());
		return f == null ? "" : f.getAbsolutePath();
	}
}
