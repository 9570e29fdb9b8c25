// Stands in for the AWTRobot library: screen capture, pixel colour and mouse position through java.awt.Robot.
package butt.droid.awtRobot;

import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

public class AWTRobot {
	private Robot robot;
	private Rectangle rect = new Rectangle(0, 0, 1, 1);

	/** Made on first use, so that creating the object needs no display. */
	private Robot robot() throws Exception {
		if (robot == null) {
			// reads the screen through X11, not GTK: GTK's screenshot blocks when called on the JavaFX thread
			System.setProperty("awt.robot.gtk", "false");
			robot = new Robot();
		}
		return robot;
	}

	public void ScreenCurrentRectangleSetAsArbitrary(int x, int y, int width, int height) {
		rect = new Rectangle(x, y, width, height);
	}

	/** The current rectangle as PNG bytes. */
	public byte[] ScreenCaptureAsByteArray() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(robot().createScreenCapture(rect), "png", out);
		return out.toByteArray();
	}

	/** ARGB colour of the screen pixel. */
	public int ScreenPixelColorGetAt(int x, int y) throws Exception {
		return robot().getPixelColor(x, y).getRGB();
	}

	public int[] RobotMouseCurrentLocation() {
		Point p = MouseInfo.getPointerInfo().getLocation();
		return new int[] { p.x, p.y };
	}
}
