// Stands in for the runtime's message box result constants.
package anywheresoftware.b4j.objects;

public class DialogResponse {
	public static final int POSITIVE = -1, CANCEL = -3, NEGATIVE = -2;
}
