/*
 * Creates the screens by id (the splash, 0, first), loads them, runs the update and draw of the one
 * shown, and keeps the key state: isPressed is true for one update after a key goes down; isHeld
 * then too, and again once the key has stayed down for the repeat delay.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class ScreenManager {
	public static ScreenManager instance;
	public static BaseScreen currentScreen;

	public short screenId = -1;
	private short nextScreen = 0;
	private final boolean[] held = new boolean[19];
	private final boolean[] pressed = new boolean[19];
	private final boolean[] pending = new boolean[19];
	private final long[] downTime = new long[19];
	/** Milliseconds a key must stay down before isHeld repeats it. */
	static final int REPEAT_DELAY = 250;

	public ScreenManager() {
		instance = this;
	}

	public void setScreen(short id) {
		nextScreen = id;
	}

	BaseScreen createScreen(short id) {
		switch (id) {
		case 1:
			return new TutorialScreen(1);
		case 7:
			return new MenuScreen(7);
		case 10:
			return new StageMapScreen();
		case 11:
			return new RoundScreen();
		case 12:
			return new IntroScreen();
		default:
			return new StageScreen();
		}
	}

	public void update() {
		if (nextScreen >= 0) {
			short id = nextScreen;
			nextScreen = -1;
			release();
			screenId = id;
			currentScreen = createScreen(id);
			currentScreen.startLoading(true);
			currentScreen.init();
		}
		synchronized (this) {
			for (int k = 0; k < pressed.length; k++) {
				// keys pressed while a screen loads are dropped, so no handler sees a half-built screen
				pressed[k] = pending[k] && !currentScreen.loading;
				pending[k] = false;
			}
		}
		currentScreen.update();
	}

	public synchronized void keyDown(int key) {
		pending[key] = true;
		if (!held[key]) {
			downTime[key] = System.currentTimeMillis();
		}
		held[key] = true;
	}

	public synchronized void keyUp(int key) {
		held[key] = false;
	}

	public boolean isPressed(int key) {
		return pressed[key];
	}

	public boolean isHeld(int key) {
		return pressed[key] || (held[key] && System.currentTimeMillis() - downTime[key] >= REPEAT_DELAY);
	}

	public void render(Graphics g) {
		if (currentScreen != null) {
			currentScreen.draw(g);
		}
	}

	public void pause() {
		for (int k = 0; k < held.length; k++) {
			held[k] = false;
		}
	}

	/** Restarts the screen's wall clock, so time spent paused is not counted. */
	public void resume() {
		if (currentScreen != null) {
			currentScreen.lastTime = System.currentTimeMillis();
		}
	}

	public void release() {
		if (currentScreen != null) {
			currentScreen.release();
			currentScreen = null;
		}
	}
}
