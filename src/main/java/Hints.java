/* Whether the won and the lost notices are still to be shown. */
public final class Hints {
	public static boolean wonToShow = true;
	public static boolean lostToShow = true;
}
