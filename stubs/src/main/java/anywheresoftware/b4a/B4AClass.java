// Replaces the runtime's class-module base: a class instance with its own BA.
package anywheresoftware.b4a;

public interface B4AClass {
	public static class ImplB4AClass {
		public BA ba;

		public boolean IsInitialized() {
			return ba != null;
		}
	}
}
