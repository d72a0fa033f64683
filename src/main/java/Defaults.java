/* The default player name of the current language (Game2.setLanguage reads it). */
public final class Defaults {
	public static String defaultName;
}
