/*
 * The human's choice in a betting turn: the keys offered (Lookup.pickKeyBytes), a cursor over them
 * and an amount to bet on top of what matching needs. confirm types the key under the cursor.
 */
public final class Board {
	public static boolean active;
	public static byte[] keys = Lookup.emptyBytes;
	public static int cursor;
	public static int amount;

	/** Opens the Board for the player to act; facing is true when that player faces a bigger bet. */
	public static void open(boolean facing) {
		Settings.mode = facing ? 95 : -1;
		keys = Lookup.pickKeyBytes();
		cursor = 0;
		amount = 0;
		active = true;
	}

	public static void moveLeft() {
		cursor = Math.max(cursor - 1, 0);
	}

	public static void moveRight() {
		cursor = Math.min(cursor + 1, keys.length - 1);
	}

	public static void betOneMore() {
		amount = Math.min(amount + 1, Game.room());
	}

	public static void betAll() {
		amount = Game.room();
	}

	public static void confirm() {
		Typer.type(keys[cursor]);
	}
}
