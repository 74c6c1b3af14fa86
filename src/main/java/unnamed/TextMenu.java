/*
 * A text block with actions: the frame, its text (scrolling when set so) and labels as TextPainter
 * paints them, then the actions (string ids) in a row under the text, the chosen one marked.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class TextMenu extends TextPainter {
	private int blinkPeriod;

	public TextMenu() {
		active = true;
		visibleItems = 99;
	}

	/** The marker of the chosen item blinks with this period in milliseconds; 0 keeps it still. */
	public void setSpeed(int period) {
		blinkPeriod = period;
	}

	public void onLeave() {
		tick += ScreenManager.currentScreen.deltaMillis;
	}

	protected boolean markerShown() {
		return active && (blinkPeriod == 0 || (tick / (blinkPeriod * 10)) % 2 == 0);
	}

	protected String itemText(int i) {
		return GameController.strings.get(itemValues[i]);
	}

	public void paintItems(Graphics g) {
		super.paintItems(g);
		if (itemValues == null) {
			return;
		}
		g.setClip(0, 0, 176, 220);
		GameController.instance.switchBank(0);
		int width = useAnchor ? menuWidth : 176;
		int y = (useAnchor ? textY + menuHeight : 200) + 2;
		int cell = width / Math.max(1, itemValues.length);
		for (int i = 0; i < itemValues.length; i++) {
			int x = (useAnchor ? textX : 0) + i * cell;
			drawChoice(g, i, x, y, cell);
		}
	}

	protected void drawChoice(Graphics g, int i, int x, int y, int w) {
		Renderer renderer = GameController.renderer;
		if (i == selectedIndex && markerShown()) {
			g.setColor(0xE3CA83);
			g.drawRect(x + 1, y - 1, w - 3, renderer.getHeight() + 1);
		}
		renderer.drawString(g, itemText(i), x + w / 2, y, Graphics.TOP | Graphics.HCENTER);
	}
}
