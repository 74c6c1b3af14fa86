/*
 * Something a screen draws: visibility, depth order, whether it takes input, and the calls
 * BaseScreen makes on every child.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class Layer {
	public ByteStream canvas = GameController.canvas;
	public boolean active;
	private boolean visible = true;
	private int depth;
	private boolean pinned;
	private int type;

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	public boolean isVisible() {
		return visible;
	}

	public void setDepth(int depth) {
		this.depth = depth;
	}

	public int getDepth() {
		return depth;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	/** A layer stands still while its screen is paused, unless it is pinned. */
	public boolean isPaused() {
		return !pinned && ScreenManager.currentScreen != null && !ScreenManager.currentScreen.enabled;
	}

	public void setPinned(boolean pinned) {
		this.pinned = pinned;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void paintItems(Graphics g) {
	}

	public void onEnter() {
	}

	public void onLeave() {
	}

	public void onExit() {
	}

	public void release() {
	}
}
