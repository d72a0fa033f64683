/*
 * Runs the startup sequence as a static state machine: language choice, preparation, an optional
 * dialog, an animated logo, a background load, a stripe effect and a final timed popup. updateState
 * reads GameCanvas.state, picks the next state and calls setState, which runs that state's entry
 * actions, stores GameCanvas.state and requests a redraw. drawX, drawY, step and currentImage are
 * written during update and read by paintState. A nonzero GameCanvas.pressedKeys skips the logo
 * animation and goes straight to loading.
 */
import javax.microedition.lcdui.Graphics;

public final class GameScreen {

	private final static String[] languageNames = {
			"ENGLISH",
			"FRAN\u00c7AIS",
			"DEUTSCH",
			"ITALIANO",
			"ESPA\u00d1OL",
			"PORTUGU\u00caS",
	};
	private final static String[] languageCodes = {
			"en",
			"fr",
			"de",
			"it",
			"es",
			"pt",
	};
	public static String message;
	public static Frame logo;
	private static int drawX;
	private static int drawY;
	private static int centerX;
	private static int centerY;
	private static int step;
	private static int posX;
	private static int posY;
	private static int imageIndex;
	private static Frame[] images = {};
	public static Frame currentImage;
	private static Thread loadThread;
	public static String loadingLabel;
	private static Frame[] splashImages = {null};

	public static boolean handleMessage(int msg, int param, Object data) {
		boolean res = false;
		switch (msg) {
			case -2000000006: // setup
				logo = ResourceLoader.loadById(33554911);
				GameCanvas.font = new TextFont(33554851, 50332066);
				GameCanvas.smallFont = new TextFont(654180353, 50332066);
				break;
			case -2000000007: // next
				imageIndex = 0;
				setState(2000000001);
				break;
			case -2000000008: // destroy
				for (int i = 0; i < images.length; i++) {
					images[i] = null;
				}
				for (int j = 0; j < splashImages.length; j++) {
					splashImages[j] = null;
				}
				splashImages = null;
				images = null;
				logo = null;
				currentImage = null;
				break;
			case -2000000009: // update
				updateState(param);
				break;
			case -2000000004: // window started
				res = true;
				break;
			case -2000000010: // paint
				paintState((Graphics) data);
				break;
		}
		return res;
	}

	private static void setState(int newState) {
		Popup.open = true;
		int toScreen = 0;
		switch (newState) {
			case 0:
				Popup.show(languageNames, GameCanvas.font, GameCanvas.smallFont, null, null, null, 0);
				Popup.show( GameCanvas.screenWidth / 2, GameCanvas.screenHeight / 2,  GameCanvas.screenWidth * 9 / 10, 0, 176, 0);
				toScreen = 1;
				break;
			case 3:
				Dialogs.promptPlay(2, message, null);
				toScreen = 1;
				break;
			case 4:
				GameCanvas.resetScene();
				Popup.closable = false;
				int height = logo.height;
				int w = logo.width;
				images = new Frame[3];
				images[0] = new Frame(logo, 0, 0, 36, height);
				images[1] = new Frame(logo, 0, 0, 48, height);
				images[2] = logo;
				step = 0;
				// centerX is half of screen width plus logo width, so the slide in state 4 ends at
				// screenWidth - centerX, which equals posX up to rounding; with a width of 240 and
				// a logo of 100, both are 70.
				centerX = GameCanvas.screenWidth + w >> 1;
				centerY = (GameCanvas.screenHeight - height) / 2;
				posX = (GameCanvas.screenWidth - w) / 2;
				posY = centerY;			
				Transition.start(184549839, 1);
				break;
			case 5:
				step = 0;
				drawX = posX;
				drawY = posY;
				// Timer 1 reloads every 250 ms; each expiry advances step to the next entry of
				// images: frames from logo 36 and 48 pixels wide, then the whole logo.
				TimerBank.startWithReload(1, 250);
				break;
			case 6:
				currentImage = logo;
				TimerBank.start(1, 800);
				break;
			case 7:
				Popup.show(loadingLabel, null);
				int maxW = logo.width;
				int tw = GameCanvas.smallFont.stringWidth(loadingLabel);
				if (tw > maxW) maxW = tw;
				Popup.show(GameCanvas.screenWidth / 2, posY + logo.height + GameCanvas.smallFont.height + 10,maxW, 10, 16,0);
				loadThread = GameCanvas.startLoader(0,null);
				break;
			case 8:
				step = 0;
				Popup.closable = false;
				TimerBank.start(1, 1000);
				break;
			case 9:
				Popup.show(splashImages[imageIndex], 3000);
				Popup.show(GameCanvas.screenWidth / 2, GameCanvas.screenHeight / 2, 0, 0, 240, 0);
				Transition.start(184549840, 1);
				break;
			
			default:
		}
		// The exit state skips notifyState; every other state reports toScreen, which is 1 only
		// for states 0 and 3.
		if (newState != 2000000001) {
			GameCanvas.notifyState(toScreen);
		}
		GameCanvas.state = newState;
		GameCanvas.redraw();
	}

	private static void updateState(int deltaMs) {
		int newState = 0;
		boolean anyKey = GameCanvas.pressedKeys != 0;
		int selected = Popup.selectedLanguage();
		int promptResult = Popup.selection;
		// The drawing position resets to the logo's rest position on every update; only state 4
		// moves it.
		drawX = posX;
		drawY = posY;
		switch (GameCanvas.state) {
			case 0:
				if (Keypad.pressed(4194304) || Keypad.pressed(16)) {
					GameCanvas.setLanguage(languageCodes[selected]);
					newState =1;
				}else return;
				break;
			case 1:
				GameCanvas.prepare();
				newState =2;
				break;
			case 2:
				if (!GameCanvas.ready) newState =3;
				else {
					Transition.start(false);
					newState =4;
				}
				break;
			case 3:
				int dialogResult = Dialogs.result;
				// A nonnegative result means the dialog is still open; Transition.start is told
				// whether it ended with -1.
				if (dialogResult >= 0 ) return;
				Transition.start(dialogResult == -1);
				newState =4;
				break;
			case 4:
				// Capping the delta at 200 ms keeps one slow frame from jumping over most of the
				// 1500 ms slide.
				step += Math.min(deltaMs, 200);
				if (anyKey) {
					newState =7;
					break;
				}
				if (step > 1500) {
					newState =5;
					break;
				}
				// bounce vertically while sliding in from the right
				int t = step % 500 - 250;
				// t runs from -250 to 249 every 500 ms, so step 0 gives drawY = centerY and step
				// 250 gives 0. drawX starts at screenWidth and reaches screenWidth - centerX at
				// step 1500.
				drawY = centerY * (t * t) / 62500;
				drawX = GameCanvas.screenWidth - centerX + centerX * (1500 - step) / 1500;
				currentImage = images[0];
				return;
			case 5:
				if (anyKey) {
					newState =7;
					break;
				}
				if (TimerBank.tick(1, deltaMs)) step++;
				if (step < images.length) {
					currentImage = images[step];
					return;
				}
				newState =6;
				break;
			case 6:
				if (anyKey || TimerBank.tick(1, deltaMs)) {
					newState =7;
					break;
				}
				return;
			case 7:
				// Waits until the loader thread started in state 7 has finished, then loads the
				// image and releases its archive entry.
				if (loadThread != null && !loadThread.isAlive()) {
					splashImages[0] = ResourceLoader.loadById(33554903);
					Archive.release(33554903);
					newState =8;
					break;
				}
				return;
			case 8:
				if (!anyKey && !TimerBank.tick(1, deltaMs)) {
					step += deltaMs;
					return;
				}
				newState =9;
				break;
			case 9:
				// Once the popup's selection is -2000000000, imageIndex advances and setState
				// receives -2000000000, which has no entry case.
				if (promptResult == -2000000000) {
					imageIndex++;
					newState = -2000000000;
				}else return;
				break;
			case 2000000001:
				if (GameCanvas.dirty) GameCanvas.flush();
				// Returns to state 0 when GameCanvas.pendingState is 7, otherwise to state 1.
				newState = (GameCanvas.pendingState == 7) ?0:1;
				break;
			
			default:
				return;
		}
		setState(newState);
	}

	private static void paintState(Graphics g) {
		GameCanvas.repaintAll = true;
		switch (GameCanvas.state) {
			case 0:
			case 3:
				GameCanvas.repaintAll = true;
				return;
			case 4:
			case 5:
			case 6:
				GameCanvas.repaintAll = true;
				if (currentImage != null) {
					currentImage.draw(g, drawX, drawY);
					GraphicsUtil.resetClip(g);
					return;
				}
				break;
			case 7:
				GameCanvas.repaintAll = true;
				logo.draw(g, posX, posY, 0);
				return;
			case 8:
				GameCanvas.repaintAll = true;
				g.setColor(0);
				logo.draw(g, posX, posY, 0);
				int stripeW = logo.width;
				// Band height grows with step: a 60 pixel logo at step 500 gives
				// 60*500*4/1000/10/3 = 4, so each of the ten bands draws 5 lines.
				int stripeH = logo.height * step * 4 / 1000 / 10 / 3;
				int stride = stripeH + 1;
				for (int i = 0; i < 10; i++) {
					int sy = drawY + logo.height * i / 10;
					for (int j = 0; j < stride; j++) {
						g.drawLine(drawX, sy + j, drawX + stripeW, sy + j);
					}
				}
				break;
		}
	}
}
