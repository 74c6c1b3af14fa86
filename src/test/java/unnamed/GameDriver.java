package unnamed;

import org.microemu.app.Headless;

/** Starts the MIDlet once in MicroEmulator's headless host and presses keys the way a player does. */
final class GameDriver {
	static synchronized void start() throws Exception {
		if (GameController.instance == null) {
			Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "main.CommonMIDlet" });
			waitFor(() -> GameController.screenManager != null, 10000);
		}
	}

	/** From a fresh start: English, sound on, the main menu. */
	static void toMainMenu() throws Exception {
		start();
		waitForScreen(7);
		press(18);
		press(18);
		waitForScreen(1);
	}

	interface Condition {
		boolean holds();
	}

	static void waitFor(Condition condition, long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (!condition.holds()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			Thread.sleep(20);
		}
	}

	static void waitForScreen(int id) throws Exception {
		waitFor(() -> GameController.screenManager.screenId == id && ScreenManager.currentScreen != null
				&& !ScreenManager.currentScreen.loading, 15000);
		Thread.sleep(150);
	}

	/** Presses key until the condition holds, as a player presses again when a press seems lost. */
	static void pressUntil(int key, Condition condition) throws Exception {
		for (int tries = 0; tries < 5; tries++) {
			press(key);
			long end = System.currentTimeMillis() + 1500;
			while (System.currentTimeMillis() < end) {
				if (condition.holds()) {
					return;
				}
				Thread.sleep(20);
			}
		}
		throw new AssertionError("no effect");
	}

	/** A tap too short for any frame to see the key down. */
	static void tap(int key, int times) throws Exception {
		for (int i = 0; i < times; i++) {
			ScreenManager.instance.keyDown(key);
			ScreenManager.instance.keyUp(key);
			Thread.sleep(120);
		}
	}

	static void press(int key) throws Exception {
		ScreenManager.instance.keyDown(key);
		Thread.sleep(120);
		ScreenManager.instance.keyUp(key);
		Thread.sleep(120);
	}
}
