/* Table settings: the Board's key mode, the betting stage, auto play, and the level. */
public final class Settings {
	public static int mode = -1;
	public static int stage;
	public static boolean autoPlay;

	public static int level() {
		return PlayerProfile.difficulty;
	}
}
