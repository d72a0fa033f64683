/*
 * Stand-in for a connection this project does not hold: it is never busy, so the tiles always load.
 */
public final class Network {
	public static boolean isBusy() {
		return false;
	}
}
