// Stands in for the NativeHook library's key event: the pressed key as a java.awt VK code.
package butt.droid.nativeHook;

public class JavaNativeKeyEvent {
	private final int keyCode;

	JavaNativeKeyEvent(int keyCode) {
		this.keyCode = keyCode;
	}

	public int getKeyCode() {
		return keyCode;
	}
}
