import java.util.Random;

public final class RandomUtil {
	private static final Random random = new Random();

	/** A number in [0, n). */
	public static int next(int n) {
		return (random.nextInt() >>> 1) % n;
	}

	/** A number in [lo, hi]. */
	public static int nextRange(int lo, int hi) {
		return lo + next(hi - lo + 1);
	}
}
