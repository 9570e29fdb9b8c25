// Stands in for the Threading library: runs a module sub on a new thread and reports its end.
package anywheresoftware.b4a.agraham.threading;

import anywheresoftware.b4a.BA;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Threading {
	private BA ba;
	private String prefix;

	public void Initialise(BA ba, String prefix) {
		this.ba = ba;
		this.prefix = prefix;
	}

	public boolean IsInitialized() {
		return ba != null;
	}

	/** Runs sub of ba's module on a daemon thread with args, then raises prefix_Ended(success, error) on the JavaFX thread. */
	public boolean Start(Object target, String sub, Object[] args) {
		Method m = ba.htSubs.get(sub.toLowerCase());
		Thread t = new Thread(() -> {
			String error = "";
			try {
				if (m == null)
					throw new NoSuchMethodException(sub);
				m.invoke(ba.eventsTarget, args);
			} catch (InvocationTargetException e) {
				error = String.valueOf(e.getCause());
			} catch (Exception e) {
				error = e.toString();
			}
			ba.postEvent(this, prefix + "_Ended", error.isEmpty(), error);
		}, sub);
		t.setDaemon(true);
		t.start();
		return true;
	}
}
