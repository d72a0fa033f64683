public final class Constants {
	/** The highest score of two cards. */
	public static final int maxValue = 24;
	public static int variant = 1;
}
