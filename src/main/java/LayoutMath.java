/**
 * Static layout numbers: a base offset, a pixel offset and five slot sizes, plus spans derived
 * from pile and player sizes.
 */
public final class LayoutMath {

    //Static methods

    public static int totalSpan() {
        return baseOffset + Game.playerA.size + Game.playerB.size;
    }

    public static int doubledSpan() {
        return baseOffset + (Game.pileB.size << 1);
    }

    public static int splitSpan(boolean upper, int i, boolean subtract) {
        int j = baseOffset + i;
        // Floor and ceiling halves of baseOffset + i: baseOffset 5 and i 2 give j 7, k 3, l 4, so
        // upper with subtract returns 4 - 2 = 2.
        int k = j / 2;
        int l = j - k;
        if (upper) {
            if (subtract) {
                l -= i;
            }
        } else if (subtract) {
            k -= i;
        }
        return upper ? l : k;
    }

    //Members

    public static int offsetPx = 0;
    public static int baseOffset;
    public static int[] slotSizes;

    static {
        slotSizes = new int[5];
    }
}
