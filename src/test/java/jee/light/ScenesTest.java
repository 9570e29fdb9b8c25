/*
 * Tests the scene creator, the online effects window, the scene player and the tray's scene menu
 * against two recording lights and a local web server. The server runs as a separate JVM on a free
 * port. setUp starts the app and the server, points effects.url at the server, writes two effect
 * files and adds two lights, keeping their row ids as keys for the drop targets. The lights and
 * the server are shared by all tests; forget clears both bulbs' lines before each test, so every
 * check sees only that test's commands. The helpers simulate drag and drop, select list items,
 * post to the server and open the online window.
 */
package jee.light;

import static org.junit.jupiter.api.Assertions.*;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;

import javafx.scene.Node;
import javafx.scene.control.ChoiceBox;
import javafx.scene.control.Label;
import javafx.scene.control.ListView;
import javafx.scene.control.TabPane;
import javafx.scene.input.ClipboardContent;
import javafx.scene.input.DragEvent;
import javafx.scene.input.Dragboard;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.input.TransferMode;
import javafx.stage.Stage;
import javafx.stage.Window;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** J17–J20: Scenecreator, online effects (web stand-in), Sceneplayer and the tray's scenes. */
class ScenesTest {
	/**
	 * Written verbatim as effect files and expected verbatim inside start_cf's params.
	 */
	static final String RED = "2,0,\"1000,1,16711680,100,1000,1,255,100\"", GREEN = "2,0,\"500,1,65280,50,500,2,3000,80\"";
	/**
	 * Started in setUp and destroyed in tearDown.
	 */
	static Process web;
	static Fx.Bulb a, b;
	/**
	 * Row ids as strings. They are the drop targets' user data and the keys of the scene's effect
	 * map.
	 */
	static String ka, kb;

	@BeforeAll
	static void setUp() throws Exception {
		Fx.startApp();
		int port = freePort();
		// Runs standins.WebServer in a child JVM with the same java and class path, so it needs no
		// separate build.
		web = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-cp", System.getProperty("java.class.path"),
				"standins.WebServer", "" + port, "1.0").redirectErrorStream(true).start();
		// Blocks until the server writes its first line, so the tests start only after that.
		// Because stderr is merged into stdout, an error line also unblocks it.
		new BufferedReader(new InputStreamReader(web.getInputStream())).readLine();
		// The app builds its online requests from this property, so tests can point it at another
		// port.
		System.setProperty("effects.url", "http://127.0.0.1:" + port + "/yeelight");
		Files.createDirectories(effects());
		Files.writeString(effects().resolve("SceneRed"), RED);
		Files.writeString(effects().resolve("SceneGreen"), GREEN);
		a = Fx.addLight("127.0.4.2", "Scene A");
		b = Fx.addLight("127.0.4.3", "Scene B");
		ka = String.valueOf(Fx.row("127.0.4.2")[0]);
		kb = String.valueOf(Fx.row("127.0.4.3")[0]);
	}

	@AfterAll
	static void tearDown() throws Exception {
		Fx.removeAllLights();
		a.close();
		b.close();
		web.destroy();
	}

	@BeforeEach
	void forget() {
		// Clearing keeps index() positions relative to the current test only.
		a.lines.clear();
		b.lines.clear();
	}

	@Test
	void j17DropPlayStopClearAndSaveAScene() throws Exception {
		drop("SceneRed", ka);
		drop("SceneGreen", kb);
		assertEquals("SceneGreen", Fx.on(() -> target(kb).getText()));
		Fx.run(() -> { scenecreator._btnplay_click(); return null; });
		Fx.waitUntil("both flows", () -> a.got(cf(RED)) && b.got(cf(GREEN)));
		// The light must be powered on before its flow starts.
		assertTrue(index(a, "\"set_power\",\"params\":[\"on\"") < index(a, cf(RED)));
		// A secondary click on B's target stops only B and resets its label to the drop hint.
		Fx.run(() -> { target(kb).fireEvent(mouse(MouseEvent.MOUSE_CLICKED, MouseButton.SECONDARY)); return null; });
		Fx.waitUntil("right-click stops B", () -> b.got("stop_cf"));
		assertEquals(" Drop effect here", Fx.on(() -> target(kb).getText()));
		Fx.run(scenecreator::_btnstop_click);
		Fx.waitUntil("Stop stops A", () -> a.got("stop_cf"));
		// B's effect was cleared before saving, so the file holds A's red flow but not GREEN.
		Fx.run(() -> { scenecreator._tfscenename.setText("SceneSaved"); return scenecreator._btnsavescene_click(); });
		assertTrue(Files.readString(Fx.data().resolve("scenes/SceneSaved")).contains("1000,1,16711680"));
		assertFalse(Files.readString(Fx.data().resolve("scenes/SceneSaved")).contains("65280"));
		assertTrue(Fx.on(() -> sceneplayer._scenelist.getItems().getObject().contains("SceneSaved")));
	}

	@Test
	void j18EditOpensTheEffectAndDeleteRemovesIt() throws Exception {
		Files.writeString(effects().resolve("SceneTmp"), GREEN);
		Fx.run(() -> { scenecreator._loadeffects(); select(scenecreator._effectlist.getObject(), "SceneTmp"); return scenecreator._btnedit_click(); });
		// Edit switches to tab 3 and loads the effect's steps. GREEN's flow has eight numbers,
		// four per step, which gives the two steps expected.
		assertEquals(3, Fx.on(() -> ((TabPane) main._maintab.getObject()).getSelectionModel().getSelectedIndex()));
		assertEquals(2, Fx.on(() -> effectcreator._steplist.getItems().getSize()));
		// Delete removes both the file and the list entry.
		Fx.run(() -> { main._maintab.setSelectedIndex(4); return scenecreator._btndel_click(); });
		assertFalse(Files.exists(effects().resolve("SceneTmp")));
		assertFalse(Fx.on(() -> scenecreator._effectlist.getItems().getObject().contains("SceneTmp")));
	}

	@Test
	void j19UploadOnlineTestAndDownload() throws Exception {
		String url = System.getProperty("effects.url");
		// Nothing listens on the fresh free port, so Online must return without opening a window.
		// The real URL is restored afterwards.
		System.setProperty("effects.url", "http://127.0.0.1:" + freePort() + "/yeelight");
		Fx.run(() -> { scenecreator._btnonline_click(); return null; }); // no server: no window, the program goes on
		System.setProperty("effects.url", url);
		Fx.run(() -> select(scenecreator._effectlist.getObject(), "SceneRed"));
		Fx.later(() -> { scenecreator._btnupload_click(); return null; });
		// The first upload of SceneRed succeeds; the same effect a second time is refused as
		// already existing.
		assertEquals("Upload successful", Fx.answer("OK"));
		Fx.later(() -> { scenecreator._btnupload_click(); return null; });
		assertEquals("Effect already exists on Server", Fx.answer("OK"));
		// A save request posted straight to the server gives it SceneBlue to offer for download.
		post("{\"reqType\":\"save\",\"name\":\"SceneBlue\",\"data\":'" + GREEN + "'}");
		Stage w = openOnline("SceneBlue");
		String other = Fx.on(() -> {
			ChoiceBox<Object> cb = scenecreator._choicebox1.getObject();
			cb.getSelectionModel().select(1); // the light that is not preselected
			// The first character of the chosen light's text is compared with ka to pick the bulb
			// that should receive the test flow.
			return cb.getItems().get(1).toString().substring(0, 1);
		});
		Fx.Bulb chosen = other.equals(ka) ? a : b;
		Fx.run(() -> { select(scenecreator._onlinelistvview.getObject(), "SceneRed"); return scenecreator._btntestit_click(); });
		Fx.waitUntil("test flow", () -> chosen.got(cf(RED)));
		Fx.run(scenecreator::_btnstoptest_click);
		Fx.waitUntil("test stopped", () -> chosen.got("stop_cf"));
		// The test flow reaches only the chosen light.
		assertFalse((chosen == a ? b : a).got("start_cf"));
		Fx.run(() -> { select(scenecreator._onlinelistvview.getObject(), "SceneBlue"); scenecreator._btndownload_click(); return null; });
		// Download writes the server's data verbatim into the effects folder.
		assertEquals(GREEN, Files.readString(effects().resolve("SceneBlue")));
		assertTrue(Fx.on(() -> scenecreator._effectlist.getItems().getObject().contains("SceneBlue")));
		// Exactly one Online window is open, because the earlier call without a server opened
		// none.
		assertEquals(1, Fx.on(() -> Window.getWindows().filtered(x -> x instanceof Stage && "Online effects".equals(((Stage) x).getTitle())).size()));
		Fx.run(() -> { w.close(); return null; });
	}

	@Test
	void aServerNameWithDotsIsNotDownloaded() throws Exception {
		post("{\"reqType\":\"save\",\"name\":\"../SceneEvil\",\"data\":'" + RED + "'}");
		// Resolved against the effects folder, "../SceneEvil" would land in the data folder. The
		// file's absence there shows the name was not used as a path.
		Stage w = openOnline("../SceneEvil");
		Fx.run(() -> { select(scenecreator._onlinelistvview.getObject(), "../SceneEvil"); scenecreator._btndownload_click(); w.close(); return null; });
		assertFalse(Files.exists(Fx.data().resolve("SceneEvil")));
	}

	@Test
	void j20PlayAndStopASceneFromTheListAndTheTray() throws Exception {
		Fx.run(() -> {
			// Builds the scene directly in the effect map, with A's key mapped to RED, then saves
			// it as ScenePlay.
			scenecreator._effectplayermap.Initialize();
			scenecreator._effectplayermap.Put(ka, RED);
			scenecreator._tfscenename.setText("ScenePlay");
			scenecreator._btnsavescene_click();
			sceneplayer._randomcb.setChecked(true);
			return select(sceneplayer._scenelist.getObject(), "ScenePlay");
		});
		Fx.run(() -> { sceneplayer._btnplay_click(); return null; });
		Fx.waitUntil("scene flow", () -> a.got(cf(RED)));
		assertTrue(index(a, "\"set_power\",\"params\":[\"on\"") < index(a, cf(RED)));
		Fx.run(sceneplayer::_btnstop_click);
		// Stop sends stop_cf to every light, including B, which had no flow.
		Fx.waitUntil("every light stopped", () -> a.got("stop_cf") && b.got("stop_cf"));
		assertFalse(b.got("start_cf"));
		forget();
		// A tray item tagged "scene" whose text is a scene name plays that scene, and "Stop Scene"
		// stops every light.
		Fx.run(() -> { sceneplayer._randomcb.setChecked(false); main._mm_action(tray("ScenePlay")); return null; });
		Fx.waitUntil("tray scene", () -> a.got(cf(RED)));
		Fx.run(() -> { main._mm_action(tray("Stop Scene")); return null; });
		Fx.waitUntil("tray stop", () -> a.got("stop_cf") && b.got("stop_cf"));
	}

	static menuitemtextclass tray(String text) throws Exception {
		menuitemtextclass mi = new menuitemtextclass();
		// Initialised with the event name "MM" and the item's text, as the tray menu would create
		// it.
		mi._initialize(main.ba, main.getObject(), "MM", text);
		return mi._settag("scene");
	}

	static Path effects() {
		return Fx.data().resolve("effects");
	}

	static String cf(String effect) {
		// For example, cf(RED) is "start_cf","params":[ followed by RED and ].
		return "\"start_cf\",\"params\":[" + effect + "]";
	}

	static int index(Fx.Bulb bulb, String text) {
		for (int i = 0; i < bulb.lines.size(); i++)
			if (bulb.lines.get(i).contains(text))
				return i;
		// Returns -1 when no line contains the text.
		return -1;
	}

	static int freePort() throws Exception {
		// Port 0 lets the system choose a free port on the loopback address. The socket closes
		// before the port is used.
		try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
			return s.getLocalPort();
		}
	}

	static void post(String body) throws Exception {
		HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(System.getProperty("effects.url"))).POST(HttpRequest.BodyPublishers.ofString(body)).build(),
				HttpResponse.BodyHandlers.ofString());
	}

	static Object select(ListView<?> list, String item) {
		((ListView<Object>) list).getSelectionModel().select(item);
		return null;
	}

	/** Online (it blocks in the window's ShowAndWait), then waits until the window lists the name. */
	static Stage openOnline(String name) throws Exception {
		Fx.later(() -> { scenecreator._btnonline_click(); return null; });
		Stage[] w = new Stage[1];
		// Rechecks every open window on each try, and only returns once the window's list also
		// holds the name.
		Fx.waitUntil("the online window", () -> {
			for (Window x : Window.getWindows())
				if (x.isShowing() && x instanceof Stage && "Online effects".equals(((Stage) x).getTitle()))
					w[0] = (Stage) x;
			return w[0] != null && scenecreator._onlinelistvview.getItems().getObject().contains(name);
		});
		return w[0];
	}

	static Label target(String key) {
		// Targets are matched by user data equal to the light's key.
		for (Node n : scenecreator._pane1.getObject().getChildren())
			if (key.equals(n.getUserData()))
				return (Label) n;
		throw new AssertionError("no drop target for " + key);
	}

	static MouseEvent mouse(javafx.event.EventType<MouseEvent> type, MouseButton button) {
		// The down flag for the given button is set, so a secondary click is seen as right-button.
		return new MouseEvent(type, 5, 5, 5, 5, button, 1, false, false, false, false, button == MouseButton.PRIMARY, false, button == MouseButton.SECONDARY,
				false, false, true, null);
	}

	/**
	 * Drags the effect onto the light's target with the events the runtime's DragDrop raises: DragDetected on the list
	 * (its payload is stored; starting the platform drag fails outside a real gesture and is logged), then DragOver and
	 * DragDropped on the target with a dragboard carrying the payload's id.
	 */
	static void drop(String effect, String key) throws Exception {
		Fx.run(() -> {
			ListView<?> list = scenecreator._effectlist.getObject();
			select(list, effect);
			list.fireEvent(mouse(MouseEvent.DRAG_DETECTED, MouseButton.PRIMARY));
			Label t = target(key);
			// Dragboard has no public constructor, so JavaFX's internal helpers create one on a
			// local clipboard.
			Dragboard db = com.sun.javafx.scene.input.DragboardHelper.createDragboard(com.sun.javafx.tk.Toolkit.getToolkit().createLocalClipboard());
			ClipboardContent c = new ClipboardContent();
			c.putString("B4JSource");
			db.setContent(c);
			// DragOver comes before DragDropped, as in a real drag, so that the target can accept
			// the transfer first.
			t.fireEvent(new DragEvent(DragEvent.DRAG_OVER, db, 5, 5, 5, 5, TransferMode.MOVE, list, t, null));
			t.fireEvent(new DragEvent(DragEvent.DRAG_DROPPED, db, 5, 5, 5, 5, TransferMode.MOVE, list, t, null));
			return null;
		});
	}
}
