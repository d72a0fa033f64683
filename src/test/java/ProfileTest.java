/*
 * Checks that PlayerProfile saves to and loads from the record store with every field intact. Also
 * covers the save made by GameMIDlet.destroyApp, the default name following the language, errors
 * on short or absent records, and the derived percentages and slot count.
 */
import static org.junit.Assert.*;

import java.io.IOException;

import org.junit.Before;
import org.junit.Test;

public class ProfileTest {
	@Before
	public void setUp() throws Exception {
		Emulator.start();
		GameCanvas.setLanguage("en");
	}

	@Test
	public void savedProfileLoadsBackEveryField() throws IOException {
		PlayerProfile.reset();
		PlayerProfile.name = "Ann";
		PlayerProfile.wins = 3;
		PlayerProfile.losses = 2;
		PlayerProfile.soundOn = false;
		PlayerProfile.speed = 60;
		PlayerProfile.volume = 7;
		PlayerProfile.hardMode = true;
		Settings.settingsFlags = 0x55;
		PlayerProfile.save();

		// Every field is overwritten before load, so each assert below proves its value came from
		// the record. Coins, limit and difficulty are never set here, yet they are expected back
		// as 4500, 4500 and 1.
		PlayerProfile.name = "x";
		PlayerProfile.coins = PlayerProfile.wins = PlayerProfile.losses = PlayerProfile.limit = 0;
		PlayerProfile.difficulty = PlayerProfile.speed = PlayerProfile.volume = 0;
		PlayerProfile.soundOn = true;
		PlayerProfile.hardMode = false;
		Settings.settingsFlags = 0;
		PlayerProfile.load();

		assertEquals("Ann", PlayerProfile.name);
		assertEquals(4500, PlayerProfile.coins);
		assertEquals(4500, PlayerProfile.limit);
		assertEquals(3, PlayerProfile.wins);
		assertEquals(2, PlayerProfile.losses);
		assertEquals(1, PlayerProfile.difficulty);
		assertEquals(60, PlayerProfile.speed);
		assertEquals(7, PlayerProfile.volume);
		assertFalse(PlayerProfile.soundOn);
		assertTrue(PlayerProfile.hardMode);
		assertEquals(0x55, Settings.settingsFlags);
	}

	@Test
	public void destroyingTheMidletBeforeTheLogoSavesTheChangedProfile() throws IOException {
		PlayerProfile.reset();
		PlayerProfile.wins = 9;
		GameCanvas.dirty = true;
		// With dirty set, destroyApp is expected to save the profile and clear the flag.
		new GameMIDlet().destroyApp(true);
		assertFalse(GameCanvas.dirty);
		PlayerProfile.wins = 0;
		PlayerProfile.load();
		assertEquals(9, PlayerProfile.wins);
	}

	@Test
	public void defaultNameIsSavedAsTheCurrentLanguagesName() throws IOException {
		PlayerProfile.reset();
		// The default name is expected to follow the language in use at load, not the one at
		// reset.
		GameCanvas.setLanguage("de");
		PlayerProfile.load();
		assertEquals("Spieler", PlayerProfile.name);
	}

	@Test
	public void shortOrMissingRecordsThrow() throws IOException {
		// The record has a length-prefixed "Bob", then 0x00001194, which is 4500, then one byte
		// before it ends. Load throws, yet name and coins are already set, so fields are assigned
		// as they are read.
		RecordStore.write(3, 1, new byte[] {0, 3, 'B', 'o', 'b', 0, 0, 0x11, (byte) 0x94, 0});
		PlayerProfile.coins = 0;
		try {
			PlayerProfile.load();
			fail("a short record loads");
		} catch (IOException expected) {
		}
		assertEquals("Bob", PlayerProfile.name);
		assertEquals(4500, PlayerProfile.coins);
		try {
			RecordStore.read(3, 9);
			fail("a missing record reads");
		} catch (IOException expected) {
		}
		try {
			RecordStore.read(77, 1);
			fail("a missing store reads");
		} catch (IOException expected) {
		}
	}

	@Test
	public void percentagesAndSlotCount() {
		PlayerProfile.hits = PlayerProfile.misses = 0;
		// With no hits or misses the percentage is 0, not a division by zero. 3 / (3 + 1) gives
		// 75, and 1 / (1 + 2) truncates to 33.
		assertEquals(0, PlayerProfile.hitPercent());
		PlayerProfile.hits = 3;
		PlayerProfile.misses = 1;
		assertEquals(75, PlayerProfile.hitPercent());
		PlayerProfile.kills = 1;
		PlayerProfile.deaths = 2;
		assertEquals(33, PlayerProfile.killPercent());
		int[] expected = {6, 3, 4, 6};
		// The slot count for difficulties 0 to 3 is 6, 3, 4, 6.
		for (byte d = 0; d < 4; d++) {
			PlayerProfile.difficulty = d;
			assertEquals(expected[d], PlayerProfile.slotCount());
		}
	}
}
