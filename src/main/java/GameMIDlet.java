/* The MIDlet: creates GameCanvas, shows it and starts its thread once. */
import javax.microedition.midlet.MIDlet;

public final class GameMIDlet extends MIDlet {
	private GameCanvas game;

	protected void startApp() {
		// startApp also runs on resume, so the canvas and its thread are made only once.
		if (game == null) {
			Display.keysEnabled = "true".equals(getAppProperty("Keys-Enabled"));
			game = new GameCanvas();
			javax.microedition.lcdui.Display.getDisplay(this).setCurrent(game);
			new Thread(game).start();
		}
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
		// Stops the frame loop, then saves the profile only when it is marked dirty.
		GameCanvas.running = false;
		if (GameCanvas.dirty) {
			GameCanvas.flush();
		}
		GameScreen.handleMessage(-2000000008, 0, null);
	}
}
