/*
 * MIDlet entry point: the first startApp builds the canvas and GameController and shows the
 * canvas, later calls only call showNotify on it, and pause and destroy pass through to them.
 */
package main;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.ByteStream;
import unnamed.GameCanvas;
import unnamed.GameController;

public class CommonMIDlet extends MIDlet {
	private ByteStream canvas;
	private GameController controller;

	public void startApp() {
		// A non-null canvas marks a restart rather than the first launch.
		if (this.canvas == null) {
			this.canvas = new GameCanvas(this);
			this.controller = new GameController(this.canvas);
			Display.getDisplay(this).setCurrent(this.canvas);
			return;
		}
		this.canvas.showNotify();
	}

	public void destroyApp(boolean unconditional) {
		GameController.instance.closeMusic();
		GameController.destroy();
		controller = null;
		canvas.setState(3);
	}

	public void pauseApp() {
		canvas.hideNotify();
	}
}
