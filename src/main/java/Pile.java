/* A pile of chips: a player's (what it holds) or a bet (what its owner has bet this hand). */
public final class Pile {
	public int size;
	public int capacity;
	/** A player's cards; a bet pile's moves this hand. */
	public int count;
	public boolean human;
	/** Hands won and lost. */
	public int[] counters = new int[2];
	public int score;

	public boolean isEmpty() {
		return size == 0;
	}

	public boolean isReady() {
		return size >= capacity;
	}

	public boolean isDone() {
		return count > 0;
	}

	public void flip() {
		human = !human;
	}

	public void release() {
		size = 0;
	}
}
