/* An image, or a region of another frame's image, drawn at its top left corner. */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Frame {
	public int width;
	public int height;
	private final Image image;
	private final int left;
	private final int top;

	public Frame(byte[] png) {
		image = Image.createImage(png, 0, png.length);
		left = 0;
		top = 0;
		width = image.getWidth();
		height = image.getHeight();
	}

	public Frame(Frame source, int x, int y, int w, int h) {
		image = source.image;
		left = source.left + x;
		top = source.top + y;
		width = w;
		height = h;
	}

	public void draw(Graphics g, int x, int y) {
		draw(g, x, y, 0);
	}

	/** transform is one of javax.microedition.lcdui.game.Sprite's TRANS_ values. */
	public void draw(Graphics g, int x, int y, int transform) {
		g.drawRegion(image, left, top, width, height, transform, x, y, Graphics.TOP | Graphics.LEFT);
	}
}
