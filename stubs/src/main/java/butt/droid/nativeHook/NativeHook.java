// Stands in for the NativeHook library: a global key hook on jnativehook, raising its events on the JavaFX thread.
package butt.droid.nativeHook;

import anywheresoftware.b4a.BA;

import com.github.kwhat.jnativehook.GlobalScreen;
import com.github.kwhat.jnativehook.keyboard.NativeKeyEvent;
import com.github.kwhat.jnativehook.keyboard.SwingKeyAdapter;

import java.util.logging.Level;
import java.util.logging.Logger;

public class NativeHook {
	/** Kept so that the quieter level stays on the library's logger. */
	private static final Logger log = Logger.getLogger(GlobalScreen.class.getPackage().getName());
	private BA ba;
	private String prefix;
	private SwingKeyAdapter listener;

	/** prefix: event prefix; module: the module Class (or class instance) whose subs get the events. */
	public void Initialize(String prefix, Object module) {
		this.prefix = prefix;
		ba = BA.findBA(module);
		log.setLevel(Level.WARNING);
	}

	/** Registers the hook; key presses raise prefix_NativeKeyPressed(JavaNativeKeyEvent) with the AWT VK code. */
	public void startNativeKeyListener() {
		try {
			GlobalScreen.setEventDispatcher(null); // an unregister shut the last one down; register makes a new one
			GlobalScreen.registerNativeHook();
		} catch (Throwable e) {
			System.out.println("Native key hook not available: " + e);
			return;
		}
		if (listener == null) {
			listener = new SwingKeyAdapter() {
				@Override
				public void nativeKeyPressed(NativeKeyEvent e) {
					ba.postEvent(NativeHook.this, prefix + "_NativeKeyPressed", new JavaNativeKeyEvent(getJavaKeyEvent(e).getKeyCode()));
				}
			};
			GlobalScreen.addNativeKeyListener(listener);
		}
	}

	/** Keys always reach the other programs: the X11 hook of jnativehook cannot consume them, so the subs' result is not used. */
	public void EnableEventConsumption() {
	}

	public void unregisterNativeHook() {
		try {
			if (GlobalScreen.isNativeHookRegistered())
				GlobalScreen.unregisterNativeHook();
		} catch (Throwable e) {
			System.out.println("Native key hook: " + e);
		}
		ba.postEvent(this, prefix + "_Unregistered");
	}
}
