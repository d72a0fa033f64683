/*
 * Stand-in for the table's rules engine: a plain two-player betting hand. playerA (the human) and
 * playerB (the computer) hold chips; pileA and pileB are what each has bet this hand. step moves
 * the states that StateController leaves alone: the deal, the blinds, the betting turns, the
 * showdown and the count of the match in the profile.
 */
public final class Game {
	public static final int CHIPS = 10;
	public static int state = -1;
	public static Pile playerA = new Pile();
	public static Pile playerB = new Pile();
	public static Pile pileA = new Pile();
	public static Pile pileB = new Pile();
	/** The player the opponent's routine reads. */
	public static Pile player = playerB;
	public static int lastKey;
	/** 1: the human won the last hand, 2: lost. */
	public static int choice;
	/** The player who gave this hand up, or null. */
	public static Pile gaveUp;
	/** 0: playerA is to act in this betting turn, 1: playerB, 2: both have acted. */
	public static int turn;
	private static int turnState;

	static {
		playerA.human = true;
	}

	/** A new match: CHIPS each. */
	public static void reset() {
		playerA.size = playerB.size = CHIPS;
		playerA.capacity = playerB.capacity = 2 * CHIPS;
		playerA.counters[0] = playerA.counters[1] = playerB.counters[0] = playerB.counters[1] = 0;
		pileA.release();
		pileB.release();
		choice = 0;
	}

	public static Pile pileAt(int id) {
		return id == 80 ? pileA : pileB;
	}

	public static int nextState(int s) {
		return gaveUp != null ? 40 : s;
	}

	public static int peekState() {
		return pileA.isReady() || pileB.isReady() ? 108 : state;
	}

	public static int afterMenu() {
		return 41;
	}

	public static Pile actor() {
		return turn == 0 ? playerA : playerB;
	}

	public static Pile betOf(Pile p) {
		return p == playerA ? pileA : pileB;
	}

	/** What the player to act bets to match the other's bet (for playerA, clampedCount). */
	public static int needed() {
		return actor() == playerA ? Lookup.clampedCount() : Math.min(pileA.size - pileB.size, pileB.capacity);
	}

	/** What the player to act can bet on top of matching. */
	public static int room() {
		return Math.max(actor().size - Math.max(needed(), 0), 0);
	}

	public static void step(int i) {
		switch (state) {
			case 12:
				deal();
				state = 13;
				break;
			case 16:
				post(playerA, pileA, 1);
				state = 17;
				break;
			case 18:
				post(playerB, pileB, 2);
				state = 19;
				break;
			case 21:
			case 26:
			case 31:
			case 36:
				bet();
				break;
			case 41:
				showdown();
				state = 42;
				break;
			case 43:
				if (playerA.isReady()) {
					PlayerProfile.wins++;
				} else {
					PlayerProfile.losses++;
				}
				GameCanvas.dirty = true;
				state = 44;
				break;
			case 14:
			case 19:
			case 22:
			case 24:
			case 27:
			case 29:
			case 32:
			case 34:
			case 37:
			case 39:
				state++;
				break;
		}
	}

	private static void deal() {
		Deck.shuffle();
		if (Deck.tableIndex >= 0) {
			Deck.applyOrder(Deck.tables[Deck.tableIndex]);
		}
		playerA.count = playerB.count = 2;
		playerA.score = Deck.deck[0] % 13 + Deck.deck[1] % 13;
		playerB.score = Deck.deck[2] % 13 + Deck.deck[3] % 13;
		pileA.release();
		pileB.release();
		pileA.count = pileB.count = 0;
		pileA.capacity = playerA.size;
		pileB.capacity = playerB.size;
		gaveUp = null;
		turnState = 0;
		Presses.reset();
	}

	/** Moves chips, at most what from holds, onto bet. */
	static void post(Pile from, Pile bet, int chips) {
		chips = Math.min(chips, from.size);
		from.size -= chips;
		bet.size += chips;
	}

	/** playerA, then playerB acts once: a human through the Board, the computer by itself. */
	private static void bet() {
		if (turnState != state) {
			turnState = state;
			turn = 0;
		}
		if (Typer.active != -1 || Board.active) {
			return;
		}
		if (turn > 1 || gaveUp != null) {
			state++;
			return;
		}
		Pile p = actor();
		if (p.human) {
			Board.open(betOf(p == playerA ? playerB : playerA).size > betOf(p).size);
		} else {
			Board.amount = Sound.mode != -1 && Sound.sub > 0 ? Sound.sub : 0;
			Typer.type(Sound.mode != -1 ? Sound.mode : Lookup.selectPathBytes()[1]);
		}
	}

	/** The player who did not give up, else the higher score, wins both bets. */
	private static void showdown() {
		Pile winner = gaveUp == playerA ? playerB : gaveUp == playerB ? playerA
				: playerA.score > playerB.score ? playerA : playerB.score > playerA.score ? playerB : null;
		if (winner == null) {
			playerA.size += pileA.size;
			playerB.size += pileB.size;
			choice = 0;
		} else {
			Pile loser = winner == playerA ? playerB : playerA;
			winner.size += pileA.size + pileB.size;
			winner.counters[0]++;
			loser.counters[1]++;
			choice = winner == playerA ? 1 : 2;
		}
		pileA.release();
		pileB.release();
	}
}
