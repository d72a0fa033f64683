/*
 * Drives the intro one GameCanvas frame at a time in the headless emulator and checks the states
 * it passes through. With the profile store deleted, the sound question comes up (state 3). After
 * a finished match the profile is saved and the intro starts again from state 1. The other tests
 * call Popup, Dialogs, TimerBank and the type-6 image loader directly, each checking one rule
 * through its public fields.
 */
import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

public class IntroTest {
	@Before
	public void setUp() throws Exception {
		// start runs its setup only once. Every test shares one device and one in-memory record
		// store, so a value a test leaves behind can reach the next test.
		Emulator.start();
	}

	@Test
	public void introRunsFromTheLanguageListToTheTable() throws Exception {
		// With store "3" deleted there is no profile, and that is what leads the intro to the
		// sound question checked below.
		Emulator.clearProfile();
		GameCanvas.pendingState = 7;
		GameCanvas.dirty = false;
		GameScreen.handleMessage(-2000000006, 0, null);
		GameScreen.handleMessage(-2000000007, 0, null);
		Emulator.press(0, 40);
		assertEquals(0, GameCanvas.state);
		// Keys 32 then 16 pick an entry from the language list. The choice is checked through a
		// string whose text depends on the language.
		Emulator.press(32, 40);
		Emulator.press(16, 40);
		assertEquals("Oui", Archive.getString(570360156));
		Emulator.press(0, 40);
		Emulator.press(0, 40);
		assertEquals("no profile yet: the sound question", 3, GameCanvas.state);
		assertEquals(0, Dialogs.result);
		// Key 16 answers the question with sound off: the expected result is Sound.muted true, the
		// profile's soundOn false and state 4.
		Emulator.press(16, 40);
		assertTrue(Sound.muted);
		assertFalse(PlayerProfile.soundOn);
		assertEquals(4, GameCanvas.state);
		// Each wait has a frame budget. State 5 must come within 20 frames of 200 ms (4 s), and
		// state 8 within 5000 frames of 40 ms (200 s).
		Emulator.runUntilIntro(5, 200, 20);
		Emulator.runUntilIntro(6, 250, 10);
		assertSame(GameScreen.logo, GameScreen.currentImage);
		Emulator.runUntilIntro(7, 250, 10);
		Emulator.runUntilIntro(8, 40, 5000);
		Emulator.runUntilIntro(9, 250, 10);
		// -2000000000 is the same canvas state that TableTest sets for the table.
		Emulator.runUntilIntro(-2000000000, 500, 10);
		assertEquals(11, Game.state);
		assertEquals(2, StateController.inputState.itemCount);

		// A finished match saves the changed profile and runs the intro again from state 1.
		GameCanvas.pendingState = 0;
		// After one frame the canvas must be at state 1 with dirty cleared, so the changed profile
		// has already been written.
		GameScreen.handleMessage(-2000000007, 0, null);
		Emulator.press(0, 40);
		assertEquals(1, GameCanvas.state);
		assertFalse(GameCanvas.dirty);
		// soundOn is set to true first, so the false read back by load can only come from the
		// saved record.
		PlayerProfile.soundOn = true;
		PlayerProfile.load();
		assertFalse(PlayerProfile.soundOn);
		Emulator.press(0, 40);
		Emulator.press(0, 40);
		assertEquals("sound off in the profile: asked again", 3, GameCanvas.state);
	}

	@Test
	public void profileWithSoundOnSkipsTheQuestionAndAKeySkipsTheLogo() throws Exception {
		// This test does not delete the store. reset sets the fields, and the intro is expected to
		// skip the question and reach state 4 within five 40 ms frames, unmuted.
		GameScreen.handleMessage(-2000000006, 0, null);
		GameCanvas.setLanguage("en");
		PlayerProfile.reset();
		GameCanvas.pendingState = 0;
		GameScreen.handleMessage(-2000000007, 0, null);
		Emulator.runUntilIntro(4, 40, 5);
		assertFalse(Sound.muted);
		// A key at state 4 jumps straight to 7, passing over the logo states 5 and 6.
		Emulator.press(16, 40);
		assertEquals(7, GameCanvas.state);
	}

	@Test
	public void popupListMovesAndImageTimesOut() {
		// Of three items, key 64 is expected to select index 2, and key 32 then index 0.
		Popup.show(new String[] {"a", "b", "c"}, null, null, null, null, null, 0);
		Popup.show(0, 0, 100, 0, 176, 0);
		Keypad.keyDown(64);
		Popup.update(0);
		assertEquals(2, Popup.selectedLanguage());
		// The held keys are written straight into GameCanvas.pressedKeys and cleared afterwards,
		// so no bit stays set for later updates or tests.
		GameCanvas.pressedKeys = 32;
		Popup.update(0);
		assertEquals(0, Popup.selectedLanguage());
		GameCanvas.pressedKeys = 0;
		// The timeout fires exactly at the given duration: after 2999 of 3000 ms selection is
		// still 0, and one more millisecond gives -2000000000.
		Popup.show(new Frame(Archive.readBytes(33554903)), 3000);
		Popup.show(0, 0, 0, 0, 240, 0);
		Popup.update(2999);
		assertEquals(0, Popup.selection);
		Popup.update(1);
		assertEquals(-2000000000, Popup.selection);
	}

	@Test
	public void dialogAnswersMinusOneMinusTheButton() {
		GameCanvas.setLanguage("en");
		Dialogs.promptPlay(2, "?", null);
		Keypad.keyDown(128);
		Dialogs.update();
		assertEquals(1, Dialogs.result);
		GameCanvas.pressedKeys = 0;
		Keypad.keyDown(0x400000);
		Dialogs.update();
		assertEquals(-2, Dialogs.result);
		GameCanvas.pressedKeys = 0;
		Dialogs.promptPlay(2, "?", null);
		Keypad.keyDown(16);
		Dialogs.update();
		assertEquals(-1, Dialogs.result);
		GameCanvas.pressedKeys = 0;
	}

	@Test
	public void timerBankReloadsOrFiresOnce() {
		// A reloading timer fires at 249 + 1 = 250 ms, fires again for a 300 ms step and stays
		// active. A one-shot timer fires once at 100 ms, then is inactive and does not fire again.
		TimerBank.startWithReload(0, 250);
		assertFalse(TimerBank.tick(0, 249));
		assertTrue(TimerBank.tick(0, 1));
		assertTrue(TimerBank.tick(0, 300));
		assertTrue(TimerBank.isActive(0));
		TimerBank.start(0, 100);
		assertTrue(TimerBank.tick(0, 100));
		assertFalse(TimerBank.isActive(0));
		assertFalse(TimerBank.tick(0, 100));
	}

	@Test
	public void typeSixImageGetsItsPaletteAndTheDataIsRestored() {
		// The image bytes sit at the entry's index and its palette at the next index. Patching
		// must leave the source array equal to its copy.
		byte[] png = ResourceSource.lookup("", Archive.indexOf(654180353));
		byte[] copy = png.clone();
		Frame frame = ResourceLoader.fromBytesPatched(png, ResourceSource.lookup("", Archive.indexOf(654180353) + 1));
		assertArrayEquals(copy, png);
		int[] rgb = new int[1];
		javax.microedition.lcdui.Image image = javax.microedition.lcdui.Image.createImage(frame.width, frame.height);
		frame.draw(image.getGraphics(), 0, 0);
		image.getRGB(rgb, 0, 1, 0, 0, 1, 1);
		assertEquals(0xFFDC00, rgb[0] & 0xFFFFFF);
		// 100663296 is 6 << 24. loadById on the same id is compared only by width.
		assertEquals(100663296, Archive.typeOf(654180353));
		assertEquals(frame.width, ResourceLoader.loadById(654180353).width);
	}
}
