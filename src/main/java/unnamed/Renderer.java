/*
 * Bitmap font: glyph i of the bank GameController.switchBank hands over is character 32 + i.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class Renderer {
	private SpriteFrame[] glyphs;
	private int height;

	public void setSprites(SpriteFrame[] glyphs) {
		this.glyphs = glyphs;
		height = 0;
		for (int i = 0; i < glyphs.length; i++) {
			height = Math.max(height, glyphs[i].height);
		}
		height += 2;
	}

	public int getHeight() {
		return height;
	}

	private SpriteFrame glyph(char c) {
		int index = c - 32;
		return index >= 0 && index < glyphs.length ? glyphs[index] : glyphs[0];
	}

	public int stringWidth(String text) {
		int width = 0;
		for (int i = 0; i < text.length(); i++) {
			width += glyph(text.charAt(i)).width + 1;
		}
		return width;
	}

	/** Anchor 1 centres the text on x, 8 ends it at x; any other anchor starts it at x. */
	public void drawString(Graphics g, String text, int x, int y, int anchor) {
		if ((anchor & Graphics.HCENTER) != 0) {
			x -= stringWidth(text) / 2;
		} else if ((anchor & Graphics.RIGHT) != 0) {
			x -= stringWidth(text);
		}
		for (int i = 0; i < text.length(); i++) {
			SpriteFrame glyph = glyph(text.charAt(i));
			glyph.renderLayer(g, x, y, 0);
			x += glyph.width + 1;
		}
	}
}
