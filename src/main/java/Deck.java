/**
 * Holds fourteen fixed nine-entry int tables built from Lookup results, and a 52-card deck shared
 * through static fields. The deck starts in identity order 0..51. shuffle randomises it in place
 * and resets cursor. applyOrder forces a given order onto the front positions. Both only swap
 * entries, so the deck stays a permutation of 0..51 as long as order holds distinct values from
 * that range.
 */
public final class Deck
{
    /**
     * table0 through table13 each hold nine values, filled by Lookup.lookup when the class
     * initialises; outside code reaches them only through tables.
     */
    private static final int table0[] = new int[]{
            Lookup.lookup(""),
            Lookup.lookup(""),
            Lookup.lookup(""),
            Lookup.lookup(""), Lookup.lookup(""),
            Lookup.lookup(""),
            Lookup.lookup(""), Lookup.lookup(""),
            Lookup.lookup("")
    };
    private static final int table1[] = new int[]{
            Lookup.lookup(""),
            Lookup.lookup(""),
            Lookup.lookup(""), Lookup.lookup(""), Lookup.lookup(""), Lookup.lookup(""),
            Lookup.lookup(""), Lookup.lookup(""),
            Lookup.lookup("")
    };
    private static final int table2[] = new int[]{
            Lookup.lookup(""),
            Lookup.lookup(""),
            Lookup.lookup(""), Lookup.lookup(""), Lookup.lookup(""), Lookup.lookup(""), Lookup.lookup(""),
            Lookup.lookup(""),
            Lookup.lookup("")
    };
    private static final int table3[] = new int[]{
            Lookup.lookup(""),
            Lookup.lookup(""),
            Lookup.lookup(""), Lookup.lookup(""),
            Lookup.lookup(""), Lookup.lookup(""), Lookup.lookup(""),
            Lookup.lookup(""), Lookup.lookup("")
    };
    private static final int table4[] = new int[]{
            Lookup.lookup(""), Lookup.lookup(""), Lookup.lookup(""), Lookup.lookup(""),
            Lookup.lookup(""),
            Lookup.lookup(""), Lookup.lookup(""),
            Lookup.lookup(""),
            Lookup.lookup("")
    };
    private static final int table5[] = new int[]{
            Lookup.lookup(""), Lookup.lookup(""), Lookup.lookup(""),
            Lookup.lookup(""), Lookup.lookup(""), Lookup.lookup(""), Lookup.lookup(""), Lookup.lookup(""), Lookup.lookup("")
    };
    private static final int table6[] = new int[]{
            Lookup.lookup(""), Lookup.lookup(""), Lookup.lookup(""), Lookup.lookup(""),
            Lookup.lookup(""),
            Lookup.lookup(""), Lookup.lookup(""),
            Lookup.lookup(""),
            Lookup.lookup("")
    };
    private static final int table7[] = new int[]{
            Lookup.lookup(""), Lookup.lookup(""), Lookup.lookup(""),
            Lookup.lookup(""),
            Lookup.lookup(""),
            Lookup.lookup(""), Lookup.lookup(""), Lookup.lookup(""),
            Lookup.lookup("")
    };
    private static final int table8[] = new int[]{
            Lookup.lookup(""), Lookup.lookup(""),
            Lookup.lookup(""), Lookup.lookup(""), Lookup.lookup(""), Lookup.lookup(""),
            Lookup.lookup(""),
            Lookup.lookup(""), Lookup.lookup("")
    };
    private static final int table9[] = new int[]{
            Lookup.lookup(""),
            Lookup.lookup(""),
            Lookup.lookup(""), Lookup.lookup(""), Lookup.lookup(""), Lookup.lookup(""),
            Lookup.lookup(""),
            Lookup.lookup(""), Lookup.lookup("")
    };
    private static final int table10[] = new int[]{
            Lookup.lookup(""), Lookup.lookup(""), Lookup.lookup(""),
            Lookup.lookup(""),
            Lookup.lookup(""),
            Lookup.lookup(""), Lookup.lookup(""), Lookup.lookup(""),
            Lookup.lookup("")
    };
    private static final int table11[] = new int[]{
            Lookup.lookup(""), Lookup.lookup(""), Lookup.lookup(""), Lookup.lookup(""), Lookup.lookup(""), Lookup.lookup(""), Lookup.lookup(""), Lookup.lookup(""), Lookup.lookup("")
    };
    private static final int table12[] = new int[]{
            Lookup.lookup(""), Lookup.lookup(""), Lookup.lookup(""), Lookup.lookup(""), Lookup.lookup(""), Lookup.lookup(""), Lookup.lookup(""), Lookup.lookup(""), Lookup.lookup("")
    };
    private static final int table13[] = new int[]{
            Lookup.lookup(""), Lookup.lookup(""),
            Lookup.lookup(""), Lookup.lookup(""),
            Lookup.lookup(""),
            Lookup.lookup(""), Lookup.lookup(""), Lookup.lookup(""),
            Lookup.lookup("")
    };

    /**
     * tables[i] is the same array object as tablei, so writing through tables changes the private
     * table too; final fixes only the outer reference.
     */
    public final static int tables[][] = new int[][]{table0, table1, table2, table3, table4, table5, table6, table7, table8, table9, table10, table11, table12, table13};

    /**
     * Public and mutable: callers read card numbers 0..51 from it, and shuffle and applyOrder
     * rearrange it in place.
     */
    public static int[] deck = new int[52];

    public static int tableIndex = 0;

    public static int cursor = 0;

    static
    {
        for(int n = 0; n < deck.length; n++)
        {
            // Identity fill, so each card number appears exactly once before any shuffle.
            deck[n] = n;
        }
    }

    public static void shuffle()
    {
        cursor = 0;
        // d counts the slots not yet fixed: 52 on the first pass and one fewer on each pass after
        // it.
        int d = deck.length;
        for(int n = 0; n < deck.length; n++)
        {
            int tmp = deck[n];
            // r is an offset into the unfixed tail. With r between 0 and d - 1, r + n lies in
            // n..51. On the first pass n is 0 and d is 52, so any slot can be picked; on the last
            // pass d is 1, so the card swaps with itself.
            int r = RandomUtil.nextRange(0, d - 1);

            deck[n] = deck[r + n];
            deck[r + n] = tmp;

            d--;
        }
    }

    /**
     * Places order[0], order[1], ... into the front slots in turn, swapping each displaced card to
     * where the placed value was; e.g. from the identity deck, order {5} gives 5 at index 0 and 0
     * at index 5.
     */
    public static void applyOrder(int[] order)
    {
        for(int n = 0; n < order.length; n++)
        {
            int old = deck[n];

            deck[n] = order[n];
            // The search runs from the end because deck[n] now also holds order[n], and the other
            // copy at a higher index must be found first. If order[n] was already at n, the search
            // stops at n and writes the same value back.
            int k = deck.length - 1;
            while(k >= 0)
            {
                if(deck[k] == order[n])
                {
                    deck[k] = old;
                    break;
                }
                k--;
            }
        }
    }
}
