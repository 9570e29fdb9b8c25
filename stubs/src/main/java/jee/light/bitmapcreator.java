// Stands in for the BitmapCreator library module: an ARGB pixel buffer filled from a bitmap.
package jee.light;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.B4XViewWrapper;

import javafx.scene.image.Image;
import javafx.scene.image.PixelFormat;

public class bitmapcreator {
	public int _mwidth;
	public int _mheight;
	private int[] pixels;

	public String _initialize(BA ba, int width, int height) {
		_mwidth = width;
		_mheight = height;
		pixels = new int[width * height];
		return "";
	}

	/** Copies the bitmap into the buffer from the top left; a smaller bitmap leaves the rest unchanged. */
	public String _copypixelsfrombitmap(B4XViewWrapper.B4XBitmapWrapper bitmap) {
		Image img = bitmap.getObject();
		int w = Math.min(_mwidth, (int) img.getWidth()), h = Math.min(_mheight, (int) img.getHeight());
		img.getPixelReader().getPixels(0, 0, w, h, PixelFormat.getIntArgbInstance(), pixels, 0, _mwidth);
		return "";
	}

	/** ARGB colour at (x, y). */
	public int _getcolor(int x, int y) {
		return pixels[y * _mwidth + x];
	}
}
