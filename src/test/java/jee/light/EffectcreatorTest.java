/*
 * Exercises the effect creator tab: building a flow of colour, temperature and sleep steps,
 * editing it, saving and loading it as a file, sending it to selected lights and playing audio
 * with it. Two bulbs are added once for the class and removed at its end. Before each test,
 * emptyFlow leaves edit mode, selects the first radio button, sets the loop count to 1, clears the
 * name and empties the steps. Each step is checked in three places that must agree: its label in
 * steplist, its four numbers in scenelist (duration, mode, value, brightness) and the step counter
 * label.
 */
package jee.light;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Collectors;

import javafx.event.Event;
import javafx.scene.Node;
import javafx.scene.canvas.Canvas;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ToggleButton;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.media.Media;
import javafx.scene.media.MediaException;
import javafx.scene.media.MediaPlayer;
import javafx.stage.Stage;
import javafx.stage.Window;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class EffectcreatorTest {
	/**
	 * Both bulbs live for the whole class, and the tests pick them by their button names.
	 */
	static Fx.Bulb a, b;

	@BeforeAll
	static void lights() throws Exception {
		Fx.startApp();
		a = Fx.addLight("127.0.3.2", "Eff A");
		b = Fx.addLight("127.0.3.3", "Eff B");
	}

	@AfterAll
	static void removeLights() throws Exception {
		Fx.removeAllLights();
		a.close();
		b.close();
	}

	@BeforeEach
	void emptyFlow() throws Exception {
		// Cleared before each test; only the audio test sets it, together with _filename.
		effectcreator._initialfilepath = "";
		Fx.run(() -> {
			effectcreator._changeeditmode(false);
			effectcreator._radiobutton1.setSelected(true);
			effectcreator._tfloop.setText("1");
			effectcreator._tfscenename.setText("");
			// btndel_click empties the flow, which is why the first test sees no labels.
			return effectcreator._btndel_click();
		});
	}

	/**
	 * Joins the step labels with "|"; an empty flow gives "".
	 */
	static String labels() throws Exception {
		return Fx.on(() -> effectcreator._steplist.getItems().getObject().stream().map(o -> ((Label) o).getText())
				.collect(Collectors.joining("|")));
	}

	/**
	 * Fires a primary-button mouse event of the given type straight at the node, with the same
	 * point used for local and screen coordinates and a click count of 1, so no real pointer or
	 * focused window is needed.
	 */
	static void press(Node n, double x, double y, javafx.event.EventType<MouseEvent> type) {
		Event.fireEvent(n, new MouseEvent(type, x, y, x, y, MouseButton.PRIMARY, 1, false, false, false, false, true, false, false, true,
				false, false, null));
	}

	/**
	 * Turns on every pane1 button whose text ends with name.
	 */
	static void select(String name) throws Exception {
		Fx.run(() -> {
			for (Node n : ((javafx.scene.layout.Pane) effectcreator._pane1.getObject()).getChildren())
				if (((ToggleButton) n).getText().endsWith(name))
					((ToggleButton) n).setSelected(true);
			return null;
		});
	}

	/** Colour, temperature and sleep steps as a user adds them (the colour must be chosen first). */
	static void threeSteps() throws Exception {
		// Each step gets distinct values: colour 0x3366cc for 500 ms at 80 %, 3000 K for 700 ms at
		// 50 %, and a 900 ms sleep. Without its alpha byte the colour is 3368652, the value the
		// asserts expect in scenelist.
		Fx.run(() -> {
			effectcreator._color = 0xff3366cc;
			effectcreator._tfduration.setText("500");
			effectcreator._sliderbright.setValue(80);
			effectcreator._btnadd_click();
			effectcreator._slidertemp.setValue(3000);
			effectcreator._colorduration.setText("700");
			effectcreator._slidercolorbright.setValue(50);
			effectcreator._btnaddtemp_click();
			effectcreator._tfsleep.setText("900");
			return effectcreator._btnsleep_click();
		});
	}

	@Test
	void j14PickAColourAndAddSteps() throws Exception {
		// A colour of 0 counts as none chosen, so Add shows an error and adds no step.
		Fx.run(() -> effectcreator._color = 0);
		Fx.later(() -> effectcreator._btnadd_click());
		assertEquals("No Color selected", Fx.answer("OK"));
		assertEquals("", labels());

		// Queued without waiting, because the click opens the picker window.
		Fx.later(() -> {
			press((Node) effectcreator._tfcolor.getObject(), 5, 5, MouseEvent.MOUSE_CLICKED);
			return null;
		});
		Fx.waitUntil("the picker", () -> Window.getWindows().stream().anyMatch(w -> w.isShowing() && "Colorpicker".equals(((Stage) w).getTitle())));
		Fx.run(() -> {
			Stage s = (Stage) Window.getWindows().stream().filter(w -> "Colorpicker".equals(((Stage) w).getTitle())).findFirst().get();
			Canvas[] c = s.getScene().getRoot().lookupAll("Canvas").toArray(new Canvas[0]);
			// The wider canvas is taken as the colour field and the other as the bar; the asserts
			// below show that these two presses and the button give pure red.
			Canvas field = c[0].getWidth() > c[1].getWidth() ? c[0] : c[1], bar = field == c[0] ? c[1] : c[0];
			press(field, 0, 0, MouseEvent.MOUSE_PRESSED);
			press(bar, 5, 0, MouseEvent.MOUSE_PRESSED);
			((Button) s.getScene().getRoot().lookup(".button")).fire();
			return null;
		});
		Fx.waitUntil("the picker closed", () -> effectcreator._frm.getRootPane().getObject().getScene().getWindow().isShowing() == false);
		assertEquals(0xffff0000, effectcreator._color);
		assertTrue(Fx.on(() -> ((Node) effectcreator._tfcolor.getObject()).getStyle()).contains("#ff0000"));

		Fx.run(() -> {
			effectcreator._tfduration.setText("1000");
			effectcreator._sliderbright.setValue(100);
			effectcreator._btnadd_click();
			effectcreator._slidertemp.setValue(4000);
			effectcreator._colorduration.setText("1000");
			effectcreator._slidercolorbright.setValue(100);
			effectcreator._btnaddtemp_click();
			effectcreator._tfsleep.setText("1000");
			return effectcreator._btnsleep_click();
		});
		assertEquals("Color to #ff0000 within 1000ms at 100%|Temp to 4000K within 1000ms at 100%|Sleep for 1000ms", labels());
		// The counter shows the number of steps out of the limit of 11.
		assertEquals("( 3 / 11 )", Fx.on(() -> ((Label) effectcreator._lblstepcounter.getObject()).getText()));
		// 16711680 is 0xff0000 without alpha; a sleep step carries value 0 and brightness 100.
		assertEquals("[1000,1,16711680,100, 1000,2,4000,100, 1000,7,0,100]", effectcreator._scenelist.getObject().toString());
	}

	@Test
	void aTwelfthStepIsNotAdded() throws Exception {
		Fx.run(() -> {
			// Twelve clicks with a limit of 11: the twelfth is dropped from both lists, and the
			// counter stops at 11.
			for (int i = 0; i < 12; i++)
				effectcreator._btnsleep_click();
			return null;
		});
		assertEquals(11, Fx.on(() -> effectcreator._steplist.getItems().getSize()));
		assertEquals(11, effectcreator._scenelist.getSize());
		assertEquals("( 11 / 11 )", Fx.on(() -> ((Label) effectcreator._lblstepcounter.getObject()).getText()));
	}

	@Test
	void editModeChangesMovesAndDeletesTheSelectedStep() throws Exception {
		threeSteps();
		Fx.run(() -> {
			// the list gains focus (the window has none under Xvfb without a window manager)
			effectcreator.ba.raiseEvent(effectcreator._steplist.getObject(), "steplist_focuschanged", true);
			// delete step, shown by the focus alone, with no row selected
			effectcreator._btndelstep_click();
			// Selecting the sleep step, index 2, enters edit mode and loads its values into the
			// fields.
			effectcreator._steplist.setSelectedIndex(2);
			return null;
		});
		// The delete with focus but no selected row removed nothing: the counter still shows 3.
		assertEquals("( 3 / 11 )", Fx.on(() -> ((Label) effectcreator._lblstepcounter.getObject()).getText()));
		assertTrue(Fx.on(() -> ((Button) effectcreator._btnadd.getObject()).getText().endsWith("Change Color") && ((Node) effectcreator._btnup.getObject()).isVisible()));
		assertEquals("900", Fx.on(() -> effectcreator._tfsleep.getText()));
		// In edit mode, Sleep replaces the selected step instead of adding one, and then leaves
		// edit mode.
		Fx.run(() -> {
			effectcreator._tfsleep.setText("300");
			return effectcreator._btnsleep_click();
		});
		assertEquals("Color to #3366cc within 500ms at 80%|Temp to 3000K within 700ms at 50%|Sleep for 300ms", labels());
		assertFalse(effectcreator._editmode);

		Fx.run(() -> {
			effectcreator._steplist.setSelectedIndex(0);
			return null;
		});
		assertEquals("500", Fx.on(() -> effectcreator._tfduration.getText()));
		assertEquals(0xff3366cc, effectcreator._color);
		// Down swaps step 0 with step 1, and the four numbers in scenelist move together with the
		// label.
		Fx.run(() -> effectcreator._btndown_click());
		assertEquals("Temp to 3000K within 700ms at 50%|Color to #3366cc within 500ms at 80%|Sleep for 300ms", labels());
		assertEquals("[700,2,3000,50, 500,1,3368652,80, 300,7,0,100]", effectcreator._scenelist.getObject().toString());
		// The two Ups bring the colour step back to first place, as the order checked next shows.
		Fx.run(() -> effectcreator._btnup_click());
		Fx.run(() -> effectcreator._btnup_click());
		assertEquals("[500,1,3368652,80, 700,2,3000,50, 300,7,0,100]", effectcreator._scenelist.getObject().toString());
		// Deleting the selected colour step leaves two steps and ends edit mode, which hides Up.
		Fx.run(() -> effectcreator._btndelstep_click());
		assertEquals("Temp to 3000K within 700ms at 50%|Sleep for 300ms", labels());
		assertEquals("[700,2,3000,50, 300,7,0,100]", effectcreator._scenelist.getObject().toString());
		assertEquals("( 2 / 11 )", Fx.on(() -> ((Label) effectcreator._lblstepcounter.getObject()).getText()));
		assertFalse(Fx.on(() -> ((Node) effectcreator._btnup.getObject()).isVisible()));
	}

	@Test
	void j15SaveAsksBeforeOverwritingAndLoadGivesTheStepsBack() throws Exception {
		// Effects are saved under the effect's name in the effects folder. The file is deleted so
		// that the first save does not meet an existing file.
		Path file = Fx.data().resolve("effects").resolve("effTest");
		Files.deleteIfExists(file);
		Fx.run(scenecreator::_loadeffects);
		threeSteps();
		Fx.later(() -> effectcreator._btnsave_click());
		assertEquals("No effect name entered!", Fx.answer("OK"));

		Fx.run(() -> {
			effectcreator._tfloop.setText("2");
			effectcreator._radiobutton3.setSelected(true);
			effectcreator._tfscenename.setText("effTest");
			return effectcreator._btnsave_click();
		});
		// The first field is loop count times step count, 2 × 3 = 6, and loop 3 later gives 9. The
		// second field is 2, the same as _state with radiobutton3.
		String saved = "6,2,\"500,1,3368652,80,700,2,3000,50,900,7,0,100\"";
		assertEquals(saved, Files.readString(file));
		assertTrue(Fx.on(() -> scenecreator._effectlist.getItems().getObject().contains("effTest")));

		Fx.run(() -> {
			effectcreator._tfloop.setText("3");
			return null;
		});
		// Answering No must leave the file exactly as it was.
		Fx.later(() -> effectcreator._btnsave_click());
		assertEquals("Effect name already exists. Overwrite?", Fx.answer("No"));
		assertEquals(saved, Files.readString(file));
		Fx.later(() -> effectcreator._btnsave_click());
		Fx.answer("Yes");
		// The write may land after the dialog closes, so the test polls the file until it starts
		// with 9,2.
		Fx.waitUntil("overwritten", () -> {
			try {
				return Files.readString(file).startsWith("9,2,");
			} catch (Exception e) {
				return false;
			}
		});

		String before = labels();
		// Loading the saved text restores the steps, the loop count (6 / 3 steps = 2), state 2 and
		// the third radio button.
		Fx.run(() -> {
			effectcreator._btndel_click();
			effectcreator._radiobutton1.setSelected(true);
			return effectcreator._loadscene("effTest", saved);
		});
		assertEquals(before, labels());
		assertEquals("[500,1,3368652,80, 700,2,3000,50, 900,7,0,100]", effectcreator._scenelist.getObject().toString());
		assertEquals("( 3 / 11 )", Fx.on(() -> ((Label) effectcreator._lblstepcounter.getObject()).getText()));
		assertEquals("2", Fx.on(() -> effectcreator._tfloop.getText()));
		assertEquals(2, effectcreator._state);
		assertTrue(Fx.on(() -> ((ToggleButton) effectcreator._radiobutton3.getObject()).isSelected()));
	}

	@Test
	void j16SendStartsTheFlowOnTheSelectedLightsAndStopStopsIt() throws Exception {
		// Only Eff A is selected, so Eff B must get no flow.
		select("Eff A");
		threeSteps();
		Fx.run(() -> {
			effectcreator._tfloop.setText("2");
			effectcreator._radiobutton2.setSelected(true);
			effectcreator._btnsend_click();
			return null;
		});
		// 6 is loop 2 × 3 steps; the 1 is what radiobutton2 gives, as the third button gave 2.
		Fx.waitUntil("start_cf on A", () -> a.got("\"start_cf\",\"params\":[6,1,\"500,1,3368652,80,700,2,3000,50,900,7,0,100\"]"));
		Fx.run(() -> effectcreator._btnstop_click());
		Fx.waitUntil("stop_cf on A", () -> a.got("stop_cf"));
		assertFalse(b.got("start_cf"));

		select("Eff B");
		Fx.run(() -> {
			// The random box is cleared again in the same task as Stop, so later tests start
			// without it.
			effectcreator._randomcb.setChecked(true);
			effectcreator._btnsend_click();
			return null;
		});
		Fx.waitUntil("start_cf on B", () -> b.got("start_cf"));
		Fx.run(() -> {
			effectcreator._randomcb.setChecked(false);
			return effectcreator._btnstop_click();
		});
		Fx.waitUntil("stop_cf on B", () -> b.got("stop_cf"));
	}

	@Test
	void chosenAudioPlaysWithTheLoopCountAndStopStopsIt() throws Exception {
		// What the file button leaves after a choice (a WAV: MP3 needs the system's libavcodec as well).
		javax.sound.sampled.AudioFormat f = new javax.sound.sampled.AudioFormat(8000, 8, 1, true, false);
		// 16000 frames at 8000 Hz, 8-bit mono: two seconds of silence written as a WAV file in the
		// temporary home.
		javax.sound.sampled.AudioSystem.write(new javax.sound.sampled.AudioInputStream(new java.io.ByteArrayInputStream(new byte[16000]), f, 16000),
				javax.sound.sampled.AudioFileFormat.Type.WAVE, Fx.home.resolve("t.wav").toFile());
		// Skips the test instead of failing it where JavaFX cannot make a player.
		Assumptions.assumeTrue(Fx.on(() -> {
			try {
				new MediaPlayer(new Media(Fx.home.resolve("t.wav").toUri().toString())).dispose();
				return true;
			} catch (MediaException e) {
				return false;
			}
		}), "JavaFX media cannot create a player here (no audio device)");
		select("Eff A");
		threeSteps();
		effectcreator._initialfilepath = Fx.home.toString();
		effectcreator._filename = "t.wav";
		for (String loop : new String[] { "2", "0" }) {
			Fx.run(() -> {
				effectcreator._tfloop.setText(loop);
				effectcreator._btnsend_click();
				return null;
			});
			Fx.waitUntil("playing", () -> effectcreator._mp.getObject().getStatus() == MediaPlayer.Status.PLAYING);
			// Loop "0" plays endlessly (INDEFINITE); "2" plays twice.
			assertEquals(loop.equals("0") ? MediaPlayer.INDEFINITE : 2, effectcreator._mp.getObject().getCycleCount());
			Fx.run(() -> effectcreator._btnstop_click());
			Fx.waitUntil("stopped", () -> effectcreator._mp.getObject().getStatus() == MediaPlayer.Status.STOPPED);
		}
		// a second Send while the endless first still plays: Stop halts what plays
		MediaPlayer[] first = new MediaPlayer[1];
		for (int i = 0; i < 2; i++) {
			Fx.run(() -> {
				// Before each Send, first keeps the current player. After the second pass it holds
				// the endless player from the first pass, which Stop must halt.
				first[0] = effectcreator._mp.getObject();
				effectcreator._btnsend_click();
				return null;
			});
			Fx.waitUntil("playing", () -> effectcreator._mp.getObject().getStatus() == MediaPlayer.Status.PLAYING);
		}
		Fx.run(() -> effectcreator._btnstop_click());
		Fx.waitUntil("the first stopped", () -> first[0].getStatus() == MediaPlayer.Status.STOPPED);
	}
}
