/*
 * Test harness: starts MicroEmulator's headless device once (images and an in-memory record
 * store), and drives GameCanvas's frames with key presses.
 */
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.j2se.J2SEDevice;

final class Emulator {
	private static boolean started;

	static synchronized void start() throws Exception {
		if (!started) {
			Headless headless = new Headless();
			Field field = Headless.class.getDeclaredField("emulator");
			field.setAccessible(true);
			((Common) field.get(headless)).initParams(new ArrayList<String>(Arrays.asList("--rms", "memory")),
					new DeviceEntry("Default device", null, "org/microemu/device/default/device.xml", true, false),
					J2SEDevice.class);
			started = true;
		}
	}

	/** Removes the saved profile's store, as on a first start. */
	static void clearProfile() {
		try {
			javax.microedition.rms.RecordStore.deleteRecordStore("3");
		} catch (javax.microedition.rms.RecordStoreException none) {
		}
	}

	/** One frame of ms with the key bit pressed and released before it (0: no key). */
	static void press(int bit, int ms) {
		if (bit != 0) {
			Keypad.keyDown(bit);
			Keypad.keyUp(bit);
		}
		GameCanvas.frame(ms);
	}

	/** Frames of ms until GameCanvas.state is state; fails after max frames. */
	static void runUntilIntro(int state, int ms, int max) throws InterruptedException {
		for (int i = 0; GameCanvas.state != state; i++) {
			if (i == max) {
				throw new AssertionError("intro stuck in state " + GameCanvas.state);
			}
			GameCanvas.frame(ms);
			Thread.sleep(1);
		}
	}
}
