/* The prompt labels, their codes and prefix, and the names that Lookup.lookup searches. */
public final class Prompts {
	public static String[] labels = new String[6];
	public static int[] codes = new int[6];
	public static String prefix;
	public static String[] entries = new String[0];
}
