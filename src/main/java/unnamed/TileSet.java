/*
 * A tile set: frames built from the parts of a frame array, the rectangles of each frame, and
 * animations packed the way AnimationPlayer reads them. Descriptor lines:
 *   frame [part dx dy]...           a new frame of parts of the frame array
 *   rect x y w h [value]            a rectangle of the frame above
 *   anim loops frame:ms[:dx:dy]...  an animation; loops -1 repeats for ever
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class TileSet {
	/** Per animation: entry count in bits 0-9, signed loop count in 10-15, first entry from bit 16. */
	public int[] animWords;
	/** Per entry: frame in the top 10 bits, signed 10-bit x and y offsets below it. */
	public int[] sequence;
	/** Per entry: index into durations in bits 0-5, priority in bits 6-7. */
	public short[] timing;
	public int[] durations;
	SpriteFrame[] parts;
	private FrameSet[] frames;

	TileSet(String[][] lines) {
		int frameCount = 0, animCount = 0, entryCount = 0;
		for (int i = 0; i < lines.length; i++) {
			if (lines[i][0].equals("frame")) {
				frameCount++;
			} else if (lines[i][0].equals("anim")) {
				animCount++;
				entryCount += lines[i].length - 2;
			}
		}
		frames = new FrameSet[frameCount];
		animWords = new int[animCount];
		sequence = new int[entryCount];
		timing = new short[entryCount];
		int[] table = new int[64];
		int tableSize = 0;
		int frame = -1, anim = 0, entry = 0;
		for (int i = 0; i < lines.length; i++) {
			String[] w = lines[i];
			if (w[0].equals("frame")) {
				frames[++frame] = new FrameSet(this, w);
			} else if (w[0].equals("rect")) {
				frames[frame].addRect(w);
			} else if (w[0].equals("anim")) {
				animWords[anim++] = (w.length - 2) | ((ByteStream.parseInt(w[1], 0) & 63) << 10) | (entry << 16);
				for (int e = 2; e < w.length; e++) {
					String[] f = new String[4];
					int at = 0;
					for (int k = 0; k < 4; k++) {
						int colon = w[e].indexOf(':', at);
						f[k] = colon < 0 ? (at <= w[e].length() ? w[e].substring(at) : "0") : w[e].substring(at, colon);
						at = colon < 0 ? w[e].length() + 1 : colon + 1;
					}
					int ms = ByteStream.parseInt(f[1], 100);
					int slot = 0;
					while (slot < tableSize && table[slot] != ms) {
						slot++;
					}
					if (slot == tableSize) {
						table[tableSize++] = ms;
					}
					sequence[entry] = (ByteStream.parseInt(f[0], 0) << 22) | ((ByteStream.parseInt(f[2], 0) & 1023) << 12)
							| ((ByteStream.parseInt(f[3], 0) & 1023) << 2);
					timing[entry++] = (short) slot;
				}
			}
		}
		durations = new int[tableSize];
		System.arraycopy(table, 0, durations, 0, tableSize);
	}

	public void setFrames(SpriteFrame[] parts) {
		this.parts = parts;
	}

	public FrameSet getFrame(int index) {
		return frames[index];
	}

	public int getRectCount(int frame) {
		return frames[frame].rects.length;
	}

	/** Copies rectangle index of frame (all of them when index is -1) into out, five ints each. */
	public int copyRect(int frame, int transform, int[] out, int index) {
		if (index != -1) {
			return frames[frame].getBox(transform, out, index);
		}
		for (int r = 0; r < frames[frame].rects.length; r++) {
			int[] box = new int[5];
			frames[frame].getBox(transform, box, r);
			System.arraycopy(box, 0, out, r * 5, 5);
		}
		return frames[frame].rects.length;
	}

	public void copyRects(int frame, int transform, int[] out) {
		copyRect(frame, transform, out, -1);
	}

	public void drawFrame(Graphics g, int frame, int x, int y, int transform) {
		frames[frame].renderLayer(g, x, y, transform);
	}
}
