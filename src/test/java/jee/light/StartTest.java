package jee.light;

import static org.junit.jupiter.api.Assertions.*;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.stream.Collectors;

import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.stage.Stage;

import org.junit.jupiter.api.Test;

class StartTest {
	@Test
	void startShowsTheMainWindowWithItsTabsAndStoresTheDefaults() throws Exception {
		Fx.startApp();
		TabPane tabs = (TabPane) main._maintab.getObject();
		assertEquals("Devices,Ambilight,Playground,Effectcreator,Scenecreator,Sceneplayer,Special",
				Fx.on(() -> tabs.getTabs().stream().map(Tab::getText).collect(Collectors.joining(","))));
		Stage stage = (Stage) tabs.getScene().getWindow();
		assertEquals("JeeLight 2.4", stage.getTitle());
		assertFalse(stage.isResizable());
		assertTrue(Files.exists(Fx.data().resolve("log.txt")));
		assertTrue(Files.exists(Fx.data().resolve("Device")));
		assertTrue(Fx.on(() -> stage.getScene().getStylesheets().get(0).endsWith("light.css")));

		// A separate keyvaluestore instance, opened on the same folder and the "datastore" name,
		// is used to read back the values that start-up stored.
		keyvaluestore reopened = new keyvaluestore();
		reopened._initialize(main.ba, Fx.data().toString(), "datastore");
		assertEquals(Boolean.FALSE, reopened._get("startMinimized"));
		assertEquals(300, reopened._get("speed"));
		assertEquals("08:00", reopened._get("cirStart"));
	}

	@Test
	void discoveryAnswersOnlyTheAppName() throws Exception {
		Fx.startApp();
		// Binding to port 0 on loopback gets a free local port, and the app's reply comes back to
		// this socket.
		try (DatagramSocket s = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"))) {
			// The 2-second receive timeout turns an unanswered datagram into the
			// SocketTimeoutException that the next assertion expects.
			s.setSoTimeout(2000);
			assertEquals("ACK", ask(s, "JeeLight"));
			// The lower-case name must get no reply, so discovery matches the name
			// case-sensitively.
			assertThrows(SocketTimeoutException.class, () -> ask(s, "jeelight"));
		}
	}

	/**
	 * Sends text as UTF-8 to port 17816 on loopback and blocks for one reply, which is decoded up
	 * to the received length only; a reply longer than the 100-byte buffer would be cut off.
	 */
	private static String ask(DatagramSocket s, String text) throws Exception {
		byte[] b = text.getBytes(StandardCharsets.UTF_8);
		s.send(new DatagramPacket(b, b.length, InetAddress.getByName("127.0.0.1"), 17816));
		DatagramPacket p = new DatagramPacket(new byte[100], 100);
		s.receive(p);
		return new String(p.getData(), 0, p.getLength(), StandardCharsets.UTF_8);
	}
}
