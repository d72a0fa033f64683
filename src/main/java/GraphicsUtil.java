/*
 * Helpers that fill the whole Game2 screen with one color, or reset the clip to it.
 */
import javax.microedition.lcdui.Graphics;

public final class GraphicsUtil {
	public static void fillScreen(Graphics g, int color) {
		g.setColor(color);
		g.fillRect(0, 0, Game2.screenWidth, Game2.screenHeight);
	}

	public static void resetClip(Graphics g) {
		g.setClip(0, 0, Game2.screenWidth, Game2.screenHeight);
	}
}
