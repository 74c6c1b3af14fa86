/*
 * The game's canvas as the rest of the code sees it: key events, the frame clock, the sound flag,
 * the record store helpers GameData reads and writes through, pixel access, and the bit reader
 * that map resources are read with. GameCanvas adds the frame loop.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public abstract class ByteStream extends Canvas {
	public static byte[] recordIn;
	public static int recordInPos;
	public static byte[] recordOut;
	public static int recordOutPos;

	public Popup soundPlayer;
	public boolean soundEnabled;
	protected boolean shown = true;
	protected volatile int state;
	protected int offsetX, offsetY;
	private long lastFrame = System.currentTimeMillis();
	private int frameTime;

	private boolean[] bits;
	private int bitPos;

	public void setState(int state) {
		this.state = state;
	}

	/** Milliseconds between the two latest frames of the loop. */
	public int getFrameTime() {
		return frameTime;
	}

	protected void tick() {
		long now = System.currentTimeMillis();
		frameTime = (int) Math.min(200, now - lastFrame);
		lastFrame = now;
	}

	public void setOffset(int x, int y) {
		offsetX = x;
		offsetY = y;
	}

	/**
	 * Drawn over every screen, on the whole play area: a progress bar while the current screen is
	 * still loading.
	 */
	public void drawOverlay(Graphics g) {
		g.setClip(0, 0, 176, 220);
		BaseScreen screen = ScreenManager.currentScreen;
		if (screen != null && screen.loading) {
			g.setColor(0x372513);
			g.fillRect(38, 200, 100, 6);
			g.setColor(0xFFF6C2);
			g.fillRect(38, 200, 20 * Math.min(5, screen.loadStep + 1), 6);
		}
	}

	public void showNotify() {
		shown = true;
		if (GameController.screenManager != null) {
			GameController.instance.resume();
			GameController.instance.handleBack();
		}
	}

	public void hideNotify() {
		shown = false;
		if (GameController.screenManager != null) {
			GameController.instance.pause();
			GameController.instance.stopMusic();
		}
	}

	/** Sound may play while the canvas is shown and the player has music on, or when forced. */
	public void updateSoundState(boolean force) {
		soundEnabled = force || (shown && GameController.musicOn);
	}

	protected void keyPressed(int keyCode) {
		int key = gameKey(keyCode);
		if (key != 0 && ScreenManager.instance != null) {
			ScreenManager.instance.keyDown(key);
		}
	}

	protected void keyReleased(int keyCode) {
		int key = gameKey(keyCode);
		if (key != 0 && ScreenManager.instance != null) {
			ScreenManager.instance.keyUp(key);
		}
	}

	/** Maps a MIDP key code to the game's numbers: 14 up, 17 down, 15 left, 16 right, 18 fire, 12/13 soft keys. */
	int gameKey(int keyCode) {
		switch (keyCode) {
		case -6:
		case -21:
			return 12;
		case -7:
		case -22:
			return 13;
		}
		int action = 0;
		try {
			action = getGameAction(keyCode);
		} catch (IllegalArgumentException e) {
		}
		switch (action) {
		case UP:
			return 14;
		case DOWN:
			return 17;
		case LEFT:
			return 15;
		case RIGHT:
			return 16;
		case FIRE:
			return 18;
		}
		return 0;
	}

	public static int parseInt(String text, int fallback) {
		try {
			return Integer.parseInt(text.trim());
		} catch (Exception e) {
			return fallback;
		}
	}

	public static void readPixels(Image image, int[] out, int offset, int scan, int x, int y, int w, int h) {
		image.getRGB(out, offset, scan, x, y, w, h);
	}

	public static void drawPixels(Graphics g, int[] pixels, int offset, int scan, int x, int y, int w, int h,
			boolean alpha) {
		g.drawRGB(pixels, offset, scan, x, y, w, h, alpha);
	}

	public static boolean readFlag() {
		return recordIn[recordInPos++] != 0;
	}

	public static int readInt() {
		int value = 0;
		for (int i = 0; i < 4; i++) {
			value = (value << 8) | (recordIn[recordInPos++] & 255);
		}
		return value;
	}

	public static void writeFlag(boolean value) {
		recordOut[recordOutPos++] = (byte) (value ? 1 : 0);
	}

	public static void writeInt(int value) {
		for (int shift = 24; shift >= 0; shift -= 8) {
			recordOut[recordOutPos++] = (byte) (value >> shift);
		}
	}

	/** The bytes of record id (one record store per id), or null when it was never saved. */
	public byte[] loadRecord(int id) {
		RecordStore store = null;
		try {
			store = RecordStore.openRecordStore("record" + id, false);
			return store.getNumRecords() > 0 ? store.getRecord(1) : null;
		} catch (Exception e) {
			return null;
		} finally {
			close(store);
		}
	}

	public void saveRecord(int id, byte[] data) {
		RecordStore store = null;
		try {
			store = RecordStore.openRecordStore("record" + id, true);
			if (store.getNumRecords() == 0) {
				store.addRecord(data, 0, data.length);
			} else {
				store.setRecord(1, data, 0, data.length);
			}
		} catch (Exception e) {
		} finally {
			close(store);
		}
	}

	private static void close(RecordStore store) {
		try {
			if (store != null) {
				store.closeRecordStore();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Opens map resource id for the bit reader. The map file is text: each field is written as
	 * width:value (value in decimal), and # starts a comment to the end of the line.
	 */
	public void open(int id) {
		String text = Assets.loadText(id);
		int total = 0;
		int[][] fields = new int[text.length() / 2 + 1][];
		int count = 0;
		int i = 0;
		while (i < text.length()) {
			char c = text.charAt(i);
			if (c == '#') {
				while (i < text.length() && text.charAt(i) != '\n') {
					i++;
				}
			} else if (c > ' ') {
				int start = i;
				while (i < text.length() && text.charAt(i) > ' ') {
					i++;
				}
				String token = text.substring(start, i);
				int colon = token.indexOf(':');
				int width = parseInt(token.substring(0, colon), 0);
				fields[count++] = new int[] { width, parseInt(token.substring(colon + 1), 0) };
				total += width;
			}
			i++;
		}
		bits = new boolean[total];
		bitPos = 0;
		for (int f = 0; f < count; f++) {
			for (int b = fields[f][0] - 1; b >= 0; b--) {
				bits[bitPos++] = ((fields[f][1] >> b) & 1) != 0;
			}
		}
		bitPos = 0;
	}

	/** The next n bits, most significant first. */
	public int readBits(int n) {
		int value = 0;
		for (int i = 0; i < n; i++) {
			value = (value << 1) | (bits[bitPos++] ? 1 : 0);
		}
		return value;
	}

	public boolean readBoolean() {
		return readBits(1) != 0;
	}
}
