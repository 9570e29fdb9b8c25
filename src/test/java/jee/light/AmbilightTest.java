package jee.light;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.TabPane;
import javafx.scene.control.TableView;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.paint.Color;
import javafx.scene.web.WebView;
import javafx.stage.Stage;
import javafx.stage.StageStyle;
import javafx.stage.Window;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class AmbilightTest {
	/**
	 * Shared by every test; freshLogs empties their logs so that got() and count() see only the
	 * current test's traffic.
	 */
	static Fx.Bulb a, b;
	/**
	 * Windows opened by cover(); stop closes them after each test.
	 */
	final List<Stage> covers = new ArrayList<Stage>();

	@BeforeAll
	static void lights() throws Exception {
		Fx.startApp();
		a = Fx.addLight("127.0.6.2", "Amb A");
		b = Fx.addLight("127.0.6.3", "Amb B");
	}

	@BeforeEach
	void freshLogs() {
		a.lines.clear();
		b.lines.clear();
	}

	@AfterEach
	void stop() throws Exception {
		Fx.run(() -> {
			ambilight._togglebutton1.setSelected(false);
			covers.forEach(Stage::close);
			return null;
		});
		// a loop reads Off only after its pass and sleep: it ends before the next test starts Ambilight again
		Thread.sleep(1500);
	}

	@AfterAll
	static void cleanUp() throws Exception {
		try {
			// The bulbs are closed in finally, so they are released even when removing the lights
			// throws.
			Fx.removeAllLights();
		} finally {
			for (Fx.Bulb x : new Fx.Bulb[] { a, b })
				if (x != null)
					x.close();
		}
	}

	/** Selects the Ambilight tab as a user does, which fills its table. */
	static void showTab() throws Exception {
		Fx.run(() -> {
			// Selecting tab 0 and then tab 1 forces a change of selection even when tab 1 is
			// already shown, and that change is what fills the table.
			TabPane t = (TabPane) main._maintab.getObject();
			t.getSelectionModel().select(0);
			t.getSelectionModel().select(1);
			return null;
		});
	}

	/**
	 * A row is an Object[] of id, name, IP and a "yes"/"no" zone flag, in that order. The result
	 * is null while no row carries the given IP.
	 */
	static Object[] row(String ip) {
		for (Object o : ambilight._ambilighttable.getItems().getObject())
			if (ip.equals(((Object[]) o)[2]))
				return (Object[]) o;
		return null;
	}

	static void select(String ip) throws Exception {
		Fx.run(() -> {
			((TableView<?>) ambilight._ambilighttable.getObject()).getSelectionModel().select(ambilight._ambilighttable.getItems().getObject().indexOf(row(ip)));
			return null;
		});
	}

	static Stage captureWindow() throws Exception {
		Stage[] s = new Stage[1];
		// Polls until a showing UTILITY stage whose scene holds #addPane exists; the last match
		// found is kept.
		Fx.waitUntil("the capture zone window", () -> {
			for (Window w : Window.getWindows())
				if (w.isShowing() && w instanceof Stage && ((Stage) w).getStyle() == StageStyle.UTILITY && w.getScene().lookup("#addPane") != null)
					s[0] = (Stage) w;
			return s[0] != null;
		});
		return s[0];
	}

	/** New zone on the light's row, the window moved and resized by the user, then Save. */
	static void zone(String ip, int x, int y, int w, int h) throws Exception {
		select(ip);
		// The click is started with Fx.later, and the window it opens is then waited for by
		// polling.
		Fx.later(ambilight::_newcap_click);
		Stage s = captureWindow();
		Fx.run(() -> {
			s.setX(x);
			s.setY(y);
			s.setWidth(w);
			s.setHeight(h);
			((Button) s.getScene().lookup("#addPane")).fire();
			return null;
		});
		// The save counts as done only once the window has closed and the row's flag reads "yes".
		Fx.waitUntil("zone saved", () -> !s.isShowing() && "yes".equals(row(ip)[3]));
	}

	/** A window of one colour over the screen zone, once it is seen on the screen. */
	Stage cover(Color c, int x, int y) throws Exception {
		Stage st = Fx.on(() -> {
			// The 160x120 window is placed 20 px up and left of the zone origin, so a zone at
			// 1000,60 of size 120x80 (1000-1120, 60-140) lies inside 980-1140 by 40-160.
			Stage s = new Stage(StageStyle.UNDECORATED);
			s.setScene(new Scene(new javafx.scene.Group(), 160, 120, c));
			s.setX(x - 20);
			s.setY(y - 20);
			s.setAlwaysOnTop(true);
			s.show();
			covers.add(s);
			return s;
		});
		onScreen(st, c);
		return st;
	}

	static java.awt.Robot robot;

	static void onScreen(Stage s, Color c) throws Exception {
		// Set before the first Robot is created, which is the point at which it can take effect.
		System.setProperty("awt.robot.gtk", "false");
		if (robot == null)
			robot = new java.awt.Robot();
		java.awt.Color want = new java.awt.Color((float) c.getRed(), (float) c.getGreen(), (float) c.getBlue());
		// Samples 10 px inside the zone origin; the test goes on only once that pixel exactly
		// equals the wanted colour.
		Fx.waitUntil("the colour on screen", () -> want.equals(robot.getPixelColor((int) s.getX() + 30, (int) s.getY() + 30)));
	}

	static void option(anywheresoftware.b4j.objects.CheckboxWrapper box, boolean on) throws Exception {
		Fx.run(() -> {
			box.setChecked(on);
			return null;
		});
	}

	static void run(boolean on) throws Exception {
		Fx.run(() -> {
			ambilight._togglebutton1.setSelected(on);
			return null;
		});
	}

	static long count(Fx.Bulb bulb, String text) {
		return bulb.lines.stream().filter(l -> l.contains(text)).count();
	}

	@Test
	void zonesAreListedSavedReopenedAndDeleted() throws Exception {
		showTab();
		Fx.waitUntil("both rows", () -> row("127.0.6.2") != null && row("127.0.6.3") != null);
		assertEquals("Amb A", row("127.0.6.2")[1]);
		// Counted before the row is selected, so only a blink triggered by the selection raises
		// the count.
		int blinks = (int) count(a, "start_cf");
		select("127.0.6.2");
		Fx.waitUntil("the bulb blinks", () -> count(a, "start_cf") > blinks);
		zone("127.0.6.2", 1000, 60, 120, 80);
		String id = (String) row("127.0.6.2")[0];
		// A zoned light is stored as id=name,ip,x,y,w,h.
		assertTrue(Files.readAllLines(Fx.data().resolve("Device")).contains(id + "=Amb A,127.0.6.2,1000,60,120,80"));
		// New zone on a "yes" row opens the window at the stored bounds
		select("127.0.6.2");
		Fx.later(ambilight::_newcap_click);
		Stage s = captureWindow();
		// Reopening a "yes" row must restore the saved bounds exactly.
		assertEquals(List.of(1000.0, 60.0, 120.0, 80.0), Fx.on(() -> List.of(s.getX(), s.getY(), s.getWidth(), s.getHeight())));
		Fx.run(() -> {
			((Button) s.getScene().lookup("#addPane")).fire();
			return null;
		});
		Fx.later(ambilight::_deletecap_click);
		assertEquals("Do You want to remove this Zone?", Fx.answer("Yes"));
		Fx.waitUntil("zone removed", () -> "no".equals(row("127.0.6.2")[3]) && !ambilight._capturemap.ContainsKey(id));
		// With the zone removed, the stored line keeps only the name and the IP.
		assertTrue(Files.readAllLines(Fx.data().resolve("Device")).contains(id + "=Amb A,127.0.6.2"));
	}

	@Test
	void theLoopSendsTheColourOfTheZoneUntilToggledOff() throws Exception {
		showTab();
		zone("127.0.6.2", 1000, 60, 120, 80);
		// Beta off makes the loop send set_hsv instead of set_scene, and nonstop off makes it send
		// only changes.
		option(ambilight._chbbeta, false);
		option(ambilight._chbthread, false);
		option(ambilight._chbflash, false);
		option(ambilight._chbnonstop, false);
		Stage red = cover(Color.RED, 1000, 60);
		run(true);
		// Pure red is expected as hue 0 and saturation 100, along with power on and brightness
		// 100.
		Fx.waitUntil("red sent", () -> a.got("set_power\",\"params\":[\"on\"") && a.got("\"set_hsv\",\"params\":[0,100,") && a.got("set_bright\",\"params\":[100,"));
		paint(red, Color.BLUE);
		Fx.waitUntil("blue sent", () -> a.got("\"set_hsv\",\"params\":[240,100,"));
		// an unchanged colour is not sent again
		long sent = count(a, "set_hsv");
		Thread.sleep(1000);
		// A second with the colour unchanged must add no set_hsv line.
		assertEquals(sent, count(a, "set_hsv"));
		option(ambilight._chbbeta, true);
		paint(red, Color.RED);
		// With beta on, the same red is sent as an hsv scene.
		Fx.waitUntil("set_scene sent", () -> a.got("\"set_scene\",\"params\":[\"hsv\",0,100,100,"));
		run(false);
		assertEquals(" Ready", Fx.on(() -> ((javafx.scene.control.Label) main._lbllog.getObject()).getText()));
		// After a short wait for the loop to end, a colour change must produce no further traffic.
		Thread.sleep(700);
		long after = a.lines.size();
		paint(red, Color.BLUE);
		Thread.sleep(1000);
		assertEquals(after, a.lines.size());
	}

	static void paint(Stage s, Color c) throws Exception {
		Fx.run(() -> {
			s.getScene().setFill(c);
			return null;
		});
		onScreen(s, c);
	}

	@Test
	void withThreadingEachZonedLightRunsOnItsOwnThreadWithThePredominantColour() throws Exception {
		try (Fx.Bulb c = Fx.addLight("127.0.6.4", "Amb C"); Fx.Bulb d = Fx.addLight("127.0.6.5", "Amb D")) {
			showTab();
			Fx.waitUntil("third and fourth row", () -> row("127.0.6.4") != null && row("127.0.6.5") != null);
			for (String ip : new String[] { "127.0.6.4", "127.0.6.5" }) {
				int id = Integer.parseInt((String) row(ip)[0]);
				// Both added lights must receive ids from 3 to 7.
				assertTrue(id >= 3 && id <= 7, "a light of threads 3-7, got " + id);
			}
			// wide and tall zones: a pixel buffer sized from another zone would be mostly empty
			zone("127.0.6.2", 1000, 60, 120, 30);
			zone("127.0.6.3", 1000, 300, 30, 80);
			zone("127.0.6.4", 1000, 540, 120, 30);
			zone("127.0.6.5", 1000, 780, 30, 80);
			option(ambilight._chbbeta, false);
			option(ambilight._chbthread, true);
			option(ambilight._cbpredominant, true);
			// nonstop: each loop sends its colour on every pass
			option(ambilight._chbnonstop, true);
			cover(Color.RED, 1000, 60);
			cover(Color.BLUE, 1000, 300);
			cover(Color.RED, 1000, 540);
			cover(Color.BLUE, 1000, 780);
			Fx.Bulb[] bulbs = { a, b, c, d };
			String[] hues = { "[0,100,", "[240,100,", "[0,100,", "[240,100," };
			run(true);
			// The threading option is locked while the loop runs.
			assertTrue(Fx.on(() -> ((javafx.scene.Node) ambilight._chbthread.getObject()).isDisabled()));
			// the first passes run on the threads; every later pass of each loop sends its own zone's colour
			Fx.waitUntil("a first colour each", () -> Arrays.stream(bulbs).allMatch(x -> x.got("\"set_hsv\"")));
			// The logs are cleared after each bulb's first colour, so the later check sees only
			// later passes.
			for (Fx.Bulb x : bulbs)
				x.lines.clear();
			Fx.waitUntil("more passes", () -> Arrays.stream(bulbs).allMatch(x -> count(x, "\"set_hsv\"") >= 3));
			run(false);
			for (int i = 0; i < 4; i++) {
				String hue = "\"set_hsv\",\"params\":" + hues[i];
				// Every set_hsv line of bulb i must carry the hue of that bulb's own zone, red 0
				// or blue 240.
				assertTrue(bulbs[i].lines.stream().filter(l -> l.contains("\"set_hsv\"")).allMatch(l -> l.contains(hue)), "light " + i + " its own colour: " + bulbs[i].lines);
			}
			// Restored because the options persist in the module across tests.
			option(ambilight._chbnonstop, false);
			option(ambilight._cbpredominant, false);
		}
	}

	@Test
	void blackIsSentAsDimBlueAndAFlashAsWhite() throws Exception {
		showTab();
		zone("127.0.6.2", 1000, 60, 120, 80);
		option(ambilight._chbbeta, false);
		option(ambilight._chbthread, false);
		option(ambilight._cbblackblue, true);
		option(ambilight._chbflash, true);
		// from another colour: the colour a light was last sent is not sent again
		Stage s = cover(Color.BLUE, 1000, 60);
		run(true);
		Fx.waitUntil("blue sent", () -> a.got("\"set_hsv\",\"params\":[240,100,"));
		a.lines.clear();
		paint(s, Color.BLACK);
		// Black must arrive as RGB value 1 at brightness 1, and the flash colour must not be sent.
		Fx.waitUntil("black as blue", () -> a.got("\"set_rgb\",\"params\":[1, \"smooth\", 300]") && a.got("\"set_bright\",\"params\":[1, \"smooth\", 0]"));
		// 16777215 is the white used by the flash, which must not fire on black.
		assertFalse(a.got("16777215"));
		paint(s, Color.RED);
		// Leaving black fires the flash as white and then sends the red.
		Fx.waitUntil("the flash", () -> a.got("\"set_rgb\",\"params\":[16777215, \"smooth\", 0]") && a.got("\"set_hsv\",\"params\":[0,100, \"smooth\", 50]"));
		option(ambilight._cbblackblue, false);
		option(ambilight._chbflash, false);
	}

	@Test
	void setStoresTheSlidersAndOptionsAndTheLoopUsesThem() throws Exception {
		showTab();
		zone("127.0.6.3", 1000, 300, 120, 80);
		option(ambilight._chbbeta, false);
		option(ambilight._chbthread, false);
		option(ambilight._chbnonstop, true);
		Fx.run(() -> {
			ambilight._sliderbright.setValue(50);
			ambilight._sliderspeed.setValue(100);
			ambilight._sliderboost.setValue(100);
			return null;
		});
		Fx.later(ambilight::_btnset_click);
		// A speed of 100 lies below the 120 ms limit, so Set warns in a dialog but still stores
		// the values.
		assertTrue(Fx.answer("OK").startsWith("Speed below 120ms"));
		// The values are stored as doubles.
		assertEquals(List.of(50.0, 100.0, 100.0), List.of(settings._get("bright"), settings._get("speed"), settings._get("boost")));
		Stage s = cover(Color.BLUE, 1000, 300);
		run(true);
		// nonstop sends the unchanged colour on every pass
		Fx.waitUntil("the same colour again and again", () -> count(b, "\"set_hsv\",\"params\":[240,100, \"smooth\", 100]") >= 3 && b.got("\"set_bright\",\"params\":[50, \"smooth\", 100]"));
		run(false);
		assertEquals(true, settings._get("nonstop"));
		// a restart: the module's fields are at their defaults, then the stored values are loaded as at start
		settings._put("boost", 150.0);
		settings._put("speed", 500.0);
		ambilight._brightmod = 100;
		ambilight._boost = 0;
		ambilight._capturespeed = 300;
		Fx.run(ambilight::_insertdevices);
		assertTrue(Fx.on(() -> ambilight._chbnonstop.getChecked()));
		paint(s, Color.web("#408080"));
		b.lines.clear();
		run(true);
		// #408080 has hue 180, saturation 50% and value about 50%. The expected 75 and 25
		// therefore come from the loaded boost and brightness, and both commands carry the stored
		// speed of 500.
		Fx.waitUntil("the stored values used", () -> b.got("\"set_bright\",\"params\":[25, \"smooth\", 500]") && b.got("\"set_hsv\",\"params\":[180,75, \"smooth\", 500]"));
		run(false);
		option(ambilight._chbnonstop, false);
		Fx.run(() -> {
			ambilight._sliderbright.setValue(100);
			ambilight._sliderspeed.setValue(300);
			ambilight._sliderboost.setValue(100);
			// Resets the sliders and stores the defaults for the tests that follow.
			return ambilight._btnset_click();
		});
	}

	@Test
	void theTestScreenRunsAmbilightUntilEscapeAndTimingsStayOnTop() throws Exception {
		// the video page is not reached: no traffic leaves this machine
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", "9");
		showTab();
		zone("127.0.6.2", 1000, 60, 120, 80);
		Fx.run(ambilight::_btntest_click);
		Stage t = (Stage) Fx.on(() -> ((WebView) ambilight._webview1.getObject()).getScene().getWindow());
		// The test screen covers 1280x1024 at the origin as a transparent stage, with its exit
		// label at x 540 and capture active.
		assertEquals(List.of(true, StageStyle.TRANSPARENT, 0.0, 0.0, 1280.0, 1024.0, 540.0, true), Fx.on(() -> List.of(t.isShowing(), t.getStyle(), t.getX(), t.getY(),
				t.getWidth(), t.getHeight(), ((javafx.scene.Node) ambilight._exitlabel.getObject()).getLayoutX(), ambilight._captureactive)));
		Fx.run(() -> {
			WebView w = (WebView) ambilight._webview1.getObject();
			// Escape must close the test screen and stop the capture.
			w.fireEvent(new KeyEvent(KeyEvent.KEY_PRESSED, "", "", KeyCode.ESCAPE, false, false, false, false));
			return null;
		});
		assertEquals(List.of(false, false), Fx.on(() -> List.of(t.isShowing(), ambilight._captureactive)));
		Fx.run(ambilight::_btntimings_click);
		Stage[] tim = new Stage[1];
		Fx.waitUntil("the timings window", () -> {
			for (Window w : Window.getWindows())
				if (w.isShowing() && w.getScene().lookup("#timMonitor") != null)
					tim[0] = (Stage) w;
			return tim[0] != null;
		});
		// The timings window stays on top and sets the flag for as long as it is open.
		assertTrue(Fx.on(() -> tim[0].isAlwaysOnTop() && ambilight._timings));
		Fx.run(() -> {
			tim[0].close();
			return null;
		});
		// Closing the window clears the flag again.
		assertFalse(ambilight._timings);
	}
}
