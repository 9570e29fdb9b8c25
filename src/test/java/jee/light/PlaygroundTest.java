/*
 * Tests that the playground controls send commands only to the lights chosen with their toggles.
 * The tests drive the JavaFX controls and handler methods directly, then read what each bulb
 * recorded in its lines. The helpers find a light's toggle by the row id of its IP, select a light
 * and wait for its set_power on, fire mouse events at node-local points, type real keys through
 * java.awt.Robot, and count matching lines. settle sends a stop_cf marker, so that counts taken
 * afterwards include every earlier command. cleanUp turns mouse sampling off and removes all
 * lights after each test, so each test starts the app and adds its own lights.
 */
package jee.light;

import static org.junit.jupiter.api.Assertions.*;

import javafx.event.Event;
import javafx.event.EventType;
import javafx.geometry.Point2D;
import javafx.scene.Node;
import javafx.scene.canvas.Canvas;
import javafx.scene.control.ToggleButton;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import com.github.kwhat.jnativehook.GlobalScreen;

class PlaygroundTest {
	/**
	 * Runs after every test, so that mouse sampling left on, or lights left added, cannot leak
	 * into the next test.
	 */
	@AfterEach
	void cleanUp() throws Exception {
		Fx.run(() -> {
			playground._mouse.setSelected(false);
			return null;
		});
		Fx.removeAllLights();
	}

	/** The playground toggle of the light with that IP (on the FX thread). */
	static ToggleButton toggle(String ip) {
		// The first element of the IP's row is the light's id, and each toggle carries that id as
		// user data. Both are compared as strings, so a number and its text still match.
		// findFirst().get() throws NoSuchElementException when no toggle has that id.
		Object id = Fx.row(ip)[0];
		return ((javafx.scene.layout.Pane) playground._pane1.getObject()).getChildren().stream()
				.filter(n -> String.valueOf(n.getUserData()).equals(String.valueOf(id))).map(n -> (ToggleButton) n).findFirst().get();
	}

	static void select(Fx.Bulb bulb, String ip, boolean on) throws Exception {
		Fx.run(() -> {
			toggle(ip).setSelected(on);
			return null;
		});
		// Only selecting waits for set_power on. Deselecting sends nothing that this helper checks
		// for.
		if (on)
			Fx.waitUntil("set_power on", () -> count(bulb, "\"set_power\",\"params\":[\"on\"") > 0);
	}

	/** Waits until every command sent so far reached the bulb (a stop_cf to the selected lights as a marker). */
	static void settle(Fx.Bulb bulb) throws Exception {
		// The count is taken before the marker is sent, so the wait below can only be satisfied by
		// the new stop_cf and not by an earlier one.
		long n = count(bulb, "stop_cf");
		Fx.run(() -> null);
		Fx.run(playground::_stopeffect_click);
		Fx.waitUntil("marker", () -> count(bulb, "stop_cf") > n);
	}

	static long count(Fx.Bulb bulb, String text) {
		// Counts lines rather than occurrences, so a line that matches twice still counts once.
		return bulb.lines.stream().filter(l -> l.contains(text)).count();
	}

	/** A user's mouse action on a node, at (x, y) of the node. */
	static void mouse(Node n, EventType<MouseEvent> type, double x, double y) throws Exception {
		Fx.run(() -> {
			// MouseEvent takes scene coordinates, and firing it at the node translates them back
			// to the node. Converting the node-local (x, y) to the scene first means the handlers
			// see exactly (x, y). The screen coordinates stay 0.
			Point2D p = n.localToScene(x, y);
			Event.fireEvent(n, new MouseEvent(type, p.getX(), p.getY(), 0, 0, MouseButton.PRIMARY, 1, false, false, false, false,
					type == MouseEvent.MOUSE_PRESSED, false, false, false, false, true, null));
			return null;
		});
	}

	@Test
	void chooseLightsAndSendToTheSelectedOnly() throws Exception {
		Fx.startApp();
		try (Fx.Bulb a = Fx.addLight("127.0.2.2", "Lamp A"); Fx.Bulb b = Fx.addLight("127.0.2.3", "Lamp B")) {
			Fx.run(playground::_stopeffect_click);
			Fx.run(playground::_slide_click);
			// A layoutX of 0 is taken as the sign that the slide has brought the lights pane into
			// place.
			Fx.waitUntil("the lights pane shown", () -> ((Node) playground._pane1.getObject()).getLayoutX() == 0);
			select(a, "127.0.2.2", true);
			assertTrue(Fx.on(() -> toggle("127.0.2.2").getText()).startsWith("\uf00c Lamp A"));
			Fx.run(playground::_stopeffect_click);
			Fx.run(playground::_btndefault_click);
			Fx.waitUntil("default and blink", () -> a.got("set_default") && a.got("start_cf"));
			Fx.run(playground::_btnon_click);
			// Two set_power on lines are expected: one from the selection and one from On. On also
			// turns music on with set_music 1.
			Fx.waitUntil("on with music", () -> a.got("\"set_music\",\"params\":[1") && count(a, "\"set_power\",\"params\":[\"on\"") == 2);
			// AsyncStreams' private conn field is read by reflection to wait for the light's music
			// connection, because the off command is then checked on the "(music)" line.
			java.lang.reflect.Field conn = anywheresoftware.b4a.randomaccessfile.AsyncStreams.class.getDeclaredField("conn");
			conn.setAccessible(true);
			int id = Integer.parseInt(String.valueOf(Fx.row("127.0.2.2")[0]));
			Fx.waitUntil("the music connection", () -> {
				try {
					return conn.get(devices._lights[id]._serverstream) != null;
				} catch (IllegalAccessException e) {
					throw new RuntimeException(e);
				}
			});
			Fx.run(playground::_btnoff_click);
			Fx.waitUntil("off, music off", () -> a.got("(music) <- {\"id\":1,\"method\":\"set_power\",\"params\":[\"off\"") && a.got("\"set_music\",\"params\":[0]"));
			// The stop click made before A was selected reached no light. The single stop_cf
			// therefore comes from the stop made while A was selected, and Default, On and Off add
			// none.
			assertEquals(1, count(a, "stop_cf"));
			// B was never selected, so none of the commands may reach it.
			assertFalse(b.got("stop_cf") || b.got("set_power") || b.got("set_default"));

			select(a, "127.0.2.2", false);
			assertEquals("Lamp A", Fx.on(() -> toggle("127.0.2.2").getText().trim()));
			select(b, "127.0.2.3", true);
			Fx.run(playground::_stopeffect_click);
			Fx.waitUntil("stop_cf on B", () -> b.got("stop_cf"));
			// With A deselected and B selected, the stop reaches B only, and A keeps its one
			// stop_cf.
			assertEquals(1, count(a, "stop_cf"));
		}
	}

	@Test
	void colourControlsSendToTheSelectedLight() throws Exception {
		Fx.startApp();
		try (Fx.Bulb a = Fx.addLight("127.0.2.4", "Lamp C")) {
			select(a, "127.0.2.4", true);
			Node bright = (Node) playground._sliderbrightness.getObject(), ct = (Node) playground._slidercolor.getObject();
			Fx.run(() -> {
				// The value is set before the press, so every repeat sent while the slider is held
				// carries 40.
				playground._sliderbrightness.setValue(40);
				return null;
			});
			mouse(bright, MouseEvent.MOUSE_PRESSED, 5, 5);
			// Two or more set_bright lines during one held press show that the command repeats.
			Fx.waitUntil("set_bright repeated", () -> count(a, "\"set_bright\",\"params\":[40,") >= 2);
			mouse(bright, MouseEvent.MOUSE_RELEASED, 5, 5);
			// settle after the release makes the count below include every repeat queued while the
			// slider was held.
			settle(a);
			long held = count(a, "\"set_bright\",\"params\":[40,");
			mouse(bright, MouseEvent.MOUSE_CLICKED, 5, 5);
			settle(a);
			// A click sends exactly one more set_bright with 40.
			assertEquals(held + 1, count(a, "\"set_bright\",\"params\":[40,"));

			Fx.run(() -> {
				playground._slidercolor.setValue(2000);
				return null;
			});
			// At 2000 K the track is coloured warm, so its style is expected to start with a red
			// part of 255.
			assertTrue(Fx.on(() -> ct.lookup(".track").getStyle()).startsWith("-fx-background-color:rgb(255,"));
			mouse(ct, MouseEvent.MOUSE_CLICKED, 5, 5);
			Fx.waitUntil("set_ct_abx", () -> a.got("\"set_ct_abx\",\"params\":[2000,"));

			Fx.run(() -> {
				playground._rtf.setText("255");
				playground._gtf.setText("0");
				playground._btf.setText("0");
				return null;
			});
			// 255, 0, 0 packs as 255 * 65536 = 16711680, the value expected in set_rgb.
			Fx.waitUntil("set_rgb red", () -> a.got("\"set_rgb\",\"params\":[16711680,"));

			Canvas field = Fx.on(() -> (Canvas) playground._hsvcolorpicker1._mbase.getChildren().get(0));
			double w = Fx.on(field::getWidth), h = Fx.on(field::getHeight);
			// Press, release and click at the canvas's horizontal middle and a quarter of its
			// height, as one user click.
			mouse(field, MouseEvent.MOUSE_PRESSED, w / 2, h / 4);
			mouse(field, MouseEvent.MOUSE_RELEASED, w / 2, h / 4);
			mouse(field, MouseEvent.MOUSE_CLICKED, w / 2, h / 4);
			Object[] hsv = Fx.on(playground._hsvcolorpicker1::_getselectedhsvcolor);
			// The hue is rounded as it is, and the saturation is scaled to percent before
			// rounding; for example, 0.75 gives "75", matching the set_hsv parameters. The
			// assertion below shows that a quarter of the way down the field selects a saturation
			// of 0.75.
			String hue = String.valueOf(Math.round((Double) hsv[0])), sat = String.valueOf(Math.round((Double) hsv[1] * 100));
			Fx.waitUntil("set_hsv", () -> a.got("\"set_hsv\",\"params\":[" + hue + "," + sat + ","));
			assertEquals(75, Integer.parseInt(sat));
			// The colour's value part is sent as a separate set_bright, as a percentage.
			Fx.waitUntil("set_bright of the value", () -> a.got("\"set_bright\",\"params\":[" + Math.round((Double) hsv[2] * 100) + ","));
		}
	}

	/**
	 * Created on the first call to type and reused afterwards.
	 */
	static java.awt.Robot keys;

	/** A key typed as a user does (XTest), so that it goes through the global key hook. */
	static void type(int vk) throws Exception {
		// Set before the Robot is created.
		System.setProperty("awt.robot.gtk", "false");
		if (keys == null)
			keys = new java.awt.Robot();
		Fx.run(() -> {
			((Node) playground._mouse.getObject()).requestFocus();
			return null;
		});
		keys.keyPress(vk);
		keys.keyRelease(vk);
	}

	@Test
	void mouseSamplingSendsTheScreenColourBetweenNAndJEachTimeMouseIsOn() throws Exception {
		Fx.startApp();
		try (Fx.Bulb a = Fx.addLight("127.0.2.5", "Lamp D")) {
			// The second round shows that sampling starts again after the toggle has been turned
			// off and on.
			for (int round = 0; round < 2; round++) {
				Fx.later(() -> {
					playground._mouse.setSelected(true);
					return null;
				});
				// In the first round no light is selected yet, so turning sampling on shows "No
				// Device selected", which is answered with OK before A is selected.
				if (round == 0) {
					assertEquals("No Device selected", Fx.answer("OK"));
					select(a, "127.0.2.5", true);
				}
				Fx.waitUntil("the key hook", GlobalScreen::isNativeHookRegistered);
				long before = count(a, "set_hsv");
				// the hook may take a moment to see keys after it registered: N again until sampling runs
				for (int i = 0; i < 20 && count(a, "set_hsv") < before + 2; i++) {
					type(java.awt.event.KeyEvent.VK_N);
					Thread.sleep(400);
				}
				// At least two new set_hsv lines show that sampling repeats, and set_bright
				// carries the sampled brightness.
				assertTrue(count(a, "set_hsv") >= before + 2 && a.got("\"set_bright\",\"params\":["), "round " + round);
				// J ends sampling. After a pause and settle, no set_hsv may arrive during the next
				// second.
				type(java.awt.event.KeyEvent.VK_J);
				Thread.sleep(700);
				settle(a);
				long n = count(a, "set_hsv");
				Thread.sleep(1000);
				assertEquals(n, count(a, "set_hsv"));
				Fx.run(() -> {
					playground._mouse.setSelected(false);
					return null;
				});
				// Turning the toggle off unregisters the native key hook.
				assertFalse(GlobalScreen.isNativeHookRegistered());
			}
			// the hook's handler asks to consume only its own keys (N, J), so other keys reach other programs
			java.lang.reflect.Constructor<butt.droid.nativeHook.JavaNativeKeyEvent> key = butt.droid.nativeHook.JavaNativeKeyEvent.class.getDeclaredConstructor(int.class);
			key.setAccessible(true);
			// The private int constructor is opened by reflection to build a key event for A. The
			// handler's false return means the key is not consumed.
			assertFalse(Fx.on(() -> playground._nh_nativekeypressed(key.newInstance(java.awt.event.KeyEvent.VK_A))));
		}
	}

	@Test
	void rgbFieldsTakeOnlyNumbersBelow256AndSendBlackAsOne() throws Exception {
		Fx.startApp();
		try (Fx.Bulb a = Fx.addLight("127.0.2.6", "Lamp E")) {
			select(a, "127.0.2.6", true);
			Fx.run(() -> {
				playground._rtf.setText("");
				playground._gtf.setText("");
				playground._btf.setText("");
				return null;
			});
			// The baseline is taken after the fields are emptied, so whatever empty fields sent is
			// not counted.
			long n = count(a, "set_rgb");
			Fx.run(() -> {
				playground._rtf.setText("0");
				playground._gtf.setText("0");
				playground._btf.setText("0");
				return null;
			});
			// All-zero fields are sent as colour value 1 rather than 0.
			Fx.waitUntil("black sent as 1", () -> a.got("\"set_rgb\",\"params\":[1,"));
			Fx.run(() -> {
				playground._rtf.setText("abc");
				playground._gtf.setText("300");
				playground._btf.setText("12.7");
				return null;
			});
			// A value of 12 means red 0, green 0, blue 12. So "abc" and "300" left red and green
			// at zero, and "12.7" became 12.
			Fx.waitUntil("blue 12", () -> a.got("\"set_rgb\",\"params\":[12,"));
			assertEquals(n + 4, count(a, "set_rgb"));
		}
	}
}
