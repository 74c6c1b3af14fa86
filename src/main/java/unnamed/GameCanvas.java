/*
 * The canvas CommonMIDlet shows: runs the frame loop on its own thread, updating and painting the
 * game through GameController and running the sound player, until state 3 ends the MIDlet.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

public class GameCanvas extends ByteStream implements Runnable {
	private final MIDlet midlet;

	public GameCanvas(MIDlet midlet) {
		this.midlet = midlet;
		setFullScreenMode(true);
		new Thread(this).start();
	}

	public void run() {
		while (state != 3) {
			long start = System.currentTimeMillis();
			GameController controller = GameController.instance;
			if (controller != null && GameController.canvas == this) {
				tick();
				controller.update();
				repaint();
				serviceRepaints();
				if (soundPlayer != null) {
					soundPlayer.run();
				}
			}
			try {
				Thread.sleep(Math.max(5, 40 - (System.currentTimeMillis() - start)));
			} catch (InterruptedException e) {
			}
		}
		// The menu's quit closes what destroyApp would have; after destroyApp, canvas is already null.
		if (GameController.canvas != null) {
			GameController.instance.closeMusic();
			GameController.destroy();
		}
		midlet.notifyDestroyed();
	}

	protected void paint(Graphics g) {
		if (GameController.instance != null && state != 3) {
			GameController.instance.render(g);
		}
	}
}
