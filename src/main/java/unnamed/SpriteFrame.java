/*
 * Holds one sprite frame: a rectangle offset from the sprite's anchor, its source position in a
 * shared Image and one hit box. Transform bit 2 mirrors along x and bit 1 along y, matching
 * Sprite.TRANS_MIRROR and TRANS_MIRROR_ROT180, so the same value can go to drawRegion. Offset and
 * hit queries reflect around the anchor for mirrored transforms, and renderLayer trims the source
 * to the clip before drawing. Static helpers flip int or byte arrays in place by the same bits.
 */
package unnamed;

import java.io.DataInputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SpriteFrame extends AbstractScene {
	public short posX;
	public short posY;
	public short width;
	public short height;
	public short hitOffsetX;
	public short hitOffsetY;
	public short hitWidth;
	public short hitHeight;
	public byte mirrorFlags;
	short srcX;
	short srcY;
	private static int initValue = 55524;
	Image image;
	static final short[] flagTable;

	SpriteFrame() {
	}

	public void onFrameChange(int frame) {
	}

	void copyTo(SpriteFrame target) {
		target.posX = this.posX;
		target.posY = this.posY;
		target.width = this.width;
		target.height = this.height;
		target.hitOffsetX = this.hitOffsetX;
		target.hitOffsetY = this.hitOffsetY;
		target.hitWidth = this.hitWidth;
		target.hitHeight = this.hitHeight;
		target.mirrorFlags = this.mirrorFlags;
	}

	/**
	 * Mirroring reflects the span around the anchor: posX -4 with width 10 covers -4..6, and under
	 * bit 2 the left edge becomes -6, covering -6..4.
	 */
	public int getOffsetX(int transform) {
		return (transform & 2) == 0 ? this.posX : -(this.posX + this.width);
	}

	public int getOffsetY(int transform) {
		return (transform & 1) == 0 ? this.posY : -(this.posY + this.height);
	}

	public int getFrameWidth(int transform) {
		return this.width;
	}

	public int getFrameHeight(int transform) {
		return this.height;
	}

	/**
	 * posX 2, hitOffsetX 3, hitWidth 4 gives left 5, or -9 when mirrored.
	 */
	public final int getHitLeft(int transform) {
		return (transform & 2) == 0 ? this.posX + this.hitOffsetX : -(this.posX + this.hitOffsetX + this.hitWidth);
	}

	public final int getHitTop(int transform) {
		return (transform & 1) == 0 ? this.posY + this.hitOffsetY : -(this.posY + this.hitOffsetY + this.hitHeight);
	}

	public final int getHitWidth(int transform) {
		return this.hitWidth;
	}

	public final int getHitHeight(int transform) {
		return this.hitHeight;
	}

	/**
	 * Fills out only when the box is non-empty and out has five slots, yet returns 1 for any
	 * non-empty box; index is not read.
	 */
	public int copyRect(int transform, int[] out, int index) {
		boolean hasBox = this.hitWidth > 0 && this.hitHeight > 0;
		if (hasBox && out.length >= 5) {
			out[0] = this.getHitLeft(transform);
			out[1] = this.getHitTop(transform);
			out[2] = this.getHitWidth(transform);
			out[3] = this.getHitHeight(transform);
			out[4] = -1;
		}

		return hasBox ? 1 : 0;
	}

	public int getRectCount() {
		return this.hitWidth > 0 && this.hitHeight > 0 ? 1 : 0;
	}

	public int getKind() {
		return 0;
	}

	/**
	 * copyFrames checks only the first frame, and false there replaces every frame with a copy.
	 */
	public boolean isShared() {
		return false;
	}

	/**
	 * Transform 3 reverses the whole array, which equals both flips when data holds exactly
	 * width*height entries.
	 */
	static void applyFlip(int[] data, int width, int height, int transform) {
		if (transform == 3) {
			flipBoth(data, width, height);
		} else {
			if ((transform & 2) != 0) {
				flipRows(data, width, height);
			}

			if ((transform & 1) != 0) {
				flipColumns(data, width, height);
			}
		}

	}

	/**
	 * Swaps from both ends inward, ignoring width and height: [a b c d] becomes [d c b a].
	 */
	static void flipBoth(int[] data, int width, int height) {
		int end = data.length - 1;

		for (int start = 0; start < end; ++start) {
			int tmp = data[start];
			data[start] = data[end];
			data[end--] = tmp;
		}

	}

	/**
	 * Reverses each row; width/2 swaps leave an odd row's middle pixel in place.
	 */
	static void flipRows(int[] data, int width, int height) {
		int rowStart = 0;

		for (int row = 0; row < height; ++row) {
			int left = rowStart;
			int right = rowStart + width - 1;
			int half = width >>> 1;
			for (int n = 0; n < half; ++n) {
				int tmp = data[left];
				data[left] = data[right];
				data[right] = tmp;
				left++;
				right--;
			}

			rowStart += width;
		}

	}

	/**
	 * Element (row, col) sits at col + row*width, so both ends step by width.
	 */
	static void flipColumns(int[] data, int width, int height) {
		for (int col = 0; col < width; ++col) {
			int top = col;
			int bottom = top + width * (height - 1);
			int half = height >>> 1;
			for (int n = 0; n < half; ++n) {
				int tmp = data[top];
				data[top] = data[bottom];
				data[bottom] = tmp;
				top += width;
				bottom -= width;
			}

		}

	}

	static void applyFlip(byte[] data, int width, int height, int transform) {
		if (transform == 3) {
			flipBoth(data, width, height);
		} else {
			if ((transform & 2) != 0) {
				flipRows(data, width, height);
			}

			if ((transform & 1) != 0) {
				flipColumns(data, width, height);
			}
		}

	}

	static void flipBoth(byte[] data, int width, int height) {
		int end = data.length - 1;

		for (int start = 0; start < end; ++start) {
			byte tmp = data[start];
			data[start] = data[end];
			data[end--] = tmp;
		}

	}

	static void flipRows(byte[] data, int width, int height) {
		int rowStart = 0;

		for (int row = 0; row < height; ++row) {
			int left = rowStart;
			int right = rowStart + width - 1;
			int half = width >>> 1;
			for (int n = 0; n < half; ++n) {
				byte tmp = data[left];
				data[left] = data[right];
				data[right] = tmp;
				left++;
				right--;
			}

			rowStart += width;
		}

	}

	static void flipColumns(byte[] data, int width, int height) {
		for (int col = 0; col < width; ++col) {
			int top = col;
			int bottom = top + width * (height - 1);
			int half = height >>> 1;
			for (int n = 0; n < half; ++n) {
				byte tmp = data[top];
				data[top] = data[bottom];
				data[bottom] = tmp;
				top += width;
				bottom -= width;
			}

		}

	}

	// Draws the frame, trimming the source region to the current clip
	public void renderLayer(Graphics g, int x, int y, int transform) {
		int drawX = x + ((transform & 2) == 0 ? this.posX : -(this.posX + this.width));
		int drawY = y + ((transform & 1) == 0 ? this.posY : -(this.posY + this.height));
		int w = this.width;
		int h = this.height;
		int sx = this.srcX;
		int sy = this.srcY;

		int clipX = g.getClipX();
		// Left of the clip, w shrinks; unmirrored, hidden pixels are the source's left so sx
		// advances, mirrored they are its right so sx stays. drawX 5, clipX 10, width 20 gives w
		// 15, sx+5.
		int over = clipX - drawX;
		if (over > 0) {
			w -= over;
			if ((transform & 2) == 0) {
				sx += over;
			}
			drawX = clipX;
		}

		// Past the right edge only the mirrored case shifts sx.
		over = drawX + w - (clipX + g.getClipWidth());
		if (over > 0) {
			w -= over;
			if ((transform & 2) != 0) {
				sx += over;
			}
		}

		int clipY = g.getClipY();
		over = clipY - drawY;
		if (over > 0) {
			h -= over;
			if ((transform & 1) == 0) {
				sy += over;
			}
			drawY = clipY;
		}

		over = drawY + h - (clipY + g.getClipHeight());
		if (over > 0) {
			h -= over;
			if ((transform & 1) != 0) {
				sy += over;
			}
		}

		if (w > 0 && h > 0) {
			// Anchor 20 is Graphics.TOP | Graphics.LEFT.
			g.drawRegion(this.image, sx, sy, w, h, transform, drawX, drawY, 20);
		}

	}

	static void loadImages(SpriteFrame[] frames, int imageId, byte[] data, DataInputStream stream) {
		Image loaded = Assets.loadImage(imageId, data);

		for (int i = 0; i < frames.length; ++i) {
			frames[i].image = loaded;
		}

	}

	public static void copyFrames(SpriteFrame[] frames) {
		if (frames.length > 0 && !frames[0].isShared()) {
			for (int i = 0; i < frames.length; ++i) {
				frames[i] = frames[i].copy();
			}

		}
	}

	public SpriteFrame copy() {
		Assets.registerCopy();
		return new PaletteSprite(this);
	}

	// Bit 15 of entry 8 carries the mirror flag, the lower bits the hit width
	void readFrom(short[] values) {
		this.posX = values[0];
		this.posY = values[1];
		this.srcX = values[2];
		this.srcY = values[3];
		this.width = values[4];
		this.height = values[5];
		this.hitOffsetX = values[6];
		this.hitOffsetY = values[7];
		this.hitWidth = (short) (values[8] & 32767);
		this.hitHeight = values[9];
		// Masking before the unsigned shift stops sign extension, so the flag is 0 or 1: bit
		// pattern 0x8005 gives hitWidth 5, flag 1.
		this.mirrorFlags = (byte) ((values[8] & 0xFFFF) >>> 15);
	}

	static {
		flagTable = new short[]{0, 16384, 8192, 24576};
	}
}
