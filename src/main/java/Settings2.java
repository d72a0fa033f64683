/* Option flags kept at the end of the saved profile. */
public final class Settings2 {
	public static int settingsFlags;
}
