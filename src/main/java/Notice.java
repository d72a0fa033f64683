/* A notice over the table: title and text, closed by FIRE or when its time is out. */
import javax.microedition.lcdui.Graphics;

public final class Notice {
	public static String title;
	public static String text;
	private static int remaining;

	public static void show(int seconds) {
		remaining = seconds * 1000;
	}

	public static void update(int deltaMs) {
		if (remaining > 0) {
			if (Keypad.pressed(16)) {
				Keypad.consume(16);
				remaining = 0;
			} else {
				remaining -= deltaMs;
			}
		}
	}

	public static void paint(Graphics g) {
		if (remaining > 0) {
			int width = GameCanvas.screenWidth * 9 / 10;
			int left = (GameCanvas.screenWidth - width) / 2;
			int top = Dialogs.box(g, GameCanvas.font, title, left, GameCanvas.screenHeight / 4, width);
			Dialogs.box(g, GameCanvas.font, text, left, top + 8, width);
		}
	}
}
