/*
 * Drives the Devices tab and music mode of the running program from JUnit, calling its module
 * fields and click handlers directly, against bulb processes that Fx.Bulb starts on loopback
 * addresses. Every touch of the UI goes through Fx.run or Fx.on so it runs on the JavaFX thread.
 * Results of asynchronous connections are polled with Fx.waitUntil or waitStatus. The program is
 * built once per JVM in start. cleanUp deletes every light, clears the device map and saves it
 * after each test, so each test begins with an empty table and an empty Device file. A device
 * table row is an Object array of id, name, IP and status, and Fx.row finds it by IP.
 */
package jee.light;

import static org.junit.jupiter.api.Assertions.*;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import javafx.scene.Node;
import javafx.scene.control.Labeled;
import javafx.scene.control.TableView;

/** Devices tab (J4-J10) and music mode, with stand-in bulbs on 127.0.1.2-127.0.1.20 (127.0.1.99: nothing listening). */
class DevicesTest {
	/**
	 * Fx.startApp keeps a flag, so the program is built once however many test classes call it,
	 * and it returns only after the seven tabs exist and the first device pass is done.
	 */
	@BeforeAll
	static void start() throws Exception {
		System.setProperty("ssdp.host", "127.0.0.1"); // discovery on this machine only, as the README starts the program
		Fx.startApp();
	}

	@AfterEach
	void cleanUp() throws Exception {
		// Deleting through the delete button disconnects each light first; clearing the map and
		// saving then leaves no ids behind, so _getfreeid starts again from 1 in the next test.
		Fx.removeAllLights();
		Fx.run(() -> { // the next test starts from an empty Device as well
			devices._devicemap.Clear();
			return devices._savedevices();
		});
	}

	/**
	 * The expected texts in the tests include the label's leading and trailing spaces.
	 */
	static String status() throws Exception {
		return Fx.on(() -> ((Labeled) main._lblstatus.getObject()).getText());
	}

	/**
	 * Reads the Device file from disk under the temporary user.home, so it shows what _savedevices
	 * last wrote rather than the in-memory map.
	 */
	static String device() throws Exception {
		return Files.readString(Fx.data().resolve("Device"));
	}

	/**
	 * Waits for the Add handler to return. A modal box would keep it from returning and Fx.on
	 * would time out after 30 seconds, so the error paths use addLater instead.
	 */
	static void add(String ip, String name) throws Exception {
		Fx.run(() -> {
			devices._tfname.setText(name);
			devices._ipfield.setText(ip);
			return devices._btnadd_click();
		});
	}

	/**
	 * Queues the same steps without waiting, so that Fx.answer can find the dialog the handler
	 * shows and close it.
	 */
	static void addLater(String ip, String name) {
		Fx.later(() -> {
			devices._tfname.setText(name);
			devices._ipfield.setText(ip);
			return devices._btnadd_click();
		});
	}

	/**
	 * Polls until the row for ip exists and its fourth column equals s exactly; Fx.waitUntil gives
	 * up after 20 seconds.
	 */
	static void waitStatus(String ip, String s) throws Exception {
		Fx.waitUntil(ip + " " + s, () -> Fx.row(ip) != null && s.equals(Fx.row(ip)[3]));
	}

	/**
	 * Column 0 holds the id as a String; a missing row gives a NullPointerException.
	 */
	static int id(String ip) {
		return Integer.parseInt((String) Fx.row(ip)[0]);
	}

	/**
	 * A null ip clears the selection, which hides the row controls. Otherwise it selects the very
	 * array that Fx.row returns from the table's items.
	 */
	static void select(String ip) throws Exception {
		Fx.run(() -> {
			TableView<Object[]> tv = devices._deviceview.getObject();
			if (ip == null)
				tv.getSelectionModel().clearSelection();
			else
				tv.getSelectionModel().select(Fx.row(ip));
			return null;
		});
	}

	/**
	 * Casts every child of the pane to Labeled and keeps their order.
	 */
	static List<String> toggles(Object pane) throws Exception {
		return Fx.on(() -> {
			List<String> l = new ArrayList<String>();
			for (Node n : ((javafx.scene.layout.Pane) pane).getChildren())
				l.add(((Labeled) n).getText());
			return l;
		});
	}

	/**
	 * Reads the flag directly, not through Fx.on.
	 */
	static boolean visible(anywheresoftware.b4j.objects.NodeWrapper<?> w) {
		return ((Node) w.getObject()).isVisible();
	}

	@Test
	void addALightConnectsAndStoresIt() throws Exception { // J4
		try (Fx.Bulb bulb = Fx.addLight("127.0.1.2", "Lamp A")) {
			// Fx.addLight returns only after the row says Connected, so the row can be read at
			// once.
			int id = id("127.0.1.2");
			assertArrayEquals(new Object[] { "" + id, "Lamp A", "127.0.1.2", "Connected" }, Fx.row("127.0.1.2"));
			assertEquals(" 1 Lights connected ", status());
			assertTrue(device().contains(id + "=Lamp A,127.0.1.2"));
			add("127.0.1.99", "Lamp C");
			waitStatus("127.0.1.99", "unreachable");
			assertEquals(" 1 Lights connected ", status());
			bulb.close(); // the bulb goes away: its row no longer counts as connected
			waitStatus("127.0.1.2", "unreachable");
			assertEquals(" 0 Lights connected ", status());
		}
	}

	@Test
	void wrongIpNinthLightAndListedIpAreRefused() throws Exception { // J4 error paths
		// 300 is outside the 0-255 range of an IPv4 part, so the address is refused before any row
		// is made.
		addLater("300.1.1.1", "Lamp X");
		assertEquals("300.1.1.1 is not a valid IP", Fx.answer("OK"));
		// Eight unreachable lights take all eight places. Each row is awaited so that the table
		// surely holds eight before the ninth is tried.
		for (int i = 11; i <= 18; i++)
			add("127.0.1." + i, "L" + i);
		for (int i = 11; i <= 18; i++)
			waitStatus("127.0.1." + i, "unreachable");
		addLater("127.0.1.19", "L19");
		assertEquals("JeeLight only supports up to 8 Lights", Fx.answer("OK"));
		assertNull(Fx.row("127.0.1.19"));
		// Deleting one row frees a place, so the next refusal can only come from the check for an
		// IP that is already listed.
		select("127.0.1.18");
		Fx.run(devices::_btndelete_click);
		addLater("127.0.1.11", "Again");
		assertEquals("Light already registered", Fx.answer("OK"));
		assertEquals(7, Fx.on(() -> devices._deviceview.getItems().getSize()));
		// the refused light is stored nowhere: the eighth place stays free
		Fx.on(() -> null);
		assertFalse(device().contains("Again"));
		assertEquals(7, devices._devicemap.getSize());
	}

	@Test
	void freeIdsAndSortedKeys() throws Exception {
		// A fresh empty map replaces _devicemap for the test. The finally block puts the real one
		// back even when an assertion fails.
		Fx.run(() -> {
			anywheresoftware.b4a.objects.collections.Map saved = devices._devicemap, m = new anywheresoftware.b4a.objects.collections.Map();
			m.Initialize();
			devices._devicemap = m;
			try {
				assertEquals(1, devices._getfreeid());
				for (String k : new String[] { "4", "1", "2" })
					m.Put(k, k + "x");
				// Keys 4, 1 and 2 take 1 and 2, so 3 is the lowest unused id.
				assertEquals(3, devices._getfreeid());
				// true sorts the keys ascending (1, 2, 4) and false descending (4, 2, 1); each
				// value stays with its key, as "4x" shows.
				devices._sortmapkeys(m, true);
				assertEquals(List.of("1", "2", "4"), new ArrayList<Object>(m.getObject().keySet()));
				assertEquals("4x", m.Get("4"));
				devices._sortmapkeys(m, false);
				assertEquals(List.of("4", "2", "1"), new ArrayList<Object>(m.getObject().keySet()));
			} finally {
				devices._devicemap = saved;
			}
			return null;
		});
	}

	@Test
	void storedLightsConnectAtStart() throws Exception { // J5: the start's device pass, replayed
		// The bulbs are started but not added. The Device file is then written by hand with id 2
		// before id 1, so the load itself must connect them and order the table by id.
		try (Fx.Bulb a = new Fx.Bulb("127.0.1.20", "x"); Fx.Bulb b = new Fx.Bulb("127.0.1.3", "y")) {
			Fx.waitUntil("bulbs", () -> a.got("listening") && b.got("listening"));
			Files.writeString(Fx.data().resolve("Device"), "2=Lamp B,127.0.1.3\n1=Lamp A,127.0.1.20\n");
			Fx.run(() -> {
				// Setting _firstrun replays the start pass; the program clears it when the pass
				// ends, and only then are the toggle panes on the playground and special tabs
				// filled.
				devices._firstrun = true;
				return devices._loaddevices();
			});
			waitStatus("127.0.1.20", "Connected");
			waitStatus("127.0.1.3", "Connected");
			// The names sent to the bulbs come from the Device file, not from the bulbs' own names
			// x and y.
			Fx.waitUntil("set_name", () -> a.got("\"set_name\",\"params\":[\"Lamp A\"]") && b.got("\"set_name\",\"params\":[\"Lamp B\"]"));
			assertEquals("1", Fx.on(() -> ((Object[]) devices._deviceview.getItems().Get(0))[0]));
			Fx.waitUntil("the first pass", () -> !devices._firstrun);
			assertEquals(List.of("Lamp A", "Lamp B"), toggles(playground._pane1.getObject()));
			assertEquals(List.of("Lamp A", "Lamp B"), toggles(special._pane2.getObject()));
		}
	}

	@Test
	void selectingARowBlinksTheLight() throws Exception { // J6
		try (Fx.Bulb bulb = Fx.addLight("127.0.1.6", "Lamp A")) {
			// The delete button stays hidden until a row is selected.
			assertFalse(visible(devices._btndelete));
			select("127.0.1.6");
			// Selecting a row sends power on and a colour flow; both are matched as the exact JSON
			// text the bulb printed.
			Fx.waitUntil("blink", () -> bulb.got("\"set_power\",\"params\":[\"on\"")
					&& bulb.got("\"start_cf\",\"params\":[1,0,\"200,1,164444,100,200,1,255,100,2000,1,122222,100,2000,1,12222222,100\"]"));
			assertTrue(visible(devices._newname) && visible(devices._setname) && visible(devices._btndelete));
			assertEquals("Lamp A", devices._newname.getText());
			select(null);
			assertFalse(visible(devices._newname) || visible(devices._setname) || visible(devices._btndelete));
		}
	}

	@Test
	void renameSendsAndStoresTheName() throws Exception { // J7
		try (Fx.Bulb bulb = Fx.addLight("127.0.1.7", "Lamp A")) {
			select("127.0.1.7");
			for (String name : new String[] { "", "Desk" }) // a light without a name is renamed too
				Fx.run(() -> {
					devices._newname.setText(name);
					return devices._setname_click();
				});
			// Only the last name is awaited; the empty name sent before it is not checked here.
			Fx.waitUntil("set_name", () -> bulb.got("\"set_name\",\"params\":[\"Desk\"]"));
			assertEquals("Desk", Fx.row("127.0.1.7")[1]);
			assertTrue(device().contains(id("127.0.1.7") + "=Desk,127.0.1.7"));
		}
	}

	@Test
	void deleteDisconnectsAndForgetsTheLight() throws Exception { // J8
		try (Fx.Bulb bulb = Fx.addLight("127.0.1.8", "Lamp A")) {
			// An unreachable second row makes sure that deleting touches only the selected light.
			add("127.0.1.99", "Gone");
			waitStatus("127.0.1.99", "unreachable");
			int id = id("127.0.1.8");
			select("127.0.1.8");
			Fx.run(devices::_btndelete_click);
			assertNull(Fx.row("127.0.1.8"));
			// Both the stored map and the connected map lose the id key.
			assertFalse(devices._devicemap.ContainsKey("" + id) || devices._connecteddevices.ContainsKey("" + id));
			assertFalse(device().contains("127.0.1.8"));
			// The light object stays in _lights at its id, with its client socket closed.
			assertTrue(devices._lights[id]._client.getObject().isClosed());
			add("127.0.1.19", "Next"); // the freed id is the first free one again
			assertEquals(id, id("127.0.1.19"));
		}
	}

	@Test
	void refreshReconnectsEveryRow() throws Exception { // J9
		try (Fx.Bulb bulb = Fx.addLight("127.0.1.9", "Lamp A")) {
			add("127.0.1.99", "Lamp C");
			waitStatus("127.0.1.99", "unreachable");
			// The click and the reads run in one JavaFX task, so both rows are seen as connecting
			// before any connection result can be handled on that thread.
			assertEquals(List.of("connecting...", "connecting..."), Fx.on(() -> {
				devices._btnrefresh_click();
				return List.of(Fx.row("127.0.1.9")[3], Fx.row("127.0.1.99")[3]);
			}));
			waitStatus("127.0.1.9", "Connected");
			waitStatus("127.0.1.99", "unreachable");
			Fx.waitUntil("set_name", () -> bulb.got("\"set_name\",\"params\":[\"Lamp A\"]"));
		}
	}

	/**
	 * Column 0 of a discover row is the IP; the table is read off the JavaFX thread.
	 */
	static Object[] found(String ip) {
		for (Object o : devices._discovertable.getItems().getObject())
			if (ip.equals(((Object[]) o)[0]))
				return (Object[]) o;
		return null;
	}

	@Test
	void discoverListsAnsweringBulbs() throws Exception { // J10
		try (Fx.Bulb a = new Fx.Bulb("127.0.1.4", "Desk"); Fx.Bulb b = new Fx.Bulb("127.0.1.5", "Shelf")) {
			Fx.waitUntil("bulbs", () -> a.got("listening") && b.got("listening"));
			// A one-element array lets the lambda count polls. Discovery is clicked on the first
			// poll and then on every 40th, and with 50 ms between polls that is at least every 2
			// seconds.
			int[] polls = { 0 };
			Fx.waitUntil("both found", () -> {
				try {
					if (polls[0]++ % 40 == 0) // a bulb may still be registering with the one relaying 127.0.0.1:1982
						devices._btndiscover_click();
				} catch (Exception e) {
					throw new AssertionError(e);
				}
				return found("127.0.1.4") != null && found("127.0.1.5") != null;
			});
			assertArrayEquals(new Object[] { "127.0.1.5", "Shelf", "color", "18" }, found("127.0.1.5"));
			// Use copies the IP and name of the selected discovered row into the Add fields.
			Fx.run(() -> {
				((TableView<?>) devices._discovertable.getObject()).getSelectionModel().select(devices._discovertable.getItems().IndexOf(found("127.0.1.4")));
				return devices._btnuse_click();
			});
			assertEquals(List.of("127.0.1.4", "Desk"), List.of(devices._ipfield.getText(), devices._tfname.getText()));
		}
	}

	@Test
	void musicModeTakesCommandsOverTheConnectionBack() throws Exception {
		try (Fx.Bulb bulb = Fx.addLight("127.0.1.10", "Lamp A")) {
			int id = id("127.0.1.10");
			Fx.run(() -> {
				// Turning on the toggle named Lamp A adds that light to playground._selectedlight.
				for (Node n : ((javafx.scene.layout.Pane) playground._pane1.getObject()).getChildren())
					if (((Labeled) n).getText().equals("Lamp A"))
						((javafx.scene.control.ToggleButton) n).setSelected(true);
				return null;
			});
			Fx.waitUntil("selected", () -> playground._selectedlight.getSize() == 1);
			// The program tells the bulb to connect back to this address, so the assertion first
			// makes sure that it belongs to this machine.
			String host = new anywheresoftware.b4a.objects.SocketWrapper.ServerSocketWrapper().GetMyIP();
			assertNotNull(NetworkInterface.getByInetAddress(InetAddress.getByName(host)), host + " is an address of this machine");
			Fx.run(playground::_btnon_click);
			// The port is the text 600 followed by the id, so id 1 gives 6001 and id 10 gives
			// 60010.
			Fx.waitUntil("set_music 1", () -> bulb.got("127.0.1.10 <- {\"id\":1,\"method\":\"set_music\",\"params\":[1,\"" + host + "\",600" + id + "]}"));
			// AsyncStreams keeps its socket in the private field conn; reading it by reflection
			// shows when the bulb has connected back.
			java.lang.reflect.Field conn = anywheresoftware.b4a.randomaccessfile.AsyncStreams.class.getDeclaredField("conn");
			conn.setAccessible(true);
			Fx.waitUntil("the connection back", () -> {
				try {
					return conn.get(devices._lights[id]._serverstream) != null;
				} catch (IllegalAccessException e) {
					throw new AssertionError(e);
				}
			});
			Fx.run(playground::_btnoff_click);
			// Lines prefixed "(music)" are the ones the bulb received over the connection back,
			// not over its normal socket.
			Fx.waitUntil("off over music", () -> bulb.got("(music) <- {\"id\":1,\"method\":\"set_power\",\"params\":[\"off\""));
			Fx.waitUntil("set_music 0", () -> bulb.got("(music) <- {\"id\":1,\"method\":\"set_music\",\"params\":[0]}"));
			assertFalse(devices._lights[id]._ismusicmode);
			Fx.run(() -> { // the program keeps the write-only music stream; close it so a later test waits for its own
				devices._lights[id]._serverstream.Close();
				return null;
			});
		}
	}
}
