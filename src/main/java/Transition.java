/* The intro's sound: the answer to the sound question, and its jingles. */
public final class Transition {
	public static void start(boolean muted) {
		Sound.muted = muted;
		PlayerProfile.soundOn = !muted;
		GameCanvas.dirty = true;
	}

	/** Plays sound id on a channel; the stand-in player has one channel for all. */
	public static void start(int id, int channel) {
		Sound.play(id);
	}
}
