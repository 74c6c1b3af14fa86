/*
 * Base for drawable pieces that subclasses render layer by layer. paint draws one layer with x, y
 * and transform all 0, and by default copyRect and getRectCount report no rectangles.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class AbstractScene {
    protected AbstractScene() {}

    public void paint(Graphics g) {
        renderLayer(g, 0, 0, 0);
    }

    public abstract void renderLayer(Graphics g, int x, int y, int transform);

    public abstract int getOffsetX(int index);
    public abstract int getOffsetY(int index);
    public abstract int getFrameWidth(int index);
    public abstract int getFrameHeight(int index);
    public abstract int getKind();

    public int copyRect(int transform, int[] out, int index) {
        // Default: no rectangles
        return 0;
    }

    public int getRectCount() {
        return 0;
    }
}
