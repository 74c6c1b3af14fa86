package unnamed;

import javax.microedition.lcdui.Graphics;

/* Drawing helpers. */
public class GraphicsUtil {
	/** Fills the area with a vertical gradient from colour top to colour bottom. */
	public static void fillGradient(Graphics g, int x, int y, int w, int h, int top, int bottom) {
		for (int row = 0; row < h; row++) {
			int color = 0;
			for (int shift = 0; shift <= 16; shift += 8) {
				int a = (top >> shift) & 255;
				int b = (bottom >> shift) & 255;
				color |= (a + (b - a) * row / Math.max(1, h - 1)) << shift;
			}
			g.setColor(color);
			g.drawLine(x, y + row, x + w - 1, y + row);
		}
	}
}
