/*
 * Stand-in for the handset's sound player: no audio device is driven and no sound files ship. A
 * clip "plays" for CLIP_MS, counted down by update, unless muted; queued clips follow it. It also
 * holds the computer's move forced by the test keys (mode, sub, label).
 */
public final class Sound {
	public static final int CLIP_MS = 1000;
	public static boolean playing;
	public static boolean muted;
	public static int mode = -1;
	public static int sub = -1;
	public static String label;
	private static int remaining;
	private static int[][] queue;
	private static int queued;

	public static void play(int id) {
		if (!muted) {
			playing = true;
			remaining = CLIP_MS;
		}
	}

	/** Plays id, then the clips queue[i][0] in order. */
	public static void play(int id, int[][] clips) {
		play(id);
		queue = clips;
		queued = 0;
	}

	public static void update(int ms) {
		if (!playing) {
			return;
		}
		remaining -= ms;
		if (remaining <= 0) {
			playing = false;
			if (queue != null && queued < queue.length) {
				play(queue[queued++][0]);
			}
		}
	}

	/** The profile's volume, which the routine compares with a player's counter. */
	public static int volume(int side) {
		return PlayerProfile.volume;
	}
}
