/*
 * Covers the menu bar, the settings and update windows, the tray menu made by menumanager, and the
 * ways the program ends. Tests that leave the program running use it in this JVM through Fx. Jobs
 * that end the process run in a child JVM started by child, with its own user.home, Device file
 * and stored settings. That child runs Child.main and reports what it saw as lines on stdout, and
 * the parent checks those lines and the output of the shared bulbs c1 and c2. Update checks go to
 * a web server process started by web on a free port, which the program reaches through the
 * update.url property. Lights are removed after every test.
 */
package jee.light;

import static org.junit.jupiter.api.Assertions.*;

import java.io.*;
import java.net.ServerSocket;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.*;

import javafx.application.Platform;
import javafx.scene.control.*;
import javafx.stage.*;

import org.junit.jupiter.api.*;

class MenuTest {
	/**
	 * Text fragments matched in bulb output for power off, power on and music mode off.
	 */
	static final String OFF = "\"set_power\",\"params\":[\"off\"", ON = "\"set_power\",\"params\":[\"on\"", MUSIC_OFF = "\"set_music\",\"params\":[0]";
	/**
	 * Made by the first child call and shared by every child job. They stay null when no child
	 * test runs, which stopBulbs and count check.
	 */
	static Fx.Bulb c1, c2;

	@AfterEach
	void cleanUp() throws Exception {
		Fx.removeAllLights();
	}

	@AfterAll
	static void stopBulbs() {
		if (c1 != null) {
			c1.close();
			c2.close();
		}
	}

	/** Runs on the JavaFX thread and waits (also in the child JVM, where Fx is not used). */
	static <T> T on(Callable<T> c) throws Exception {
		FutureTask<T> t = new FutureTask<T>(c);
		Platform.runLater(t);
		return t.get(30, TimeUnit.SECONDS);
	}

	/** Clicks the menu bar item with that text, as a user does. */
	static Object menu(String text) {
		// Fires every item with that text in any menu; the null return lets it serve as a
		// Callable.
		for (Menu m : ((MenuBar) main._menubar1.getObject()).getMenus())
			m.getItems().stream().filter(i -> text.equals(i.getText())).forEach(MenuItem::fire);
		return null;
	}

	static Stage window(String title) {
		// Casts every window to Stage and returns the first showing one with that title, or null.
		return (Stage) Window.getWindows().stream().filter(w -> w.isShowing() && title.equals(((Stage) w).getTitle())).findFirst().orElse(null);
	}

	static Stage mainStage() {
		return (Stage) ((TabPane) main._maintab.getObject()).getScene().getWindow();
	}

	static String css() {
		// Drops everything up to the last slash of each stylesheet URL, so ".../dark.css" becomes
		// "dark.css"; the names are joined by spaces.
		return String.join(" ", mainStage().getScene().getStylesheets()).replaceAll("[^ ]*/", "");
	}

	static menumanager tray() throws Exception {
		return on(() -> {
			// A fresh menumanager made on the JavaFX thread; the tests make its items and set
			// their tags themselves.
			menumanager mm = new menumanager();
			mm._initialize(main.ba, main.getObject(), "MM", "");
			return mm;
		});
	}

	/** A click on a tray menu item made by menumanager (a check item toggles first, as its skin does). */
	static void click(Callable<Object> item) throws Exception {
		on(() -> {
			Object o = item.call();
			// The item must be a menucheckboxclass or a menuitemtextclass; anything else fails the
			// cast.
			MenuItem mi = (MenuItem) (o instanceof menucheckboxclass ? ((menucheckboxclass) o)._asobject() : ((menuitemtextclass) o)._asobject());
			if (mi instanceof CheckMenuItem)
				((CheckMenuItem) mi).setSelected(!((CheckMenuItem) mi).isSelected());
			mi.fire();
			return o;
		});
	}

	/** The music connection is up once its stream takes (no) bytes. */
	static boolean music(yeelight light) {
		try {
			// Any IllegalStateException from Write counts as not connected.
			return light._serverstream.Write(new byte[0]);
		} catch (IllegalStateException e) {
			return false;
		}
	}

	static Process web(String version) throws Exception {
		int port;
		// Opening a server socket on port 0 and closing it finds a free port, which the server
		// process then binds.
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		System.setProperty("update.url", "http://127.0.0.1:" + port + "/downloads/jeelightversion");
		Process p = new ProcessBuilder(java(), "-cp", System.getProperty("java.class.path"), "standins.WebServer", "" + port, version).start();
		// Blocks until the server prints its first line, so no request is sent before that.
		new BufferedReader(new InputStreamReader(p.getInputStream())).readLine();
		return p;
	}

	static String java() {
		return Path.of(System.getProperty("java.home"), "bin", "java").toString();
	}

	@Test
	void themeSwitchesTheStylesheetAndStoresIt() throws Exception {
		Fx.startApp();
		on(() -> menu("_Dark"));
		// "dark.css dark.css" means the stored theme and the one stylesheet on the main scene have
		// both changed.
		assertEquals("dark.css dark.css", on(() -> settings._get("theme") + " " + css()));
		on(() -> menu("_Light"));
		assertEquals("light.css light.css", on(() -> settings._get("theme") + " " + css()));
	}

	@Test
	void settingsShowsTheStoredStartOptionsAndSavesThem() throws Exception {
		Fx.startApp();
		// Stored beforehand so the form must show updates checked and the other three unchecked.
		on(() -> settings._put("updateatStart", true));
		Fx.later(() -> menu("_Settings"));
		Fx.waitUntil("the settings form", () -> window("Settings") != null);
		assertTrue(on(() -> main._chbupdates.getChecked() && !main._chbturnoff.getChecked() && !main._chbminimized.getChecked() && !main._chbambilight.getChecked()));
		on(() -> {
			main._chbupdates.setChecked(false);
			main._chbturnoff.setChecked(true);
			((Button) main._btnsave.getObject()).fire();
			return null;
		});
		Fx.waitUntil("the form closed", () -> window("Settings") == null);
		// A separate store on the same data folder reads what Save wrote to disk.
		keyvaluestore stored = new keyvaluestore();
		stored._initialize(main.ba, Fx.data().toString(), "datastore");
		assertEquals(List.of(true, false), List.of(stored._get("turnOff"), stored._get("updateatStart")));
		// Put back to false so that the close-button test in this JVM still moves to the tray.
		on(() -> settings._put("turnOff", false));
	}

	@Test
	void checkUpdateShowsANewerVersionOrSaysNoUpdate() throws Exception {
		Fx.startApp();
		Process w = web("2.5");
		try {
			Fx.later(() -> menu("_Check update"));
			Fx.waitUntil("the update window", () -> window("Update") != null);
			assertEquals("JeeLight 2.5 is released", on(() -> ((Label) main._lblversion.getObject()).getText()));
			// The version is set to 2.4 and the server is restarted to announce 2.4, so the next
			// check finds nothing newer.
			on(() -> { window("Update").hide(); return main._version = "2.4"; });
			w.destroy();
			w = web("2.4");
			String url = System.getProperty("update.url");
			System.setProperty("update.url", "http://127.0.0.1:9/downloads/jeelightversion"); // offline: nothing shown, no error
			// Run in step, since no dialog is expected while port 9 does not answer.
			on(() -> menu("_Check update"));
			System.setProperty("update.url", url);
			Fx.later(() -> menu("_Check update"));
			assertEquals("No update available", Fx.answer("OK"));
			// The failed offline check must leave no entry naming its resumable sub in the log.
			assertFalse(Files.readString(Fx.data().resolve("log.txt")).contains("ResumableSub_checkUpdate"));
		} finally {
			on(() -> main._version = "2.4");
			System.setProperty("update.url", "http://127.0.0.1:9/downloads/jeelightversion");
			w.destroy();
		}
	}

	@Test
	void aboutShowsTheAuthorBox() throws Exception {
		Fx.startApp();
		Fx.later(() -> menu("_About"));
		assertTrue(Fx.answer("OK").contains("developed and programmed by"));
	}

	@Test
	void closeButtonWithoutTurnOffMovesToTrayAndShowBringsTheWindowBack() throws Exception {
		Fx.startApp();
		// The close request is fired at the stage directly, as the window's close button does.
		Fx.later(() -> { mainStage().fireEvent(new WindowEvent(mainStage(), WindowEvent.WINDOW_CLOSE_REQUEST)); return null; });
		assertEquals("Moved to tray", Fx.answer("OK"));
		Fx.waitUntil("the window hidden", () -> !mainStage().isShowing());
		menumanager mm = tray();
		click(() -> mm._menutext("Show JeeLight")._settag("open"));
		Fx.waitUntil("the window back", () -> mainStage().isShowing());
	}

	@Test
	void trayMenuSetsBrightnessOfTheCheckedLightsPowerScenesAndAmbilight() throws Exception {
		Fx.startApp();
		try (Fx.Bulb a = Fx.addLight("127.0.7.2", "Lamp A"); Fx.Bulb b = Fx.addLight("127.0.7.3", "Lamp B")) {
			String ka = (String) Fx.row("127.0.7.2")[0], kb = (String) Fx.row("127.0.7.3")[0];
			menumanager mm = tray();
			// the lights the tray's Lights items stand for, as _gentray fills them with the connected lights
			on(() -> {
				main._selectedlightsfromtray.Initialize();
				main._selectedlightsfromtray.Put(ka, ka);
				return main._selectedlightsfromtray.Put(kb, kb);
			});
			// Lamp B starts checked. Clicking it unchecks it, so 40 % reaches only A, while Light
			// Off still reaches both.
			menucheckboxclass lampB = on(() -> mm._menucheckbox("Lamp B")._settag("light " + kb));
			assertTrue(on(lampB::_getselected));
			click(() -> lampB);
			click(() -> mm._menutext("40%")._settag("bright"));
			Fx.waitUntil("set_bright 40", () -> a.got("\"set_bright\",\"params\":[40,"));
			click(() -> mm._menutext("Light Off")._settag("lightoff"));
			Fx.waitUntil("both off", () -> a.got(OFF) && b.got(OFF));
			assertFalse(b.got("\"set_bright\""));
			click(() -> mm._menutext("Light On")._settag("lighton"));
			// Light On also starts music mode on both lights; music probes each server stream.
			Fx.waitUntil("on with music", () -> b.got(ON) && music(devices._lights[Integer.parseInt(ka)]) && music(devices._lights[Integer.parseInt(kb)]));
			click(() -> mm._menutext("Light Off")._settag("lightoff"));
			// A's music off arrives over its connection back.
			Fx.waitUntil("music off", () -> a.got("(music) <- {\"id\":1,\"method\":" + MUSIC_OFF) && b.got(MUSIC_OFF));

			Files.createDirectories(Fx.data().resolve("scenes"));
			// A scene file holds one line per light id; this one plays a single step on A only.
			Files.writeString(Fx.data().resolve("scenes/Tray scene"), ka + "=0,1,\"500,1,255,100\"\n");
			click(() -> mm._menutext("Tray scene")._settag("scene"));
			Fx.waitUntil("the scene played", () -> a.got("\"start_cf\",\"params\":[0,1,\"500,1,255,100\"]"));
			click(() -> mm._menutext("Stop Scene")._settag("scene"));
			Fx.waitUntil("stop_cf", () -> a.got("stop_cf") && b.got("stop_cf"));

			// Run starts unselected; each click toggles it, and the ambilight toggle follows.
			menucheckboxclass run = on(() -> mm._menucheckbox("Run")._settag("ambilight")._setselected(false));
			ToggleButton toggle = (ToggleButton) ambilight._togglebutton1.getObject();
			click(() -> run);
			assertTrue(on(toggle::isSelected));
			click(() -> run);
			assertFalse(on(toggle::isSelected));
		}
	}

	// Jobs that end the process run in a child JVM: the program as a user starts it, with two stand-in bulbs.

	static List<String> child(String job, Object... settings) throws Exception {
		// The keyvaluestore below needs main.ba, so the program must be running first.
		Fx.startApp();
		if (c1 == null) {
			c1 = new Fx.Bulb("127.0.7.10", "Lamp C");
			c2 = new Fx.Bulb("127.0.7.11", "Lamp D");
			Fx.waitUntil("child bulbs", () -> c1.got("listening") && c2.got("listening"));
		}
		Path home = Files.createTempDirectory("menu-child"), data = home.resolve("JeeLight");
		Files.createDirectories(data);
		// The child's Device file lists both shared bulbs as ids 1 and 2.
		Files.writeString(data.resolve("Device"), "1=Lamp C,127.0.7.10\n2=Lamp D,127.0.7.11\n");
		keyvaluestore kvs = new keyvaluestore();
		kvs._initialize(main.ba, data.toString(), "datastore");
		// settings holds keys and values in alternating order.
		for (int i = 0; i < settings.length; i += 2)
			kvs._put((String) settings[i], settings[i + 1]);
		// The server announces 2.5, so the start job sees an update.
		Process web = web("2.5");
		Process p = new ProcessBuilder(java(), "-Duser.home=" + home, "-Dssdp.host=127.0.0.1", "-Dupdate.url=" + System.getProperty("update.url"),
				"-cp", System.getProperty("java.class.path"), Child.class.getName(), job).redirectErrorStream(true).start();
		List<String> out = new ArrayList<String>();
		// Reads until the child closes its output, which ends the loop when the process exits.
		try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
			for (String l; (l = r.readLine()) != null;)
				out.add(l);
		}
		assertTrue(p.waitFor(60, TimeUnit.SECONDS));
		web.destroy();
		// The exit code is added as a line so tests can look for "exit=0".
		out.add("exit=" + p.exitValue());
		return out;
	}

	static int count(Fx.Bulb b, String text) {
		// Gives 0 for either bulb before any child has run.
		return c1 == null ? 0 : (int) b.lines.stream().filter(l -> l.contains(text)).count();
	}

	@Test
	void startOptionsMinimizedAmbilightAndUpdateThenTrayExitTurnsTheLightsOff() throws Exception {
		// Counts taken before the child runs, so only new lines prove the job's effect.
		int on = count(c1, ON), off = count(c2, OFF);
		List<String> out = child("start", "startMinimized", true, "ambilightatStart", true, "updateatStart", true, "turnOff", true, "theme", "dark.css");
		assertTrue(out.containsAll(List.of("splash=false", "shown=false", "ambilight=true", "update=JeeLight 2.5 is released", "css=dark.css", "exit=0")),
				out.toString());
		Fx.waitUntil("on, then off", () -> count(c1, ON) > on && count(c2, OFF) > off);
	}

	@Test
	void linksGoToTheDesktopAndCloseWithoutTurnOffLeavesTheLights() throws Exception {
		int off = count(c1, OFF);
		String out = String.join("\n", child("links"));
		for (String uri : new String[] { "JeeLight/ :", "URI https://maker.example/ ", "URI https://forum.maker.example/ ", "URI https://www.paypal.me/ExampleUser ",
				"URI https://maker.example/download/ ", "exit=0" })
			assertTrue(out.contains(uri), uri + " in " + out);
		// No new off line on c1 means the close left the lights as they were.
		assertEquals(off, count(c1, OFF));
	}

	@Test
	void closeWithTurnOffSwitchesEveryLightOff() throws Exception {
		int a = count(c1, OFF), b = count(c2, OFF);
		List<String> out = child("close", "turnOff", true);
		assertTrue(out.contains("exit=0"), out.toString());
		Fx.waitUntil("both off", () -> count(c1, OFF) > a && count(c2, OFF) > b);
	}

	@Test
	void closeButtonWithTurnOffEndsMusicModeAndTheProgram() throws Exception {
		// With turnOff, A's power off must come over the connection back and B must leave music
		// mode.
		String offByMusic = "(music) <- {\"id\":1,\"method\":" + OFF;
		int a = count(c1, offByMusic), b = count(c2, MUSIC_OFF);
		List<String> out = child("window", "turnOff", true);
		assertTrue(out.contains("exit=0"), out.toString());
		Fx.waitUntil("off over music, music off", () -> count(c1, offByMusic) > a && count(c2, MUSIC_OFF) > b);
	}

	/** The child JVM: starts the program as main does, waits for the first device pass, runs one job and reports on stdout. */
	public static final class Child {
		static void until(Callable<Boolean> c) throws Exception {
			// Polls every 20 ms for up to 30 seconds.
			for (long end = System.currentTimeMillis() + 30000; !on(c); Thread.sleep(20))
				if (System.currentTimeMillis() > end)
					throw new AssertionError("timed out");
		}

		public static void main(String[] args) throws Exception {
			PrintStream out = System.out;
			// main.main runs on its own thread, so this thread can poll until FxBA.application is
			// set.
			new Thread(() -> main.main(new String[0])).start();
			while (anywheresoftware.b4j.objects.FxBA.application == null)
				Thread.sleep(10);
			boolean splash = false;
			// Waits for all tabs, the end of the first device pass and both lights connected, and
			// notes whether a transparent stage showed meanwhile.
			while (!on(() -> main._maintab != null && main._maintab.getObject() != null && !devices._firstrun
					&& ((TabPane) main._maintab.getObject()).getTabs().size() == 7 && devices._connecteddevices.getSize() == 2))
				splash |= on(() -> Window.getWindows().stream().anyMatch(w -> ((Stage) w).getStyle() == StageStyle.TRANSPARENT));
			menumanager mm = tray();
			if (args[0].equals("start")) {
				out.println("splash=" + splash + "\nshown=" + on(() -> mainStage().isShowing()));
				out.println("ambilight=" + on(() -> ((ToggleButton) ambilight._togglebutton1.getObject()).isSelected()));
				until(() -> window("Update") != null);
				out.println("update=" + on(() -> ((Label) main._lblversion.getObject()).getText()) + "\ncss=" + on(MenuTest::css));
				// Exit from the tray ends the process, and with turnOff stored the lights are
				// switched off.
				click(() -> mm._menutext("Exit")._settag("Exit"));
			} else if (args[0].equals("links")) {
				on(() -> Arrays.asList(menu("_Configfolder"), menu("_Homepage"), menu("_Forum"), menu("_Donation")));
				Platform.runLater(() -> menu("_Check update"));
				until(() -> window("Update") != null);
				on(() -> {
					// Fires every button in the update window before hiding it.
					window("Update").getScene().getRoot().lookupAll(".button").forEach(n -> ((Button) n).fire());
					window("Update").hide();
					return null;
				});
				Platform.runLater(() -> menu("_Close"));
			} else if (args[0].equals("close"))
				Platform.runLater(() -> menu("_Close"));
			else {
				click(() -> mm._menutext("Light On")._settag("lighton"));
				until(() -> music(devices._lights[1]) && music(devices._lights[2]));
				Platform.runLater(() -> mainStage().fireEvent(new WindowEvent(mainStage(), WindowEvent.WINDOW_CLOSE_REQUEST)));
			}
			// A job that fails to end the process is killed here with exit code 3, which the
			// parent's check for exit=0 catches.
			Thread.sleep(30000);
			System.exit(3);
		}
	}
}
