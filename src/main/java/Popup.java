/*
 * The intro's popup: a list (the languages), a line of text (loading) or an image shown for a time
 * (the splash). show(x, y, w, h, flags, n) places it and puts it up: x is its centre, h 0 fits the
 * content, w 0 fits an image; flags 0x10 fills a box, 0x20 draws a border, 0x80 centres it on y.
 */
import javax.microedition.lcdui.Graphics;

public final class Popup {
	public static boolean closable;
	public static boolean open;
	public static int selection;
	private static String[] items;
	private static String text;
	private static Frame image;
	private static TextFont font;
	private static TextFont highlight;
	private static int selected;
	private static int timeLeft;
	private static int x, y, w, h, flags;
	private static int left, top, width, height;

	public static void show(String[] list, TextFont f, TextFont highlightFont, Object a, Object b, Object c, int sel) {
		clear();
		items = list;
		font = f;
		highlight = highlightFont;
		selected = sel;
	}

	public static void show(String line, Object unused) {
		clear();
		text = line;
		font = GameCanvas.smallFont;
	}

	public static void show(Frame picture, int ms) {
		clear();
		image = picture;
		timeLeft = ms;
	}

	private static void clear() {
		items = null;
		text = null;
		image = null;
		selection = 0;
	}

	public static void show(int px, int py, int pw, int ph, int pflags, int n) {
		x = px;
		y = py;
		w = pw;
		h = ph;
		flags = pflags;
		closable = true;
		open = true;
	}

	public static int selectedLanguage() {
		return selected;
	}

	/** UP and DOWN move the list's highlight; an image's time runs out. */
	public static void update(int deltaMs) {
		if (!closable) {
			return;
		}
		if (items != null) {
			if (Keypad.pressed(64)) {
				selected = (selected + items.length - 1) % items.length;
			} else if (Keypad.pressed(32)) {
				selected = (selected + 1) % items.length;
			}
		}
		if (image != null && selection != -2000000000) {
			timeLeft -= deltaMs;
			if (timeLeft <= 0) {
				selection = -2000000000;
			}
		}
	}

	private static int rowHeight() {
		return font.height + 4;
	}

	private static void layout() {
		int contentW = image != null ? image.width : 0;
		int contentH = image != null ? image.height : items != null ? items.length * rowHeight() : rowHeight();
		width = w != 0 ? w : contentW + 8;
		height = h != 0 ? h : contentH + 8;
		left = x - width / 2;
		top = (flags & 0x80) != 0 ? y - height / 2 : y;
	}

	public static void paint(Graphics g) {
		if (!closable) {
			return;
		}
		if (open) {
			layout();
			open = false;
		}
		if ((flags & 0x10) != 0) {
			g.setColor(0x202040);
			g.fillRect(left, top, width, height);
		}
		if ((flags & 0x20) != 0) {
			g.setColor(0xFFFFFF);
			g.drawRect(left, top, width - 1, height - 1);
		}
		if (image != null) {
			image.draw(g, x - image.width / 2, top + (height - image.height) / 2);
		} else if (items != null) {
			for (int i = 0; i < items.length; i++) {
				TextFont f = i == selected ? highlight : font;
				f.drawString(g, items[i], x - f.stringWidth(items[i]) / 2, top + 4 + i * rowHeight() + 2);
			}
		} else if (text != null) {
			font.drawString(g, text, x - font.stringWidth(text) / 2, top + (height - font.height) / 2);
		}
	}
}
