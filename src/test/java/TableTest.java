/*
 * Plays the table in the headless emulator. setUp reloads the strings and the input menu, clears
 * test keys and forced moves, resets Game, and puts Game and GameCanvas into their table states.
 * Tests then run whole hands frame by frame, or call Lookup, Deck, LayoutMath, StateController and
 * Board directly with piles and settings set by hand. They check the computer's key choices, the
 * test hotkeys, held-bet repeat, shuffling and the notices shown once.
 */
import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

public class TableTest {
	@Before
	public void setUp() throws Exception {
		Emulator.start();
		GameCanvas.setLanguage("en");
		Lookup.initStrings();
		StateController.inputState.load(50332300);
		StateController.inputState.selectSaved(0);
		// Test keys stay off unless a test turns them on.
		Display.keysEnabled = false;
		Sound.mode = -1;
		Sound.sub = -1;
		Deck.tableIndex = -1;
		Game.reset();
		Game.state = 11;
		GameCanvas.state = -2000000000;
		// Both key fields are cleared so a bit still held from another test cannot act.
		GameCanvas.pressedKeys = Keypad.down = 0;
	}

	/** Table frames until Game.state is state, pressing key whenever the Board waits. */
	private static void playUntil(int state, int key) {
		// The loop stops at 5000 iterations, about 200 s of 40 ms frames. A non-16 key is pressed
		// first while the Board waits. Then 16 confirms, or moves past state 42.
		for (int i = 0; Game.state != state; i++) {
			assertTrue("stuck in state " + Game.state, i < 5000);
			if (key != 16 && Board.active) {
				Emulator.press(key, 40);
			}
			Emulator.press(Board.active || Game.state == 42 ? 16 : 0, 40);
		}
	}

	@Test
	public void handsArePlayedUntilOnePlayerHoldsAllChips() {
		playUntil(21, 16);
		// At state 21 pile A is expected to hold 1 chip and pile B 2.
		assertEquals(1, Game.pileA.size);
		assertEquals(2, Game.pileB.size);
		playUntil(42, 16);
		// Chips are conserved: at state 42 the players hold all 2 * CHIPS and both piles are
		// empty.
		assertEquals(2 * Game.CHIPS, Game.playerA.size + Game.playerB.size);
		assertEquals(0, Game.pileA.size + Game.pileB.size);
		int played = PlayerProfile.wins + PlayerProfile.losses;
		GameCanvas.dirty = false;
		// Key 64 is pressed whenever the Board waits until the match ends. Then one more win or
		// loss is counted, the profile is marked dirty, and the canvas moves to 2000000001 with
		// pendingState 0.
		playUntil(-1, 64);
		assertEquals(played + 1, PlayerProfile.wins + PlayerProfile.losses);
		assertTrue(GameCanvas.dirty);
		assertEquals(0, GameCanvas.pendingState);
		assertEquals(2000000001, GameCanvas.state);
	}

	@Test
	public void givingUpLosesTheHand() {
		playUntil(21, 16);
		while (!Board.active) {
			Emulator.press(0, 40);
		}
		// 0x20000 must type key 92, which Typer treats as giving the hand up.
		Emulator.press(0x20000, 40);
		assertEquals(92, Game.lastKey);
		playUntil(42, 16);
		assertEquals(2, Game.choice);
		assertEquals(Game.CHIPS - 1, Game.playerA.size);
	}

	@Test
	public void keyChoicesFollowModeAndPiles() {
		// Each case changes one or two inputs from the case before, so each assert shows their
		// effect. At mode 90, soundOn alone turns 102 into 96, and {-1} means no key is chosen.
		Game.pileA.size = 2;
		Game.pileB.size = 5;
		Game.pileA.capacity = 4;
		Settings.mode = 90;
		PlayerProfile.soundOn = false;
		assertArrayEquals(new byte[] {102, 94, 92}, Lookup.pickKeyBytes());
		PlayerProfile.soundOn = true;
		assertArrayEquals(new byte[] {96, 94, 92}, Lookup.pickKeyBytes());
		Game.pileA.capacity = 3;
		assertArrayEquals(new byte[] {100, 102, 92}, Lookup.pickKeyBytes());
		Game.pileB.size = 2;
		PlayerProfile.soundOn = false;
		assertArrayEquals(new byte[] {-1}, Lookup.pickKeyBytes());
		Settings.mode = 93;
		Game.pileA.human = true;
		PlayerProfile.speed = 60;
		assertArrayEquals(new byte[] {-1}, Lookup.pickKeyBytes());
		PlayerProfile.speed = 0;
		assertArrayEquals(new byte[] {95, 93, 92}, Lookup.pickKeyBytes());
		Settings.mode = 94;
		Game.pileA.human = false;
		Settings.autoPlay = true;
		Game.pileB.size = 1;
		assertArrayEquals(new byte[] {96, 93, 92}, Lookup.pickKeyBytes());
		Settings.mode = -1;
		assertArrayEquals(new byte[] {95, 93, 92}, Lookup.pickKeyBytes());
		Settings.mode = 7;
		assertArrayEquals(new byte[] {-1}, Lookup.pickKeyBytes());

		// With count 0, variant 2 changes the whole path. Difficulty 8, compared with 7, changes
		// only the middle byte from 99 to 102.
		Game.pileA.count = 0;
		assertArrayEquals(new byte[] {102, 99, 92}, Lookup.selectPathBytes());
		Constants.variant = 2;
		assertArrayEquals(new byte[] {97, 99, 101}, Lookup.selectPathBytes());
		Constants.variant = 1;
		Game.pileA.count = 1;
		Game.pileA.size = 3;
		Game.pileA.capacity = 4;
		PlayerProfile.difficulty = 7;
		assertArrayEquals(new byte[] {98, 99, 101}, Lookup.selectPathBytes());
		PlayerProfile.difficulty = 8;
		assertArrayEquals(new byte[] {98, 102, 101}, Lookup.selectPathBytes());

		Game.pileB.size = 7;
		Game.pileA.size = 2;
		Game.pileA.capacity = 3;
		// The result can be negative: with pile A at 9 it is -2.
		assertEquals(3, Lookup.clampedCount());
		Game.pileA.size = 9;
		assertEquals(-2, Lookup.clampedCount());
	}

	@Test
	public void testKeysTakeTheHotkeysPlace() {
		// 0x80000 steps through six forced moves and ends at mode -1 with no label code. 0x20000
		// steps the table index past the last entry to -1. 0x40000 toggles the counter between 0
		// and 100, and 2048 flips player B's human flag.
		Display.keysEnabled = true;
		String[] labels = {"AIa-F", "AIa-C/C", "AIa-B/R-S", "AIa-B/R-M", "AIa-B/R-L", "AIa-?"};
		int[] modes = {92, 93, 95, 95, 95, -1};
		int[] subs = {-1, -1, 3, 4, 5, -1};
		Board.open(false);
		for (int i = 0; i < labels.length; i++) {
			Emulator.press(0x80000, 40);
			assertEquals(labels[i], Sound.label);
			assertEquals(modes[i], Sound.mode);
			assertEquals(subs[i], Sound.sub);
		}
		assertTrue("# typed no key", Board.active);
		Deck.tableIndex = Deck.tables.length - 2;
		Emulator.press(0x20000, 40);
		assertEquals(Deck.tables.length - 1, Deck.tableIndex);
		Emulator.press(0x20000, 40);
		assertEquals(-1, Deck.tableIndex);
		Counters.setValue(0);
		Emulator.press(0x40000, 40);
		assertEquals(100, Counters.value);
		Emulator.press(0x40000, 40);
		assertEquals(0, Counters.value);
		boolean human = Game.playerB.human;
		Emulator.press(2048, 40);
		assertEquals(!human, Game.playerB.human);
		// Board.active is reset so the open Board does not reach the next test.
		Board.active = false;
	}

	@Test
	public void heldBetRepeatsAfter750Ms() {
		// The bet repeats once the key has been held 750 ms: 40 + 700 = 740 ms leaves amount 1,
		// and 780 ms raises it to 2. Key 64 jumps to Game.room(), and releasing both keys resets
		// holdTicks.
		Game.turn = 0;
		Board.open(false);
		Keypad.keyDown(32);
		StateController.handleKeys(40);
		assertEquals(1, Board.amount);
		GameCanvas.pressedKeys = 0;
		StateController.handleKeys(700);
		assertEquals(1, Board.amount);
		StateController.handleKeys(40);
		assertEquals(2, Board.amount);
		Keypad.keyDown(64);
		StateController.handleKeys(40);
		assertEquals(Game.room(), Board.amount);
		Keypad.keyUp(32 | 64);
		GameCanvas.pressedKeys = 0;
		StateController.handleKeys(40);
		assertEquals(0, StateController.holdTicks);
		Board.active = false;
	}

	@Test
	public void deckShufflesAPermutationAndAppliesAnOrder() {
		// Each card 0 to 51 must appear once. applyOrder puts the given cards first and keeps the
		// rest free of duplicates.
		Deck.shuffle();
		boolean[] seen = new boolean[52];
		for (int card : Deck.deck) {
			assertFalse(seen[card]);
			seen[card] = true;
		}
		int[] order = {51, 0, 7, 13, 26, 39, 1, 2, 3};
		Deck.applyOrder(order);
		seen = new boolean[52];
		for (int i = 0; i < 52; i++) {
			if (i < order.length) {
				assertEquals(order[i], Deck.deck[i]);
			}
			assertFalse(seen[Deck.deck[i]]);
			seen[Deck.deck[i]] = true;
		}
	}

	@Test
	public void layoutSpans() {
		LayoutMath.baseOffset = 10;
		assertEquals(7, LayoutMath.splitSpan(false, 5, false));
		assertEquals(8, LayoutMath.splitSpan(true, 5, false));
		assertEquals(2, LayoutMath.splitSpan(false, 5, true));
		assertEquals(3, LayoutMath.splitSpan(true, 5, true));
		Game.pileB.size = 4;
		// 18 = 10 + 2 * 4, the same form as totalSpan with CHIPS.
		assertEquals(18, LayoutMath.doubledSpan());
		assertEquals(10 + 2 * Game.CHIPS, LayoutMath.totalSpan());
	}

	@Test
	public void wonAndLostNoticesShowOnce() {
		// Each round resolves choice 1 at state 42. The 7000 ms frame lets any notice time out,
		// and key 16 goes to state 12. Only the first round shows labelOn, and choice 1 clears
		// only the won flag.
		Hints.wonToShow = Hints.lostToShow = true;
		for (int round = 0; round < 2; round++) {
			Notice.title = null;
			Game.choice = 1;
			Game.state = 42;
			Emulator.press(0, 7000); // any notice still up times out
			Emulator.press(16, 40);
			assertEquals(12, Game.state);
			assertEquals(round == 0 ? Lookup.labelOn : null, Notice.title);
		}
		assertFalse(Hints.wonToShow);
		assertTrue(Hints.lostToShow);
	}
}
