/*
 * Helpers that fill the whole GameCanvas screen with one color, or reset the clip to it.
 */
import javax.microedition.lcdui.Graphics;

public final class GraphicsUtil {
	public static void fillScreen(Graphics g, int color) {
		g.setColor(color);
		g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
	}

	public static void resetClip(Graphics g) {
		g.setClip(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
	}
}
