/*
 * A list of string ids, one under the other inside its bounds, the chosen one marked.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class ListMenu extends TextMenu {
	private int areaX, areaY, areaWidth = 176, areaHeight = 220;

	public ListMenu() {
		listMode = true;
	}

	public void setBounds(int x, int y, int w, int h) {
		areaX = x;
		areaY = y;
		areaWidth = w;
		areaHeight = h;
	}

	/** The list is drawn in the area added last. */
	public void addArea(int x, int y, int w, int h) {
		setBounds(x, y, w, h);
	}

	public void paintItems(Graphics g) {
		if (itemValues == null) {
			return;
		}
		g.setClip(areaX, areaY, areaWidth, areaHeight);
		g.setColor(0x372513);
		g.fillRect(areaX, areaY, areaWidth, areaHeight);
		GameController.instance.switchBank(0);
		int line = GameController.renderer.getHeight() + 6;
		int shown = Math.min(itemValues.length, Math.max(1, areaHeight / line));
		int y = areaY + (areaHeight - shown * line) / 2;
		for (int i = firstItem; i < firstItem + shown && i < itemValues.length; i++) {
			drawChoice(g, i, areaX + 8, y + 3 + (i - firstItem) * line, areaWidth - 16);
		}
		g.setClip(0, 0, 176, 220);
	}
}
