package jee.light;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class DevicesTest {
	@AfterEach
	void cleanUp() throws Exception {
		Fx.removeAllLights();
	}

	@Test
	void addALightConnectsAndStoresIt() throws Exception {
		Fx.startApp();
		try (Fx.Bulb bulb = Fx.addLight("127.0.1.2", "Lamp A")) {
			assertTrue(Files.readString(Fx.data().resolve("Device")).contains("Lamp A,127.0.1.2"));
		}
	}

	@Test
	void aWrongIpIsRefused() throws Exception {
		Fx.startApp();
		Fx.later(() -> {
			devices._tfname.setText("Lamp X");
			devices._ipfield.setText("300.1.1.1");
			return devices._btnadd_click();
		});
		assertEquals("300.1.1.1 is not a valid IP", Fx.answer("OK"));
	}
}
