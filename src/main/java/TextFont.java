/*
 * A bitmap font: the glyphs stand side by side in one strip image (ResourceLoader.loadById, so a
 * type-6 id gets its palette), and the metrics entry holds the first character's code and then one
 * width for each glyph. A character outside the strip is drawn as the first glyph.
 */
import javax.microedition.lcdui.Graphics;

public final class TextFont {
	public int height;
	private final int first;
	private final int[] widths;
	private final Frame[] glyphs;

	public TextFont(int imageId, int metricsId) {
		Frame strip = ResourceLoader.loadById(imageId);
		height = strip.height;
		byte[] metrics = Archive.readBytes(metricsId);
		first = metrics[0] & 0xFF;
		widths = new int[metrics.length - 1];
		glyphs = new Frame[widths.length];
		for (int i = 0, x = 0; i < widths.length; i++) {
			widths[i] = metrics[i + 1] & 0xFF;
			glyphs[i] = new Frame(strip, x, 0, widths[i], height);
			x += widths[i];
		}
	}

	private int glyph(char c) {
		int i = c - first;
		return i >= 0 && i < widths.length ? i : 0;
	}

	public int stringWidth(String s) {
		int w = 0;
		for (int i = 0; i < s.length(); i++) {
			w += widths[glyph(s.charAt(i))];
		}
		return w;
	}

	/** Draws s with its top left corner at (x, y). */
	public void drawString(Graphics g, String s, int x, int y) {
		for (int i = 0; i < s.length(); i++) {
			int k = glyph(s.charAt(i));
			glyphs[k].draw(g, x, y);
			x += widths[k];
		}
	}
}
