/* The table's cards turn over one at a time, every TURN_MS. */
public final class Presses {
	public static final int TURN_MS = 400;
	public static int shown;
	private static int time;

	/** True once n table cards are shown. */
	public static boolean check(int i, int n) {
		if (shown < n) {
			time += i;
			if (time >= TURN_MS) {
				time = 0;
				shown++;
			}
		}
		return shown >= n;
	}

	public static void reset() {
		shown = 0;
		time = 0;
	}
}
