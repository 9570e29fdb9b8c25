// Replaces the runtime's Timer: raises <prefix>_Tick on the JavaFX thread while enabled.
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class Timer {
	private BA ba;
	private String eventName;
	/**
	 * Set only by Initialize in this stub, while the runtime's Timer also has a settable Interval
	 * property.
	 */
	private long interval;
	private ScheduledFuture<?> task;

	public void Initialize(BA ba, String eventName, long interval) {
		setEnabled(false);
		this.ba = ba;
		this.eventName = eventName.toLowerCase() + "_tick";
		this.interval = interval;
	}

	public synchronized boolean getEnabled() {
		return task != null;
	}

	public synchronized void setEnabled(boolean enabled) {
		if (enabled == (task != null))
			return;
		if (enabled) {
			task = Common.scheduler.scheduleAtFixedRate(() -> ba.postEvent(this, eventName), interval, interval, TimeUnit.MILLISECONDS);
		} else {
			task.cancel(false);
			task = null;
		}
	}
}
