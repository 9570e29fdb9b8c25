package jee.light;

import static org.junit.jupiter.api.Assertions.*;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.DialogPane;
import javafx.scene.control.Spinner;
import javafx.scene.control.ToggleButton;
import javafx.stage.Window;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class SpecialTest {
	static Fx.Bulb a, b, c;

	@BeforeAll
	static void twoSelectedLightsAndOneNot() throws Exception {
		Fx.startApp();
		// the start's first connection pass empties the connected lights and rebuilds the toggles
		Fx.waitUntil("the start's connection pass", () -> !devices._firstrun);
		a = Fx.addLight("127.0.5.2", "Spec A");
		b = Fx.addLight("127.0.5.3", "Spec B");
		c = Fx.addLight("127.0.5.4", "Spec C");
		for (Fx.Bulb l : new Fx.Bulb[] { a, b }) {
			String name = l == a ? "Spec A" : "Spec B";
			ToggleButton t = Fx.on(() -> light(name));
			assertNotNull(t, "toggle of " + name);
			// The baseline makes the wait below need a new set_power on.
			int before = count(l, "\"set_power\",\"params\":[\"on\"");
			Fx.run(() -> {
				t.fire();
				return null;
			});
			Fx.waitUntil(name + " selected and on", () -> t.getText().startsWith("\uF00C") && count(l, "\"set_power\",\"params\":[\"on\"") > before);
		}
	}

	@AfterAll
	static void cleanUp() throws Exception {
		Fx.removeAllLights();
		a.close();
		b.close();
		c.close();
	}

	static ToggleButton light(String name) {
		// Matches by contains, because a selected toggle's text starts with a mark before the
		// name. Returns null when no toggle matches.
		for (Node n : special._pane2.getObject().getChildren())
			if (((ToggleButton) n).getText().contains(name))
				return (ToggleButton) n;
		return null;
	}

	static int count(Fx.Bulb l, String text) {
		return (int) l.lines.stream().filter(s -> s.contains(text)).count();
	}

	static String last(Fx.Bulb l, String text) {
		// Returns the last matching line, or null if none matches.
		String r = null;
		for (String s : l.lines)
			if (s.contains(text))
				r = s;
		return r;
	}

	static ToggleButton toggle(anywheresoftware.b4j.objects.ButtonWrapper w) {
		return (ToggleButton) w.getObject();
	}

	static void press(ToggleButton t) throws Exception {
		Fx.run(() -> {
			t.fire();
			return null;
		});
	}

	/** Waits for the time picker, sets its spinners and presses the button. */
	@SuppressWarnings("unchecked")
	static void pick(int h, int m, String button) throws Exception {
		Fx.waitUntil("the time picker", () -> {
			for (Window w : Window.getWindows())
				if (w.isShowing() && w.getScene().getRoot() instanceof DialogPane) {
					DialogPane p = (DialogPane) w.getScene().getRoot();
					// The first spinner is taken as the hour and the second as the minute.
					Spinner<Integer>[] s = p.lookupAll(".spinner").toArray(new Spinner[0]);
					s[0].getValueFactory().setValue(h);
					s[1].getValueFactory().setValue(m);
					for (ButtonType t : p.getButtonTypes())
						if (t.getText().equals(button))
							((Button) p.lookupButton(t)).fire();
					// Returning true ends the wait once a dialog has been filled and its button
					// pressed.
					return true;
				}
			return false;
		});
	}

	static long today(int h, int m) {
		// Epoch milliseconds of h:m today in the system zone, on the same basis as
		// System.currentTimeMillis.
		return LocalDateTime.of(LocalDate.now(), java.time.LocalTime.of(h, m)).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
	}

	@Test
	void dayLightCycleSetsTimesAndSendsTheTemperatureForNow() throws Exception {
		assertEquals(settings._get("cirStart"), Fx.on(() -> special._button1.getText()));
		Fx.later(special::_button1_click);
		pick(0, 0, "Set");
		Fx.later(special::_button2_click);
		pick(23, 58, "Set");
		Fx.later(special::_button3_click);
		pick(23, 59, "Set");
		Fx.waitUntil("times set", () -> special._button3.getText().equals("23:59"));
		Fx.later(special::_button3_click);
		// Cancel must leave the end time at 23:59.
		pick(5, 5, "Cancel");
		Fx.run(() -> null);
		assertEquals("23:59", Fx.on(() -> special._button3.getText()));
		// The times are stored as HH:mm text.
		assertEquals("00:00 23:58 23:59", settings._get("cirStart") + " " + settings._get("cirSunset") + " " + settings._get("cirEnd"));

		press(toggle(special._btncir));
		long now = System.currentTimeMillis();
		Fx.waitUntil("kelvin on both", () -> count(a, "set_ct_abx") > 0 && count(b, "set_ct_abx") > 0 && count(c, "\"set_power\",\"params\":[\"on\"") > 0);
		Matcher k = Pattern.compile("set_ct_abx\",\"params\":\\[(\\d+),").matcher(last(a, "set_ct_abx"));
		assertTrue(k.find());
		int sent = Integer.parseInt(k.group(1));
		// Kelvin falls linearly from 6500 at the start (00:00) to 3000 at sunset (23:58). At noon
		// the fraction is about 0.5, so about 4750 is sent. The tolerance of 5 covers the time
		// between the tick and now.
		assertEquals(6500 - 3500.0 * (now - today(0, 0)) / (today(23, 58) - today(0, 0)), sent, 5);
		assertEquals(sent + "K", Fx.on(() -> ((javafx.scene.control.Label) special._label3.getObject()).getText()));
		// The cycle holds the lock while it runs.
		assertTrue(main._lock);
		// A second set_ct_abx on B shows the timer ticks again.
		Fx.waitUntil("the next 5 s tick", () -> count(b, "set_ct_abx") > 1);
		press(toggle(special._btncir));
		assertEquals(0, count(c, "set_ct_abx"));
		assertFalse(main._lock);
		assertEquals("\uF144 Play", toggle(special._btncir).getText());
		// past the end time, and far before the start, the temperature stays within the cycle's range
		long h = 3600000, t = System.currentTimeMillis();
		Fx.run(() -> { special._start_time = t - 3 * h; special._sunset = t - 2 * h; special._stop_time = t - h; return special._timer_tick(); });
		// _timer_tick is called directly after Stop, with start, sunset and end already 3, 2 and 1
		// hours in the past.
		assertEquals(1900, special._temp);
		Fx.run(() -> { special._start_time = t + h; special._sunset = t + 10 * h; special._stop_time = t + 11 * h; return special._timer_tick(); });
		assertEquals(6500, special._temp);
	}

	@Test
	void roomWheelGivesTwoLightsOppositeHues() throws Exception {
		press(toggle(special._btnroom));
		Fx.waitUntil("hues cycling", () -> count(a, "\"hsv\"") > 5 && count(b, "\"hsv\"") > 5);
		press(toggle(special._btnroom));
		Thread.sleep(300); // a tick already queued at Stop may still land
		int n = count(a, "\"hsv\"");
		assertEquals(n, count(b, "\"hsv\""));
		// Each hsv message carries the hue, then 100, 100 and 300. The two lights' hues differ by
		// 180 once reduced modulo 360, for example 30 and 210.
		Pattern hue = Pattern.compile("\"hsv\",(\\d+),100,100,300");
		Matcher ha = hue.matcher(last(a, "\"hsv\"")), hb = hue.matcher(last(b, "\"hsv\""));
		assertTrue(ha.find() && hb.find());
		assertEquals(180, Math.abs(Integer.parseInt(ha.group(1)) % 360 - Integer.parseInt(hb.group(1)) % 360));
		Thread.sleep(500);
		assertEquals(n, count(a, "\"hsv\""), "no more hues after Stop");
	}

	@Test
	void twinkleFlashesASelectedLight() throws Exception {
		press(toggle(special._btntwinkle));
		Fx.waitUntil("a flash", () -> last(a, "start_cf") != null || last(b, "start_cf") != null);
		press(toggle(special._btntwinkle));
		String flash = last(a, "start_cf") != null ? last(a, "start_cf") : last(b, "start_cf");
		// Checks the exact flow sent for one flash.
		assertTrue(flash.contains("\"params\":[1,0,\"500,1,1279,1\"]"), flash);
		// the loop reads Off only after its current pause (at most 5 s): one more flash at most, then it ends
		long off = System.currentTimeMillis();
		int flashes = count(a, "start_cf") + count(b, "start_cf");
		// Waits for one more flash or 5.5 s, longer than the longest pause.
		Fx.waitUntil("the twinkle loop's end", () -> count(a, "start_cf") + count(b, "start_cf") > flashes || System.currentTimeMillis() - off > 5500);
		Thread.sleep(1000);
		assertTrue(count(a, "start_cf") + count(b, "start_cf") <= flashes + 1, "no flash after the loop's last");
		assertEquals(0, count(c, "start_cf") + count(c, "\"hsv\""));
		assertFalse(main._lock);
	}

	@Test
	void onlyOneEffectRunsAndNoneWithoutLights() throws Exception {
		// The room wheel starts and takes the lock, so the cycle and twinkle pressed afterwards
		// are refused and stay unselected.
		press(toggle(special._btnroom));
		int kelvin = count(a, "set_ct_abx");
		press(toggle(special._btncir));
		assertFalse(toggle(special._btncir).isSelected());
		assertEquals("\uF144 Play", toggle(special._btncir).getText());
		press(toggle(special._btntwinkle));
		assertFalse(toggle(special._btntwinkle).isSelected());
		assertTrue(main._lock, "a refused toggle leaves the wheel's lock");
		int hues = count(a, "\"hsv\"");
		Fx.waitUntil("the wheel going on", () -> count(a, "\"hsv\"") > hues + 3);
		assertEquals(kelvin, count(a, "set_ct_abx"));
		press(toggle(special._btnroom));
		main._lock = true; // as another running mode holds it
		// With the lock held elsewhere, the wheel is refused and leaves the lock as it found it.
		press(toggle(special._btnroom));
		assertFalse(toggle(special._btnroom).isSelected());
		assertTrue(main._lock);
		main._lock = false;

		// A copy of the selected lights, restored at the end. With none selected, twinkle is
		// refused and takes no lock.
		java.util.Map<Object, Object> saved = new java.util.LinkedHashMap<Object, Object>(special._selectedlight.getObject());
		Fx.run(() -> {
			special._selectedlight.Clear();
			return null;
		});
		press(toggle(special._btntwinkle));
		assertFalse(toggle(special._btntwinkle).isSelected());
		assertFalse(main._lock);
		Fx.run(() -> {
			special._selectedlight.getObject().putAll(saved);
			return null;
		});
	}

	@Test
	void mapAndHueRules() throws Exception {
		// Mapping 5 from 0..10 onto 6500..3000 gives 6500 + 5 * (3000 - 6500) / 10 = 4750.
		assertEquals(4750, special._arduinomap(5, 0, 10, 6500, 3000));
		// ticks of today truncated to int as timer_tick passes them still map correctly
		long s = today(8, 0), e = today(17, 0);
		assertEquals(4750, special._arduinomap((int) ((s + e) / 2), (int) s, (int) e, 6500, 3000));
		// The range's end maps to the output's end, 1900.
		assertEquals(1900, special._arduinomap((int) e, (int) s, (int) e, 3000, 1900));
		// The sums 420, 360 and 361 give 60, 360 and 1, so a full turn gives 360 rather than 0.
		assertEquals(60, special._gethue(300, 120));
		assertEquals(360, special._gethue(0, 360));
		assertEquals(1, special._gethue(1, 360));
	}
}
