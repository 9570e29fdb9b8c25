// Stands in for the runtime's ImageView wrapper and its Image wrapper.
package anywheresoftware.b4j.objects;

import anywheresoftware.b4a.AbsObjectWrapper;

import java.io.InputStream;

import javafx.scene.image.Image;
import javafx.scene.image.ImageView;

public class ImageViewWrapper extends NodeWrapper<ImageView> {
	public static class ImageWrapper extends AbsObjectWrapper<Image> {
		public void Initialize2(InputStream in) {
			setObject(new Image(in));
		}

		public int GetPixel(int x, int y) {
			return getObject().getPixelReader().getArgb(x, y);
		}
	}
}
