/*
 * Loads the game's text labels, name tables and six frame images from Archive once, and picks
 * short byte code sequences from fixed tables according to the current mode, variant and the sizes
 * of two piles. initStrings fills fields here and in Prompts and Display, and a flag makes later
 * calls return at once. selectPathBytes and pickKeyBytes return references to shared static arrays
 * rather than new ones, so a caller that writes into a result changes every later result. The
 * other helpers search prompt entries, clamp a pile gap, draw one cell of a frame strip inside the
 * current clip and close streams quietly.
 */
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.microedition.lcdui.Graphics;

public final class Lookup {

    //Static Members

    public static void initStrings() {
        if (initialized) {
            return;
        }
        // The flag is set before any lookup, so even a call that throws partway is not repeated.
        initialized = true;

        startLabel = Archive.getString(570360218);
        labelOn = Archive.getString(570360219);
        labelOff = Archive.getString(570360220);
        retryLabel = Archive.getString(570360221);
        exitLabel = Archive.getString(570360222);
        hintOn = Archive.getString(570360223);
        hintOff = Archive.getString(570360224);
        resumeLabel = Archive.getString(570360225);

        // Prompts.labels indices 0 to 5 are set out of order, each exactly once, so the order of
        // these lines does not matter.
        Prompts.labels[0] = Archive.getString(570360115);
        Prompts.labels[3] = Archive.getString(570360117);
        Prompts.labels[1] = Archive.getString(570360114);
        Prompts.labels[2] = Archive.getString(570360116);
        Prompts.labels[4] = Archive.getString(570360112);
        Prompts.labels[5] = Archive.getString(570360113);
        Prompts.prefix = Archive.getString(570360118);

        titleText = Archive.getString(570360161);
        hintText = Archive.getString(570360162);
        errorText = Archive.getString(570360163);
        menuText = Archive.getString(570360164);
        helpText = Archive.getString(570360165);
        saveText = Archive.getString(570360127);

        yesText = Archive.getString(570360156);
        noText = Archive.getString(570360158);
        cancelText = Archive.getString(570360155);
        titleChars = Archive.getString(570360157).toCharArray();
        bodyChars = Archive.getString(570360154).toCharArray();
        defaultText = Archive.getString(570360159);
        // fallbackText starts as the same String reference as defaultText.
        fallbackText = defaultText;

        itemNames = new String[13];
        // itemNames 8 and 10 read the same key that saveText was read from above.
        itemNames[0] = Archive.getString(570360119);
        itemNames[1] = Archive.getString(570360120);
        itemNames[2] = Archive.getString(570360121);
        itemNames[3] = Archive.getString(570360122);
        itemNames[4] = Archive.getString(570360123);
        itemNames[5] = Archive.getString(570360124);
        itemNames[6] = Archive.getString(570360125);
        itemNames[7] = Archive.getString(570360126);
        itemNames[8] = Archive.getString(570360127);
        itemNames[9] = Archive.getString(570360128);
        itemNames[10] = Archive.getString(570360127);
        itemNames[11] = Archive.getString(570360129);
        itemNames[12] = Archive.getString(570360130);

        digitNames = new String[10];
        digitNames[0] = Archive.getString(570360131);
        digitNames[1] = Archive.getString(570360132);
        digitNames[2] = Archive.getString(570360133);
        digitNames[3] = Archive.getString(570360134);
        digitNames[4] = Archive.getString(570360135);
        digitNames[5] = Archive.getString(570360136);
        digitNames[6] = Archive.getString(570360137);
        digitNames[7] = Archive.getString(570360138);
        digitNames[8] = Archive.getString(570360139);
        digitNames[9] = Archive.getString(570360140);

        menuNames = new String[13];
        menuNames[0] = Archive.getString(570360141);
        menuNames[1] = Archive.getString(570360142);
        menuNames[2] = Archive.getString(570360143);
        menuNames[3] = Archive.getString(570360144);
        menuNames[4] = Archive.getString(570360145);
        menuNames[5] = Archive.getString(570360146);
        menuNames[6] = Archive.getString(570360147);
        menuNames[7] = Archive.getString(570360148);
        menuNames[8] = Archive.getString(570360149);
        menuNames[9] = Archive.getString(570360150);
        menuNames[10] = Archive.getString(570360151);
        menuNames[11] = Archive.getString(570360152);
        menuNames[12] = Archive.getString(570360153);

        // Keys for itemNames, digitNames and menuNames are released only after all three arrays
        // hold their strings.
        Archive.release(570360119);
        Archive.release(570360120);
        Archive.release(570360121);
        Archive.release(570360122);
        Archive.release(570360123);
        Archive.release(570360124);
        Archive.release(570360125);
        Archive.release(570360126);
        Archive.release(570360127);
        Archive.release(570360128);
        Archive.release(570360127);
        Archive.release(570360129);
        Archive.release(570360130);

        Archive.release(570360131);
        Archive.release(570360132);
        Archive.release(570360133);
        Archive.release(570360134);
        Archive.release(570360135);
        Archive.release(570360136);
        Archive.release(570360137);
        Archive.release(570360138);
        Archive.release(570360139);
        Archive.release(570360140);

        Archive.release(570360141);
        Archive.release(570360142);
        Archive.release(570360143);
        Archive.release(570360144);
        Archive.release(570360145);
        Archive.release(570360146);
        Archive.release(570360147);
        Archive.release(570360148);
        Archive.release(570360149);
        Archive.release(570360150);
        Archive.release(570360151);
        Archive.release(570360152);
        Archive.release(570360153);

        // Indices 0 and 5 get 0, indices 2 and 4 get 1, and indices 1 and 3 get 2, set out of
        // order like the labels above.
        Prompts.codes[3] = 2;
        Prompts.codes[0] = 0;
        Prompts.codes[2] = 1;
        Prompts.codes[1] = 2;
        Prompts.codes[4] = 1;
        Prompts.codes[5] = 0;

        // Each frame is built from its byte block before any block is released; Display.frames
        // indices 0 to 5 are all filled, out of order.
        Display.frames[4] = ResourceLoader.fromBytes(Archive.getBytes(33554886));
        Display.frames[5] = ResourceLoader.fromBytes(Archive.getBytes(33554887));
        Display.frames[1] = ResourceLoader.fromBytes(Archive.getBytes(33554888));
        Display.frames[0] = ResourceLoader.fromBytes(Archive.getBytes(33554889));
        Display.frames[2] = ResourceLoader.fromBytes(Archive.getBytes(33554890));
        Display.frames[3] = ResourceLoader.fromBytes(Archive.getBytes(33554891));
        Archive.release(33554886);
        Archive.release(33554887);
        Archive.release(33554888);
        Archive.release(33554889);
        Archive.release(33554890);
        Archive.release(33554891);
    }

    /**
     * Starts from pathCodesH, switches to pathCodesG when Constants.variant is 2, and when pileA
     * is done overrides both with E or F by level. Example: capacity 3, size 2 and level 5 give E,
     * while level 6 gives F.
     */
    public static byte[] selectPathBytes() {
        byte[] codes = pathCodesH;
        if (Constants.variant == 2) {
            codes = pathCodesG;
        }
        if (Game.pileA.isDone()) {
            codes = (Settings.level() <= Game.pileA.capacity + Game.pileA.size) ? pathCodesE : pathCodesF;
        }
        return codes;
    }

    /**
     * Returns emptyBytes for modes other than 90, 91, 93 to 96 and -1, and when the chosen mode's
     * conditions are not met.
     */
    public static byte[] pickKeyBytes() {
        byte[] codes = emptyBytes;
        switch (Settings.mode) {
        case 90:
        case 91:
        case 95:
        case 96: 
            // gap is how far pileB's size exceeds pileA's, and room is what pileA's capacity
            // leaves after that gap; both can be negative. Example: pileB 5, pileA 2 and capacity
            // 2 give gap 3 and room -1.
            int gap = Game.pileB.size - Game.pileA.size;
            int room = Game.pileA.capacity - gap;
            boolean pileBEmpty = Game.pileB.isEmpty();
            // pathCodesD is the final choice when the sound flag is off; when it is on, the checks
            // below can replace it.
            if (pileBEmpty || gap > 0) {
                codes = pathCodesD;
            }
            if(!PlayerProfile.soundOn) return codes;
            if (room > 0) {
                if (!pileBEmpty) {
                    codes = pathCodesA;
                }
            } else {
                codes = pathCodesI;
            }
            return codes;
        case 93: 
            // A speed of 60 blocks this choice even when pileA is human.
            if (Game.pileA.human && PlayerProfile.speed != 60) {
                codes = pathCodesC;
            }
            return codes;
        case 94: 
            // All four conditions must hold; pileA.isEmpty is only reached when the other three
            // already passed.
            if (!Game.pileA.human && Settings.autoPlay && !Game.pileB.isEmpty() && !Game.pileA.isEmpty()) {
                codes = pathCodesB;
            }
            return codes;
        // Mode -1 always gets pathCodesC, with no pile checks.
        case -1: 
            codes = pathCodesC;
            return codes;
        }
        return codes;
    }

    /**
     * Linear search that calls equals on each entry; duplicates resolve to the lowest index, and
     * no match returns -1.
     */
    public static int lookup(String s) {
        for (int i = 0; i < Prompts.entries.length; i++) {
            if (Prompts.entries[i].equals(s)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Caps pileB's lead over pileA from above only, so a larger pileA gives a negative result.
     * Example: sizes 7 and 2 with capacity 3 give 3, and sizes 1 and 4 give -3.
     */
    public static int clampedCount() {
        int i = Game.pileB.size - Game.pileA.size;
        return Math.min(i, Game.pileA.capacity);
    }

    /**
     * frame is treated as a horizontal strip of cellCount equal cells, and cell picks the cell drawn
     * at (x, y). cellCount of 0 throws ArithmeticException.
     */
    public static void drawClipped(Frame frame, int x, int y, int cell, int cellCount, Graphics gfx) {
        int frameWidth = frame.width / cellCount;
        int frameHeight = frame.height;
        // The whole strip is shifted left so the chosen cell lands at x. Example: width 120 and
        // cellCount 4 give 30-pixel cells, so cell 2 draws from x - 60.
        int drawX = x - cell * frameWidth;
        // Saved so the caller's clip can be put back after the draw.
        int clipX = gfx.getClipX();
        int clipY = gfx.getClipY();
        int clipW = gfx.getClipWidth();
        int clipH = gfx.getClipHeight();
        // These four values intersect the current clip with the one-cell rectangle at (x, y).
        // Example: a clip from 0 with width 100, x 90 and 30-pixel cells give left 90 and visibleW
        // 100 - 90 = 10.
        int left = Math.max(clipX, x);
        int top = Math.max(clipY, y);
        int visibleW = Math.min(clipX + clipW, x + frameWidth) - left;
        int visibleH = Math.min(clipY + clipH, y + frameHeight) - top;
        // An empty intersection returns before the clip is touched, so nothing is drawn and
        // nothing needs restoring.
        if (visibleW <= 0 || visibleH <= 0) {
            return;
        }
        // Narrowing the clip hides the neighbouring cells of the shifted strip; the next lines
        // draw and then restore the saved clip.
        gfx.setClip(left, top, visibleW, visibleH);
        frame.draw(gfx, drawX, y);
        gfx.setClip(clipX, clipY, clipW, clipH);
    }

    /**
     * A null stream is skipped and an IOException from close is swallowed, so callers need no try
     * block of their own.
     */
    public static void closeInput(InputStream in) {
        if (in != null) {
            try {
                in.close();
            } catch (IOException ignored) { }
        }
    }

    /**
     * Same rules as closeInput, for output streams.
     */
    public static void closeOutput(OutputStream out) {
        if (out != null) {
            try {
                out.close();
            } catch (IOException ignored) { }
        }
    }

    //Members Fields

    private static boolean initialized = false;
    /**
     * Thirteen entries each, all zero at start.
     */
    public static final int[] slotCounts = new int[]{
        0, 0, 0, 0, 0, 0, 0, 
        0, 0, 0, 0, 0, 0
    };
    public static final byte[] slotFlags = new byte[]{
        0, 0, 0, 0, 0, 0, 0, 
        0, 0, 0, 0, 0, 0
    };
    public static String titleText;
    public static String hintText;
    public static String errorText;
    public static String menuText;
    public static String helpText;
    public static String saveText;
    public static String defaultText;
    public static String fallbackText;
    public static String yesText;
    public static String noText;
    public static String cancelText;
    public static char[] titleChars;
    public static int tableLength;
    public static char[] bodyChars;
    public static String[] itemNames;
    public static char[][] glyphRows;
    public static int[] itemCodes;
    public static String[] digitNames;
    public static String[] menuNames;
    public static String startLabel;
    public static String labelOn;
    public static String labelOff;
    public static String retryLabel;
    public static String exitLabel;
    public static String hintOn;
    public static String hintOff;
    public static String resumeLabel;
    /**
     * Three-byte tables that selectPathBytes and pickKeyBytes return as they are; the fields are
     * private, but the returned references still let callers read or change them.
     */
    private static final byte[] pathCodesA = new byte[]{96, 94, 92};
    private static final byte[] pathCodesB = new byte[]{96, 93, 92};
    private static final byte[] pathCodesC = new byte[]{95, 93, 92};
    private static final byte[] pathCodesD = new byte[]{102, 94, 92};
    private static final byte[] pathCodesE = new byte[]{98, 99, 101};
    private static final byte[] pathCodesF = new byte[]{98, 102, 101};
    private static final byte[] pathCodesG = new byte[]{97, 99, 101};
    private static final byte[] pathCodesH = new byte[]{102, 99, 92};
    private static final byte[] pathCodesI = new byte[]{100, 102, 92};
    /**
     * Single entry of -1, returned when no code sequence applies.
     */
    public static final byte[] emptyBytes = new byte[]{-1};
}
