// Stands in for the runtime's MediaPlayerWrapper: plays a media URI with javafx.scene.media.
package anywheresoftware.b4j.objects;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

import javafx.scene.media.Media;
import javafx.scene.media.MediaPlayer;

public class MediaPlayerWrapper extends AbsObjectWrapper<MediaPlayer> {
	public void Initialize(BA ba, String eventName, String uri) {
		setObject(new MediaPlayer(new Media(uri)));
	}

	public void Play() {
		getObject().play();
	}

	/** -1 plays indefinitely. */
	public void setCycleCount(int count) {
		getObject().setCycleCount(count == -1 ? MediaPlayer.INDEFINITE : count);
	}

	public void Stop() {
		getObject().stop();
	}
}
