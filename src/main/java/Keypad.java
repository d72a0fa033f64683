/*
 * The keys as bits (see the README's table). GameCanvas.pressedKeys holds the bits pressed since
 * the last frame; down holds the bits of the keys that are down now. A key pressed and let go
 * between two frames counts as held in the frame after it.
 */
import javax.microedition.lcdui.Canvas;

public final class Keypad {
	public static int down;

	public static boolean pressed(int mask) {
		return (GameCanvas.pressedKeys & mask) != 0;
	}

	public static boolean held(int mask) {
		return ((down | GameCanvas.pressedKeys) & mask) != 0;
	}

	public static void consume(int mask) {
		GameCanvas.pressedKeys &= ~mask;
	}

	public static void keyDown(int bit) {
		down |= bit;
		GameCanvas.pressedKeys |= bit;
	}

	public static void keyUp(int bit) {
		down &= ~bit;
	}

	/** The bit of a key code: the number keys of the table first, then the game actions. */
	public static int bitOf(Canvas canvas, int keyCode) {
		switch (keyCode) {
			case Canvas.KEY_NUM5: return 16;
			case Canvas.KEY_NUM0: return 0x100000;
			case Canvas.KEY_POUND: return 0x80000;
			case Canvas.KEY_STAR: return 0x40000;
			case Canvas.KEY_NUM9: return 0x20000;
			case Canvas.KEY_NUM7: return 0x10000;
			case Canvas.KEY_NUM1: return 0x2000;
			case Canvas.KEY_NUM3: return 2048;
		}
		int action = 0;
		try {
			action = canvas.getGameAction(keyCode);
		} catch (IllegalArgumentException e) {
			return 0;
		}
		switch (action) {
			case Canvas.FIRE: return 16;
			case Canvas.UP: return 64;
			case Canvas.DOWN: return 32;
			case Canvas.LEFT: return 256;
			case Canvas.RIGHT: return 128;
		}
		return 0;
	}
}
