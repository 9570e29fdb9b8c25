// Stands in for the runtime's Shell: only the type and Initialize; the program never runs the command.
package anywheresoftware.b4j.objects;

import anywheresoftware.b4a.objects.collections.List;

public class Shell {
	public void Initialize(String eventName, String executable, List args) {
	}
}
