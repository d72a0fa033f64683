/* The MIDlet: creates Game2, shows it and starts its thread once. */
import javax.microedition.midlet.MIDlet;

public final class GameMIDlet extends MIDlet {
	private Game2 game;

	protected void startApp() {
		if (game == null) {
			Display.keysEnabled = "true".equals(getAppProperty("Keys-Enabled"));
			game = new Game2();
			javax.microedition.lcdui.Display.getDisplay(this).setCurrent(game);
			new Thread(game).start();
		}
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
		Game2.running = false;
		if (Game2.dirty) {
			Game2.flush();
		}
		GameScreen.handleMessage(-2000000008, 0, null);
	}
}
