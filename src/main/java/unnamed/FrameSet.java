/*
 * One frame of a tile set: parts of the tile set's frame array at offsets, and the frame's
 * rectangles. Transform bit 2 mirrors x and bit 1 mirrors y, as for SpriteFrame.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class FrameSet extends AbstractScene {
	private final TileSet owner;
	private final int[] partIds;
	private final int[] partX;
	private final int[] partY;
	int[][] rects = new int[0][];

	/**
	 * words[0] is the line's keyword. Each part then takes three words: id, dx and dy. Words that
	 * don't fill a whole triple are dropped by the integer division, so 7 words give (7-1)/3 = 2
	 * parts.
	 */
	FrameSet(TileSet owner, String[] words) {
		this.owner = owner;
		int count = (words.length - 1) / 3;
		partIds = new int[count];
		partX = new int[count];
		partY = new int[count];
		for (int p = 0; p < count; p++) {
			partIds[p] = ByteStream.parseInt(words[1 + p * 3], 0);
			partX[p] = ByteStream.parseInt(words[2 + p * 3], 0);
			partY[p] = ByteStream.parseInt(words[3 + p * 3], 0);
		}
	}

	/**
	 * Each call grows the array by one and copies the earlier rectangles. Missing values become 0,
	 * so "rect 1 2 3 4" stores value 0, and words after the fifth value are ignored.
	 */
	void addRect(String[] words) {
		int[][] grown = new int[rects.length + 1][];
		System.arraycopy(rects, 0, grown, 0, rects.length);
		grown[rects.length] = new int[5];
		for (int v = 0; v < 5; v++) {
			grown[rects.length][v] = v + 1 < words.length ? ByteStream.parseInt(words[v + 1], 0) : 0;
		}
		rects = grown;
	}

	/** Rectangle index, mirrored by transform, into out as x, y, w, h, value; 1 when it exists. */
	public int getBox(int transform, int[] out, int index) {
		if (index < 0 || index >= rects.length) {
			return 0;
		}
		int[] r = rects[index];
		// The mirrored x is -(x+w), so the box keeps its width and flips about 0: with x=2 and w=5
		// it spans 2..7, or -7..-2 when mirrored.
		out[0] = (transform & 2) == 0 ? r[0] : -(r[0] + r[2]);
		out[1] = (transform & 1) == 0 ? r[1] : -(r[1] + r[3]);
		out[2] = r[2];
		out[3] = r[3];
		out[4] = r[4];
		return 1;
	}

	public void renderLayer(Graphics g, int x, int y, int transform) {
		for (int p = 0; p < partIds.length; p++) {
			// Part ids index owner.parts as TileSet.setFrames set it. Each part is drawn with the
			// same transform, so it is mirrored as well as moved.
			SpriteFrame part = owner.parts[partIds[p]];
			int dx = (transform & 2) == 0 ? partX[p] : -partX[p];
			int dy = (transform & 1) == 0 ? partY[p] : -partY[p];
			part.renderLayer(g, x + dx, y + dy, transform);
		}
	}

	/**
	 * Gives the smallest start or the largest end over all parts, counting each part's own
	 * posX/posY. The p == 0 test seeds best with the first part, and with no parts the result is
	 * 0.
	 */
	private int edge(int axis, boolean far) {
		int best = 0;
		for (int p = 0; p < partIds.length; p++) {
			SpriteFrame part = owner.parts[partIds[p]];
			int start = axis == 0 ? partX[p] + part.posX : partY[p] + part.posY;
			int end = start + (axis == 0 ? part.width : part.height);
			int value = far ? end : start;
			if (p == 0 || (far ? value > best : value < best)) {
				best = value;
			}
		}
		return best;
	}

	public int getOffsetX(int transform) {
		// A mirrored frame's left edge is its far edge negated, matching getBox.
		return (transform & 2) == 0 ? edge(0, false) : -edge(0, true);
	}

	public int getOffsetY(int transform) {
		return (transform & 1) == 0 ? edge(1, false) : -edge(1, true);
	}

	/**
	 * Mirroring doesn't change the extent, so transform plays no part here.
	 */
	public int getFrameWidth(int transform) {
		return edge(0, true) - edge(0, false);
	}

	public int getFrameHeight(int transform) {
		return edge(1, true) - edge(1, false);
	}

	public int getKind() {
		return 1;
	}

	public int getRectCount() {
		return rects.length;
	}
}
