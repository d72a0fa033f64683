/* The counter the opponent's routine compares (Requirement operand 0); the test key * sets it. */
public final class Counters {
	public static int value;

	public static void setValue(int v) {
		value = v;
	}
}
