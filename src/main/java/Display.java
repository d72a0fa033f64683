/*
 * Stand-in for the table renderer: it keeps the fields the table's code sets and paints plainly
 * (the background, block 0's tiles, the Board's keys with the cursor, a grid, the menu box).
 */
import javax.microedition.lcdui.Graphics;

/**
 * Holds the layout and flag fields that other table code sets, and paints the table for
 * GameCanvas.paint each frame while the table runs. Paint order matters: background, tiles of
 * block 0, the Board's keys, the grid, then the menu box, so each layer covers the ones before it.
 * handleTurn and updateDisplay pace the table with TimerBank slots 2 and 3, both fed the frame's
 * elapsed milliseconds.
 */
public final class Display {
	public static final int TURN_MS = 400;
	public static final int KEY_MS = 300;
	public static Frame[] frames = new Frame[6];
	public static boolean paused;
	public static String nameText;
	public static String nameBuffer;
	public static boolean busy;
	public static boolean ready;
	/**
	 * resetRound zeroes all four of these three-entry arrays.
	 */
	public static int[] placeX = new int[3];
	public static int[] placeY = new int[3];
	public static int[] shadeX = new int[3];
	public static int[] shadeY = new int[3];
	public static boolean slotEnabled;
	public static boolean slotShown;
	public static int[] savedA = new int[3];
	public static int[] savedB = new int[3];
	public static int[] bufferA = new int[3];
	public static int[] bufferB = new int[3];
	public static boolean showGrid;
	public static boolean keysEnabled;
	public static int pendingCount;
	public static BlockData[] blocks;
	private static boolean menuShown;

	public static void setMenuShown(boolean shown) {
		menuShown = shown;
	}

	public static boolean isMenuShown() {
		return menuShown;
	}

	/** Puts the chip marks back. */
	public static void resetRound() {
		for (int i = 0; i < 3; i++) {
			placeX[i] = placeY[i] = shadeX[i] = shadeY[i] = 0;
		}
	}

	/** True once the computer's turn has been shown for TURN_MS. */
	public static boolean handleTurn(int i) {
		// Starts timer 2 only when it is not running, so calls in later frames do not restart it.
		if (!TimerBank.isActive(2)) {
			TimerBank.start(2, TURN_MS);
		}
		return TimerBank.tick(2, i);
	}

	/** Ends Typer's key KEY_MS after it was typed. */
	public static void updateDisplay(int i) {
		// -1 means no key is on show; the timer runs only while one is.
		if (Typer.active != -1) {
			if (!TimerBank.isActive(3)) {
				TimerBank.start(3, KEY_MS);
			}
			if (TimerBank.tick(3, i)) {
				Typer.active = -1;
			}
		}
	}

	public static void paint(Graphics g) {
		int w = GameCanvas.screenWidth;
		int h = GameCanvas.screenHeight;
		g.setColor(0x004000);
		g.fillRect(0, 0, w, h);
		// blocks stays null until the loader thread sets it.
		if (blocks != null && blocks.length > 0) {
			BlockData block = blocks[0];
			for (int p = 0; p < block.tileFrames.length; p++) {
				for (int k = 0; k < block.tileFrames[p].length; k++) {
					if (block.tileFrames[p][k] != null) {
						block.tileFrames[p][k].draw(g, block.tileX[p][k], block.tileY[p][k]);
					}
				}
			}
		}
		if (Board.active) {
			// With a 240-pixel screen and 4 keys each cell is 60 wide; key 1's box starts at x 62
			// and is 55 wide, so the boxes have gaps between them.
			int cell = w / Board.keys.length;
			// The key boxes end 4 pixels above the bottom edge.
			int top = h - GameCanvas.font.height - 12;
			for (int i = 0; i < Board.keys.length; i++) {
				String key = String.valueOf(Board.keys[i]);
				g.setColor(i == Board.cursor ? 0xFFFF00 : 0x808080);
				g.drawRect(cell * i + 2, top, cell - 5, GameCanvas.font.height + 8);
				GameCanvas.font.drawString(g, key, cell * i + (cell - GameCanvas.font.stringWidth(key)) / 2, top + 4);
			}
		}
		if (showGrid) {
			g.setColor(0x00A000);
			for (int x = 0; x < w; x += 16) {
				g.drawLine(x, 0, x, h);
			}
			for (int y = 0; y < h; y += 16) {
				g.drawLine(0, y, w, y);
			}
		}
		if (menuShown) {
			g.setColor(0x202040);
			g.fillRect(w / 4, h / 4, w / 2, h / 2);
			g.setColor(0xFFFFFF);
			g.drawRect(w / 4, h / 4, w / 2 - 1, h / 2 - 1);
		}
	}
}
