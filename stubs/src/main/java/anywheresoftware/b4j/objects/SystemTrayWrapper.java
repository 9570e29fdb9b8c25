// Stands in for the runtime's SystemTrayWrapper: the desktop tray (java.awt.SystemTray) and its icons.
package anywheresoftware.b4j.objects;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;

import java.awt.SystemTray;
import java.awt.TrayIcon;

import javafx.embed.swing.SwingFXUtils;
import javafx.scene.image.Image;

public class SystemTrayWrapper {
	/** Read by name through JavaObject.GetField("st"). */
	private SystemTray st;

	public boolean getSupported() {
		return SystemTray.isSupported();
	}

	public void Initialize() {
		st = SystemTray.getSystemTray();
	}

	public void AddTrayIcon(TrayIconWrapper icon) throws Exception {
		st.add(icon.icon);
	}

	public static class TrayIconWrapper {
		private TrayIcon icon;

		/** The JavaFX image becomes the AWT icon image; the (empty) menu list is not used. */
		public void Initialize(BA ba, String eventName, Object image, List menuItems) {
			icon = new TrayIcon(SwingFXUtils.fromFXImage((Image) image, null));
			icon.setImageAutoSize(true);
		}
	}
}
