package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class AbstractScene {
    protected AbstractScene() {}

    public void paint(Graphics g) {
        renderLayer(g, 0, 0, 0);
    }

    public abstract void renderLayer(Graphics g, int x, int y, int layer);

    public abstract int getOffsetX(int index);
    public abstract int getOffsetY(int index);
    public abstract int getFrameWidth(int index);
    public abstract int getFrameHeight(int index);
    public abstract int getFrameCount();

    public int checkCollision(int index, int[] bounds, int flag) {
        // Default: no collision
        return 0;
    }

    public int getPriority() {
        return 0;
    }
}
