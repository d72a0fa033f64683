/*
 * Checks the data loaders and the small interpreters built on them: the background loader's
 * strings, frames and blocks, Requirement parsing and comparisons, Routine delay modes,
 * RoutineState slot stepping, ItemMenu locking and cool-down, Archive caching, and TextFont
 * widths. The byte streams are built by hand, so each test fixes the exact layout the readers
 * expect.
 */
import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

import org.junit.Before;
import org.junit.Test;

public class LoaderTest {
	@Before
	public void setUp() throws Exception {
		Emulator.start();
		GameCanvas.setLanguage("en");
		// Routine and RoutineState depend on Sound.playing and Sound.muted, and an earlier test
		// may have left either set.
		Sound.muted = false;
		Sound.playing = false;
	}

	/**
	 * Each int is cast to a byte, so values above 127 wrap: 200 becomes -56.
	 */
	private static DataInputStream bytes(int... values) {
		byte[] data = new byte[values.length];
		for (int i = 0; i < values.length; i++) {
			data[i] = (byte) values[i];
		}
		return new DataInputStream(new ByteArrayInputStream(data));
	}

	/** A Requirement of type 7, weight 100, success 3, with one condition (op, comparator, "5"). */
	private static Requirement requirement(int op, int comparator) {
		Requirement r = new Requirement();
		// After the count, each condition is an op, a comparator, a length byte and that many
		// ASCII digits, here 1 and '5'.
		r.read(bytes(7, 100, 3, 1, op, comparator, 1, '5'));
		return r;
	}

	@Test
	public void loaderFillsStringsFramesBlocksAndRoutine() throws Exception {
		// startLoader returns a thread, and join waits for it so the fields checked below are
		// filled.
		GameCanvas.startLoader(0, null).join();
		assertEquals("Yes", Lookup.yesText);
		assertEquals("Option D", Prompts.labels[0]);
		assertEquals("Nine", Lookup.digitNames[9]);
		for (int i = 0; i < 6; i++) {
			assertEquals(24, Display.frames[i].width);
		}
		BlockData block = Display.blocks[0];
		assertEquals(8, block.tileFrames[0].length);
		assertEquals(32, block.tileWidths[0][1]);
		assertEquals(96, block.tileX[0][3]);
		assertEquals(2, block.tileTags[0][1]);
		assertEquals(1, block.tileIds[0][1]);
		ItemMenu routine = StateController.inputState;
		assertEquals(2, routine.itemCount);
		assertEquals(0, routine.currentIndex);
		// Event 5 moves to item 1. The loop then allows at most 25 updates of 40 ms for that
		// item's routine to lead back to item 0.
		routine.handleKey((byte) 5);
		routine.update(40);
		assertEquals("event 5 leads to the reaction item", 1, routine.currentIndex);
		for (int t = 0; t < 1000 && routine.currentIndex != 0; t += 40) {
			routine.update(40);
		}
		assertEquals("the reaction item's routine leads back", 0, routine.currentIndex);

		Archive.strings.clear();
		Lookup.initStrings();
		assertEquals("a second call returns at once", "Yes", Lookup.yesText);
	}

	@Test
	public void requirementReadsAndTestsItsConditions() {
		// parseDecimal reads the first n bytes as ASCII digits: '1', '1', '1' with n = 3 gives
		// 111.
		assertEquals(111, Requirement.parseDecimal(new byte[] {'1', '1', '1'}, 3));
		Requirement r = new Requirement();
		// The count byte says 9 but only five conditions follow, and count is expected to be 5, so
		// reading stops where the data ends.
		r.read(bytes(7, 100, 3, 9, 5, 2, 1, '0', 5, 2, 1, '0', 5, 2, 1, '0', 5, 2, 1, '0', 5, 2, 1, '0'));
		assertEquals(5, r.count);
		assertTrue(r.test(7));
		// A passing test leaves the success byte (3) in lastResult.
		assertEquals(3, Requirement.lastResult);
		assertFalse("another type", r.test(8));

		Counters.setValue(5);
		// comparators 0 to 5 fail on operand >= value, <= value, !=, ==, < value, > value
		boolean[] atFive = {false, false, true, false, true, true};
		for (int c = 0; c < 6; c++) {
			assertEquals("comparator " + c, atFive[c], requirement(0, c).test(7));
		}
		// Traced with the table above and operand 5: at 6, comparator 0 passes because 5 >= 6 is
		// false, and comparator 4 fails because 5 < 6. At 4, comparator 1 passes and comparator 5
		// fails because 5 > 4.
		Counters.setValue(6);
		assertTrue(requirement(0, 0).test(7));
		assertFalse(requirement(0, 4).test(7));
		Counters.setValue(4);
		assertTrue(requirement(0, 1).test(7));
		assertFalse(requirement(0, 5).test(7));

		Requirement never = new Requirement();
		// Weight 0 fails even with a matching type and no conditions.
		never.read(bytes(7, 0, 3, 0));
		assertFalse("weight 0", never.test(7));
	}

	@Test
	public void routineDelaysAndModes() {
		RoutineState target = new RoutineState();
		target.read(bytes(2, 2, 0, 0, 0, 0, 1, 2, 19, 100, 1, 0, 21, 100, 1, 0));
		Routine fixed = new Routine();
		// The first byte is the mode (0), then two delays of 200 ms as length-prefixed digits. 199
		// ms leaves the target at 23, and the 200th millisecond fires it.
		fixed.load(bytes(0, 3, '2', '0', '0', 3, '2', '0', '0'));
		fixed.attach(target);
		fixed.update(199);
		assertEquals(23, target.mode);
		fixed.update(1);
		assertEquals("mode 0 sets 19 and repeats", 19, target.mode);

		Routine last = new Routine();
		// Mode 2 with one 100 ms delay and an empty second one. Even 1000 ms does nothing until
		// the target reaches slot 1; then done is set, and 100 ms later the routine fires,
		// clearing done and setting mode 21.
		last.load(bytes(2, 3, '1', '0', '0', 0));
		last.attach(target);
		last.update(1000);
		assertFalse("mode 2 waits for the last slot", target.done);
		target.currentSlot = 1;
		last.update(0);
		assertTrue(target.done);
		last.update(100);
		assertFalse(target.done);
		assertEquals(21, target.mode);

		// first is never loaded, so it has no delays and mode 1 is set directly.
		Routine first = new Routine();
		first.mode = 1;
		target.currentSlot = 0;
		target.done = false;
		first.attach(target);
		Sound.playing = true;
		first.update(0);
		assertFalse("mode 1 waits for the sound", target.done);
		Sound.playing = false;
		first.update(0);
		assertFalse("fired at once: no delays", target.done);
	}

	@Test
	public void routineStateStepsSlotsAndMatches() {
		RoutineState state = new RoutineState();
		// Each process of 40 ms steps one slot. Slot 1 turns Display.slotEnabled off and slot 2
		// turns it back on but hidden. Only the last slot's test returns true, leaving
		// matchedIndex 4.
		state.read(bytes(3, 1, 0, 1, 1, 0, 1, 2, 3, 21, 100, 4, 0, 1, 2));
		state.advance();
		assertFalse(state.process(40));
		assertEquals(1, state.currentSlot);
		assertFalse(Display.slotEnabled);
		assertFalse(state.process(40));
		assertEquals(2, state.currentSlot);
		assertTrue(Display.slotEnabled);
		assertFalse("slot 2 is hidden", Display.slotShown);
		assertTrue("the last slot tests 21", state.process(40));
		assertEquals(4, RoutineState.matchedIndex);

		Sound.muted = true;
		// advance resets to slot 0, and while muted process does not step.
		state.advance();
		assertFalse(state.process(40));
		assertEquals("muted: no step", 0, state.currentSlot);
		Sound.muted = false;

		RoutineState looping = new RoutineState();
		looping.read(bytes(3, 1, 0, 0, 0, 1, 1, 2, 3, 21, 100, 5, 0));
		looping.advance();
		assertTrue(looping.process(40));
		assertEquals(5, RoutineState.matchedIndex);

		RoutineState empty = new RoutineState();
		empty.read(bytes(0, 1, 0, 0, 0, 0, 21, 100, 6, 0));
		empty.advance();
		assertTrue("no slots: the end is tested", empty.process(40));
		assertEquals(6, RoutineState.matchedIndex);
	}

	@Test
	public void itemMenuLocksOnFirstModeAndCoolsDown() {
		// Key 15 locks the menu while item 0 is in mode 0. Key 16 is then only held.
		ItemMenu menu = new ItemMenu();
		menu.load(50332300);
		menu.selectSaved(0);
		menu.handleKey((byte) 15);
		assertTrue(menu.locked);
		assertEquals(0, menu.items[0].mode);
		menu.handleKey((byte) 16);
		assertEquals("locked: 16 is kept and has no condition", 0, menu.items[0].mode);
		menu.update(40);
		assertEquals(1, menu.currentIndex);
		assertFalse(menu.isReady());
		// The cool-down counts from the update that moved to item 1: it is not ready after 499 ms
		// and is ready after 500 ms.
		menu.update(499);
		assertFalse(menu.isReady());
		menu.update(1);
		assertTrue(menu.isReady());
	}

	@Test
	public void archiveKeepsBytesUntilReleaseAndBatches() {
		// getBytes keeps the array, so readBytes returns that same array until release.
		byte[] kept = Archive.getBytes(50332262);
		assertSame(kept, Archive.readBytes(50332262));
		Archive.release(50332262);
		assertNotSame(kept, Archive.readBytes(50332262));
		assertArrayEquals(new int[] {33554920, 33554921}, Archive.readInts(50332263));

		// A preloaded entry read inside a batch is shared until endBatch. Pinning keeps an entry
		// after endBatch until unpin.
		Archive.preload(50332265);
		Archive.beginBatch();
		byte[] batched = Archive.readBytes(50332265);
		assertSame(batched, Archive.readBytes(50332265));
		Archive.endBatch();
		assertNotSame(batched, Archive.readBytes(50332265));

		Archive.pin(50332266);
		Archive.preload(50332266);
		Archive.beginBatch();
		Archive.endBatch();
		byte[] pinned = Archive.readBytes(50332266);
		assertSame("pinned entries outlive the batch", pinned, Archive.readBytes(50332266));
		Archive.unpin(50332266);
		assertNotSame(pinned, Archive.readBytes(50332266));
	}

	@Test
	public void textFontWidths() {
		TextFont font = new TextFont(33554851, 50332066);
		assertEquals(10, font.height);
		assertEquals(18, font.stringWidth("Oui"));
		assertEquals("outside the strip: the first glyph's width", 6, font.stringWidth("\u20ac"));
	}
}
