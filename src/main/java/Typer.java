/*
 * The player to act types a key: 92 gives the hand up, any other key bets what is needed to match
 * plus the Board's amount. active is the key until Display ends it, -1 when idle.
 */
public final class Typer {
	public static int active = -1;

	public static void type(int key) {
		Pile player = Game.actor();
		Pile bet = Game.betOf(player);
		if (key == 92) {
			Game.gaveUp = player;
		} else {
			Game.post(player, bet, Math.max(Game.needed() + Board.amount, 0));
		}
		bet.count++;
		Board.active = false;
		Board.amount = 0;
		Game.lastKey = key;
		Game.turn++;
		active = key;
	}
}
