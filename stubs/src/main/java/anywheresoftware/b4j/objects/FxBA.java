// Replaces the runtime's JavaFX BA: the BA of one module or class instance.
package anywheresoftware.b4j.objects;

import anywheresoftware.b4a.BA;

import javafx.application.Application;

public class FxBA extends BA {
	public static Application application;

	public FxBA(String packageName, String className, Object eventsTarget) {
		super(className, eventsTarget);
	}
}
