/*
 * A question with buttons. result is the highlighted button (>= 0) while the dialog is shown;
 * FIRE or the OK softkey answers -1 - button.
 */
import javax.microedition.lcdui.Graphics;

public final class Dialogs {
	public static int result = -1;
	public static boolean shown;
	private static String text;
	private static String[] buttons;

	public static void promptPlay(int count, String question, Object unused) {
		String[] labels = {Archive.getString(570360156), Archive.getString(570360158)};
		buttons = new String[count];
		System.arraycopy(labels, 0, buttons, 0, count);
		text = question;
		result = 0;
		shown = true;
	}

	public static void update() {
		if (!shown) {
			return;
		}
		int n = buttons.length;
		if (Keypad.pressed(256 | 64)) {
			result = (result + n - 1) % n;
		} else if (Keypad.pressed(128 | 32)) {
			result = (result + 1) % n;
		} else if (Keypad.pressed(16 | 0x400000)) {
			result = -1 - result;
			shown = false;
		}
	}

	public static void paint(Graphics g) {
		if (!shown) {
			return;
		}
		TextFont f = GameCanvas.font;
		int width = GameCanvas.screenWidth * 9 / 10;
		int left = (GameCanvas.screenWidth - width) / 2;
		int top = box(g, f, text, left, GameCanvas.screenHeight / 3, width);
		int cell = width / buttons.length;
		for (int i = 0; i < buttons.length; i++) {
			TextFont bf = i == result ? GameCanvas.smallFont : f;
			bf.drawString(g, buttons[i], left + cell * i + (cell - bf.stringWidth(buttons[i])) / 2, top + 4);
		}
	}

	/**
	 * Draws a bordered box at (left, top) with text wrapped at its width and room for one more row
	 * under it; returns the top of that row.
	 */
	static int box(Graphics g, TextFont f, String s, int left, int top, int width) {
		int row = f.height + 2;
		int rows = wrap(null, f, s, 0, 0, width - 8) + 1;
		g.setColor(0x202040);
		g.fillRect(left, top, width, rows * row + 8);
		g.setColor(0xFFFFFF);
		g.drawRect(left, top, width - 1, rows * row + 7);
		return top + 4 + wrap(g, f, s, left + 4, top + 4, width - 8) * row;
	}

	/** Draws s from (x, y) in lines of at most width (only counts them when g is null). */
	private static int wrap(Graphics g, TextFont f, String s, int x, int y, int width) {
		int lines = 0;
		int start = 0;
		while (start < s.length()) {
			int end = s.length();
			for (int space; f.stringWidth(s.substring(start, end)) > width
					&& (space = s.lastIndexOf(' ', end - 1)) > start; ) {
				end = space;
			}
			if (g != null) {
				f.drawString(g, s.substring(start, end), x, y + lines * (f.height + 2));
			}
			lines++;
			start = end + 1;
		}
		return lines;
	}
}
