package jee.light;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javafx.application.Platform;

/** Test support: one JavaFX toolkit, a temp user.home, the program's modules started once, and stand-in bulbs. */
final class Fx {
	static final Path home;

	static {
		try {
			home = Files.createTempDirectory("jeelight-home");
			System.setProperty("user.home", home.toString());
			// the hosts the program names are pointed at this machine
			System.setProperty("ssdp.host", "127.0.0.1");
			System.setProperty("update.url", "http://127.0.0.1:9/downloads/jeelightversion");
			System.setProperty("effects.url", "http://127.0.0.1:9/yeelight");
			Platform.startup(() -> {
			});
			Platform.setImplicitExit(false);
		} catch (Exception e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	interface Call<T> {
		T call() throws Exception;
	}

	/** Runs the code on the JavaFX thread and waits for it. */
	static <T> T on(Call<T> c) throws Exception {
		FutureTask<T> t = new FutureTask<T>(c::call);
		Platform.runLater(t);
		return t.get(30, TimeUnit.SECONDS);
	}

	static void run(Call<?> c) throws Exception {
		on(c);
	}

	static void waitUntil(String what, BooleanSupplier cond) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (!on(cond::getAsBoolean)) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting for " + what);
			Thread.sleep(50);
		}
	}

	static Path data() {
		return home.resolve("JeeLight");
	}

	private static boolean started;

	/** Starts the program as main.start does, once, and waits until every tab is built. */
	static synchronized void startApp() throws Exception {
		if (started)
			return;
		started = true;
		run(() -> {
			main.initializeProcessGlobals();
			anywheresoftware.b4j.objects.Form f = new anywheresoftware.b4j.objects.Form();
			f.initWithStage(main.ba, new javafx.stage.Stage(), 700, 720);
			return main.ba.raiseEvent(null, "appstart", f, (Object) new String[0]);
		});
		waitUntil("the seven tabs", () -> main._maintab.getObject() != null && ((javafx.scene.control.TabPane) main._maintab.getObject()).getTabs().size() == 7);
		waitUntil("the first device pass", () -> !devices._firstrun);
	}

	/** Starts a stand-in bulb and adds it on the Devices tab as a user does; waits until it is connected. */
	static Bulb addLight(String ip, String name) throws Exception {
		Bulb bulb = new Bulb(ip, name);
		waitUntil("bulb " + ip, () -> bulb.got("listening"));
		run(() -> {
			devices._tfname.setText(name);
			devices._ipfield.setText(ip);
			return devices._btnadd_click();
		});
		waitUntil("light " + ip + " connected", () -> "Connected".equals(row(ip) == null ? null : row(ip)[3]));
		return bulb;
	}

	/** Starts a sub that may block in a modal box, without waiting for it. */
	static void later(Call<?> c) {
		Platform.runLater(() -> {
			try {
				c.call();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
	}

	/** Waits for a modal dialog, presses the button with that text and gives back the dialog's text. */
	static String answer(String button) throws Exception {
		String[] text = new String[1];
		waitUntil("a dialog", () -> {
			for (javafx.stage.Window w : javafx.stage.Window.getWindows()) {
				if (w.isShowing() && w.getScene() != null && w.getScene().getRoot() instanceof javafx.scene.control.DialogPane) {
					javafx.scene.control.DialogPane p = (javafx.scene.control.DialogPane) w.getScene().getRoot();
					for (javafx.scene.control.ButtonType t : p.getButtonTypes()) {
						if (t.getText().equals(button)) {
							text[0] = p.getContentText() == null || p.getContentText().isEmpty() ? p.getHeaderText() : p.getContentText();
							((javafx.scene.control.Button) p.lookupButton(t)).fire();
							return true;
						}
					}
				}
			}
			return false;
		});
		return text[0];
	}

	static Object[] row(String ip) {
		for (Object o : devices._deviceview.getItems().getObject())
			if (ip.equals(((Object[]) o)[2]))
				return (Object[]) o;
		return null;
	}

	/** Deletes every light on the Devices tab as a user does, so the next test starts with none. */
	static void removeAllLights() throws Exception {
		run(() -> {
			while (devices._deviceview.getItems().getSize() > 0) {
				((javafx.scene.control.TableView<?>) devices._deviceview.getObject()).getSelectionModel().select(0);
				devices._btndelete_click();
			}
			return null;
		});
	}

	/** A stand-in bulb in a child process; lines holds what it printed. */
	static final class Bulb implements AutoCloseable {
		final Process process;
		final List<String> lines = new CopyOnWriteArrayList<String>();

		Bulb(String ip, String name) throws Exception {
			process = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-cp",
					System.getProperty("java.class.path"), "standins.Bulb", ip, name, "127.0.0.1").redirectErrorStream(true).start();
			Thread t = new Thread(() -> {
				try (BufferedReader r = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
					for (String l; (l = r.readLine()) != null;)
						lines.add(l);
				} catch (Exception e) {
				}
			});
			t.setDaemon(true);
			t.start();
		}

		boolean got(String text) {
			return lines.stream().anyMatch(l -> l.contains(text));
		}

		@Override
		public void close() {
			process.destroy();
			try {
				process.waitFor();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}
}
