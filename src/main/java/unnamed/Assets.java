/*
 * Loads resources by id from /res: frame arrays, tile sets and placeholder images from plain-text
 * descriptors (<id>.txt), strings, maps and raw bytes with their audio type. The README gives the
 * formats.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Assets {
	private static final String[] AUDIO = { ".mid", ".wav", null, ".amr" };
	public static int copies;
	private static String cachedText;
	private static int cachedId = -1;

	public static byte[] loadBytes(int id) {
		InputStream in = open(id);
		if (in == null) {
			return null;
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			in.close();
			return out.toByteArray();
		} catch (Exception e) {
			return null;
		}
	}

	private static InputStream open(int id) {
		InputStream in = Assets.class.getResourceAsStream("/res/" + id + ".txt");
		for (int type = 0; in == null && type < AUDIO.length; type++) {
			if (AUDIO[type] != null) {
				in = Assets.class.getResourceAsStream("/res/" + id + AUDIO[type]);
			}
		}
		return in;
	}

	/** 1 WAV, 3 AMR, 0 MIDI: the type Popup picks the player's content type by. */
	public static byte getResourceType(int id) {
		for (byte type = 0; type < AUDIO.length; type++) {
			if (AUDIO[type] != null && Assets.class.getResourceAsStream("/res/" + id + AUDIO[type]) != null) {
				return type;
			}
		}
		return 0;
	}

	public static String loadText(int id) {
		if (id != cachedId) {
			byte[] bytes = loadBytes(id);
			if (bytes == null) {
				throw new IllegalArgumentException("missing resource " + id);
			}
			try {
				cachedText = new String(bytes, "UTF-8");
			} catch (Exception e) {
				cachedText = new String(bytes);
			}
			cachedId = id;
		}
		return cachedText;
	}

	/** The lines of text, split at line breaks. */
	static String[] lines(String text) {
		String[] lines = new String[text.length() + 1];
		int count = 0;
		int start = 0;
		while (start <= text.length()) {
			int end = text.indexOf('\n', start);
			if (end < 0) {
				end = text.length();
			}
			lines[count++] = text.substring(start, end);
			start = end + 1;
		}
		String[] result = new String[count];
		System.arraycopy(lines, 0, result, 0, count);
		return result;
	}

	/** The lines of a descriptor split into words, comments (#) and blank lines left out. */
	static String[][] loadLines(int id) {
		String[] lines = lines(loadText(id));
		String[][] words = new String[lines.length][];
		int count = 0;
		for (int i = 0; i < lines.length; i++) {
			int hash = lines[i].indexOf('#');
			String line = (hash >= 0 ? lines[i].substring(0, hash) : lines[i]).trim();
			if (line.length() > 0) {
				words[count++] = split(line);
			}
		}
		String[][] result = new String[count][];
		System.arraycopy(words, 0, result, 0, count);
		return result;
	}

	static String[] split(String line) {
		String[] words = new String[line.length()];
		int count = 0;
		int i = 0;
		while (i < line.length()) {
			while (i < line.length() && line.charAt(i) <= ' ') {
				i++;
			}
			int start = i;
			while (i < line.length() && line.charAt(i) > ' ') {
				i++;
			}
			if (i > start) {
				words[count++] = line.substring(start, i);
			}
		}
		String[] result = new String[count];
		System.arraycopy(words, 0, result, 0, count);
		return result;
	}

	/**
	 * A frame array: an "image" line names the placeholder it is cut from, then each line is one
	 * frame: posX posY srcX srcY width height hitX hitY hitWidth hitHeight.
	 */
	public static SpriteFrame[] loadFrames(int id) {
		String[][] lines = loadLines(id);
		SpriteFrame[] frames = new SpriteFrame[lines.length - 1];
		short[] values = new short[10];
		for (int i = 1; i < lines.length; i++) {
			for (int v = 0; v < 10; v++) {
				values[v] = (short) ByteStream.parseInt(lines[i][v], 0);
			}
			frames[i - 1] = new SpriteFrame();
			frames[i - 1].readFrom(values);
		}
		SpriteFrame.loadImages(frames, id, null, null);
		return frames;
	}

	public static TileSet loadTileSet(int id) {
		return new TileSet(loadLines(id));
	}

	public static TextStrings loadTextStrings(int id) {
		return new TextStrings(loadText(id));
	}

	/** The image of resource id: a placeholder of the size and plain colour its "image" line gives. */
	public static Image getImage(int id) {
		String[] line = loadLines(id)[0];
		Image image = Image.createImage(ByteStream.parseInt(line[1], 1), ByteStream.parseInt(line[2], 1));
		Graphics g = image.getGraphics();
		g.setColor(Integer.parseInt(line[3], 16));
		g.fillRect(0, 0, image.getWidth(), image.getHeight());
		return image;
	}

	public static Image loadImage(int id, byte[] data) {
		if (data != null) {
			return Image.createImage(data, 0, data.length);
		}
		return getImage(id);
	}

	public static void collectGarbage() {
		System.gc();
	}

	/** Drops the text kept from the last load. */
	public static void finishLoad() {
		cachedText = null;
		cachedId = -1;
	}

	public static void reload() {
		finishLoad();
	}

	public static void prepare() {
		collectGarbage();
	}

	public static void registerCopy() {
		copies++;
	}
}
