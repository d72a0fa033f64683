/*
 * The canvas, its thread and the intro's services. The thread runs about 25 frames a second: the
 * intro (GameScreen, with the Popup and Dialogs over it) until GameCanvas.state is -2000000000,
 * then the table (StateController, painted by Display with the Notice over it) until the match is
 * over, and the intro again from state 1.
 */
import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;

public final class GameCanvas extends Canvas implements Runnable, CommandListener {
	public static int screenWidth;
	public static int screenHeight;
	public static TextFont font;
	public static TextFont smallFont;
	public static int state;
	public static boolean repaintAll;
	/** The key bits pressed since the last frame. */
	public static int pressedKeys;
	public static int pendingState = 7;
	public static boolean ready;
	public static boolean dirty;
	public static boolean running;

	private static final Object lock = new Object();
	private static GameCanvas canvas;
	private static final Command ok = new Command("OK", Command.OK, 1);

	public GameCanvas() {
		canvas = this;
		screenWidth = getWidth();
		screenHeight = getHeight();
		setCommandListener(this);
	}

	public void run() {
		running = true;
		GameScreen.handleMessage(-2000000006, 0, null);
		GameScreen.handleMessage(-2000000007, 0, null);
		long last = System.currentTimeMillis();
		while (running) {
			long now = System.currentTimeMillis();
			frame((int) (now - last));
			last = now;
			redraw();
			try {
				Thread.sleep(Math.max(1, 40 - (System.currentTimeMillis() - now)));
			} catch (InterruptedException e) {
				running = false;
			}
		}
	}

	/** One frame of delta ms: the intro's, or the table's; then the frame's key presses are gone. */
	public static void frame(int delta) {
		synchronized (lock) {
			if (state != -2000000000) {
				Popup.update(delta);
				Dialogs.update();
				GameScreen.handleMessage(-2000000009, delta, null);
				if (state == -2000000000) {
					Game.reset();
					Game.state = 11;
				}
			} else {
				Notice.update(delta);
				StateController.handleKeys(delta);
				if (StateController.tick(delta)) {
					pendingState = 0;
					GameScreen.handleMessage(-2000000007, 0, null);
				}
			}
			pressedKeys = 0;
		}
	}

	protected void paint(Graphics g) {
		synchronized (lock) {
			if (repaintAll) {
				GraphicsUtil.fillScreen(g, 0);
				repaintAll = false;
			}
			if (state != -2000000000) {
				GameScreen.handleMessage(-2000000010, 0, g);
				GraphicsUtil.resetClip(g);
				Popup.paint(g);
				Dialogs.paint(g);
			} else {
				Display.paint(g);
				Notice.paint(g);
			}
		}
	}

	protected void keyPressed(int keyCode) {
		synchronized (lock) {
			Keypad.keyDown(Keypad.bitOf(this, keyCode));
		}
	}

	protected void keyReleased(int keyCode) {
		synchronized (lock) {
			Keypad.keyUp(Keypad.bitOf(this, keyCode));
		}
	}

	protected void showNotify() {
		GameScreen.handleMessage(-2000000004, 0, null);
	}

	protected void sizeChanged(int w, int h) {
		screenWidth = w;
		screenHeight = h;
	}

	/** The OK softkey presses the accept bit. */
	public void commandAction(Command c, Displayable d) {
		synchronized (lock) {
			pressedKeys |= 0x400000;
		}
	}

	public static void redraw() {
		if (canvas != null) {
			canvas.repaint();
		}
	}

	/** 1 shows the OK softkey while a state waits for an answer; 0 removes it. */
	public static void notifyState(int n) {
		if (canvas != null) {
			if (n == 1) {
				canvas.addCommand(ok);
			} else {
				canvas.removeCommand(ok);
			}
		}
	}

	/** Makes /lang/<code>.txt, lines of id=text, the table that Archive.getString reads. */
	public static void setLanguage(String code) {
		Hashtable table = new Hashtable();
		try {
			String text = new String(Archive.readResource("/lang/" + code + ".txt"), "UTF-8");
			for (int start = 0, end; start < text.length(); start = end + 1) {
				end = text.indexOf('\n', start);
				if (end < 0) {
					end = text.length();
				}
				String line = text.substring(start, end);
				int eq = line.indexOf('=');
				if (eq > 0) {
					table.put(new Integer(Integer.parseInt(line.substring(0, eq).trim())), line.substring(eq + 1).trim());
				}
			}
		} catch (IOException e) {
			System.out.println(e);
		}
		Archive.strings = table;
		Defaults.defaultName = Archive.getString(570360228);
	}

	/** Loads the profile, or resets it when there is none, and the intro's texts. */
	public static void prepare() {
		boolean loaded = true;
		try {
			PlayerProfile.load();
		} catch (IOException e) {
			PlayerProfile.reset();
			loaded = false;
		}
		GameScreen.message = Archive.getString(570360226);
		GameScreen.loadingLabel = Archive.getString(570360227);
		ready = loaded && PlayerProfile.soundOn;
	}

	public static void flush() {
		PlayerProfile.save();
		dirty = false;
	}

	/** Takes down the popup and dialog of states 0 and 3. */
	public static void resetScene() {
		Popup.closable = false;
		Dialogs.shown = false;
		repaintAll = true;
	}

	/** The table's data: strings and frames, tiles and blocks, and the opponent's routine. */
	public static Thread startLoader(final int group, Object unused) {
		Thread loader = new Thread() {
			public void run() {
				Lookup.initStrings();
				TileTableLoader.loadIndex();
				Display.blocks = TileTableLoader.loadBlocks(group, 0);
				StateController.inputState.load(50332300);
				StateController.inputState.selectSaved(0);
			}
		};
		loader.start();
		return loader;
	}
}
