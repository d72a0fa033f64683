/* Table settings: the Board's key mode, the betting stage, auto play, the level, and the option
 * flags kept at the end of the saved profile. */
public final class Settings {
	public static int mode = -1;
	public static int stage;
	public static boolean autoPlay;
	public static int settingsFlags;

	public static int level() {
		return PlayerProfile.difficulty;
	}
}
