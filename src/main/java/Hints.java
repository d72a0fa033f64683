/* Whether the won and the lost notices are still to be shown. */
public final class Hints {
	public static boolean firstShown = true;
	public static boolean secondShown = true;
}
