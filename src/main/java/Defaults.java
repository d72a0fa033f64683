/* The default player name of the current language (GameCanvas.setLanguage reads it). */
public final class Defaults {
	public static String defaultName;
}
