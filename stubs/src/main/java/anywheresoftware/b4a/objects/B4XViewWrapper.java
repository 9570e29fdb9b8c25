// Stands in for the runtime's B4XViewWrapper, here only the holder of B4XBitmapWrapper (a JavaFX Image).
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.AbsObjectWrapper;

import javafx.scene.image.Image;
import javafx.scene.image.PixelFormat;
import javafx.scene.image.WritableImage;

public class B4XViewWrapper {
	public static class B4XBitmapWrapper extends AbsObjectWrapper<Image> {
		/** A new bitmap scaled to width x height (fitted inside when keepAspectRatio) by averaging the source pixels; works off the JavaFX thread. */
		public B4XBitmapWrapper Resize(int width, int height, boolean keepAspectRatio) {
			Image img = getObject();
			int sw = (int) img.getWidth(), sh = (int) img.getHeight();
			if (keepAspectRatio) {
				double s = Math.min((double) width / sw, (double) height / sh);
				width = Math.max(1, (int) Math.round(sw * s));
				height = Math.max(1, (int) Math.round(sh * s));
			}
			int[] src = new int[sw * sh];
			img.getPixelReader().getPixels(0, 0, sw, sh, PixelFormat.getIntArgbInstance(), src, 0, sw);
			int[] dst = new int[width * height];
			for (int y = 0; y < height; y++) {
				int y0 = (int) ((long) y * sh / height), y1 = Math.max(y0 + 1, (int) ((long) (y + 1) * sh / height));
				for (int x = 0; x < width; x++) {
					int x0 = (int) ((long) x * sw / width), x1 = Math.max(x0 + 1, (int) ((long) (x + 1) * sw / width));
					long a = 0, r = 0, g = 0, b = 0;
					for (int yy = y0; yy < y1; yy++)
						for (int xx = x0; xx < x1; xx++) {
							int p = src[yy * sw + xx];
							a += p >>> 24;
							r += (p >> 16) & 0xff;
							g += (p >> 8) & 0xff;
							b += p & 0xff;
						}
					long n = (long) (y1 - y0) * (x1 - x0);
					dst[y * width + x] = (int) (a / n) << 24 | (int) (r / n) << 16 | (int) (g / n) << 8 | (int) (b / n);
				}
			}
			WritableImage out = new WritableImage(width, height);
			out.getPixelWriter().setPixels(0, 0, width, height, PixelFormat.getIntArgbInstance(), dst, 0, width);
			return AbsObjectWrapper.ConvertToWrapper(new B4XBitmapWrapper(), out);
		}
	}
}
