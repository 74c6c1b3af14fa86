/*
 * Abstract screen that owns a growable array of Layer children and loads them in three subclass
 * phases. It runs them either all at once in init or one step per update while loading. After
 * loading, the array is trimmed and a depth order is sorted; draw paints the children in that
 * order and inserts the screen's own paint at the depth 40 boundary. Phases one and two are
 * repeated until they return initProgress or loadProgress to 0. release frees the children and
 * both panels so init can run again.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class BaseScreen {	
	
	protected abstract void loadPhaseOne();
		
	protected abstract void loadPhaseTwo();
	
	protected abstract void loadPhaseThree();
	
	public ByteStream canvas;
	public ScreenManager screenManager;
		
	public boolean loading = false;
	public int loadStep;
	
	public int totalTime = 0;
	public int frameDelta;
	
	public long lastTime = System.currentTimeMillis();
	public int elapsedTime = 0;
	public int deltaMillis;
	
	public int capacity = 20;
	/**
	 * growStep halves on each grow but never drops below 5.
	 */
	public int growStep = capacity;
	
	public Layer[] children = null;
	public int[] drawOrder;
	
	public TextStrings strings = null;
	
	public boolean enabled = true;
		
	public int[] bounds = new int[5];
	
	protected CommandSet overlayPanel; 
	protected TextPainter sidePanel;
	
	public int initProgress;
	public int loadProgress;
	
	public BaseScreen() {	
		canvas = GameController.canvas;
		screenManager = ScreenManager.instance;
		strings = GameController.strings;
		
		children = new Layer[capacity]; 
		drawOrder = new int[capacity];
		
		bounds = new int[5];
	}
	
	public BaseScreen(int capacity) {
		canvas = GameController.canvas;
		screenManager = ScreenManager.instance;
		strings = GameController.strings;
		
		this.capacity = capacity;
		children = new Layer[this.capacity];
		drawOrder = new int[this.capacity];
		
		bounds = new int[5];
	}
	
	/**
	 * Fills the first empty slot, growing when the scan reaches the end, so it always succeeds.
	 */
	public void add(Layer obj) {
		boolean added = false;
			
		int index = 0;
		if (children.length == 0) {
			grow();
		}
		do {			
			if (children[index] == null) {
				children[index] = obj;
				
				added = true;
			} else {
				index++;
				
				if (index == children.length) {
					grow();
				}
			}
		} while (!added);
	}
	
	/**
	 * An exchange sort that restarts after every swap, so equal depths keep their index order.
	 * Every slot is dereferenced, so all slots must hold a layer.
	 */
	public void sortDrawOrder() {
		for (int i = 0; i < children.length;  i++) {			
			drawOrder[i] = i;
		}
					
		for (int i = 0; i < children.length - 1; i++) {
			if (children[drawOrder[i]].getDepth() > children[drawOrder[i + 1]].getDepth()) {
				int swap = drawOrder[i];
				drawOrder[i] = drawOrder[i + 1];				
				drawOrder[i + 1] = swap;
				
				// restart from the first pair after a swap
				i = -1;
			}
		}
	}
						
	protected abstract void paint(Graphics g);
	
	public void grow() {
		// From capacity 20 and step 20, the arrays become 30, then 35, then 40, since half of 5 is
		// not above 5.
		growStep = growStep / 2 > 5 ? growStep / 2 : 5;
					
		Layer[] temp = new Layer[capacity + growStep];
		System.arraycopy(children, 0, temp, 0, capacity);
		
		children = temp;
		
		int[] order = new int[capacity + growStep];
		System.arraycopy(drawOrder, 0, order, 0, capacity);
		
		drawOrder = order;
		
		capacity += growStep;
	}
		
	public void trim() {		
		// Cuts the arrays just past the last occupied slot; empty slots before it are kept. The
		// new size becomes the next growth base.
		int capacity = 0;
		
		for (int i = 0; i < children.length; i++) {
			if (children[i] != null) {
				capacity = i + 1;
			}
		}
		
		Layer[] temp = new Layer[capacity];
		
		System.arraycopy(children, 0, temp, 0, capacity);
		
		children = temp;
		
		int[] order = new int[capacity];
		
		System.arraycopy(drawOrder, 0, order, 0, capacity);
		
		drawOrder = order;
		
		growStep = capacity;
		this.capacity = capacity;
	}
	
	public void onBack() {
	}

	public void onFrame() {
		
	}
	
	public void update() {
		frameDelta = canvas.getFrameTime();
		totalTime += frameDelta;
		
		// Wall-clock milliseconds since the previous update.
		deltaMillis = (int) (System.currentTimeMillis() - lastTime);
		
		elapsedTime += deltaMillis;
		lastTime = System.currentTimeMillis();
		
		if (loading) {
			// Phase one repeats across frames until initProgress is 0 again; the redraw and splash
			// flags are set only on a pass that starts at 0.
			switch (loadStep) {	
				case 0: {
					if (initProgress == 0) {
						GameController.redraw = true;
						GameController.showSplash = true;
					}
					
					loadPhaseOne();
								
					if (initProgress == 0) {
						loadStep++;
					}
					
					break;
				}
				case 1: {
					loadPhaseTwo();
					
					if (loadProgress == 0) {
						loadStep++;
					}
					
					break;
				}
				case 2: {
					loadPhaseThree();
					loadStep++;
					
					break;
				}
				// Trim, sort and finishing happen in the same frame.
				case 3: {
					trim();
					sortDrawOrder();
					loadStep++;
					
					// falls through to finish loading
				}
				case 4: {
					loading = false;
					GameController.redraw = true;
					
					GameController.instance.playMusic();
					break;
				}
			}
		} else if (children != null) {
			// When not loading, every visible child gets onLeave and every active child gets
			// onExit on each update.
			for (int i = 0; i < children.length; i++) {
				if (children[i] != null) {
					if (children[i].isVisible()) {
						children[i].onLeave();
					}
					
					if (children[i].active) {
						children[i].onExit();
					}
				}
			}
		}
	}
		
	/**
	 * Must precede init; with loading true, init skips its immediate load and update drives the
	 * steps.
	 */
	public void startLoading(boolean useLoadScreen) {
		loading = useLoadScreen;
		loadStep = 0;
	}
	
	public void init() {
		totalTime = 0;
		
		elapsedTime = 0;
		lastTime = System.currentTimeMillis();
		
		if (!loading) {
			initProgress = 0;
			
			do {
				loadPhaseOne();
			} while (initProgress != 0);
			
			loadProgress = 0;
			
			do {
				loadPhaseTwo();
			} while (loadProgress != 0);
				
			GameController.instance.playMusic();
			loadPhaseThree();
			
			trim();
			sortDrawOrder();
		}
	}
	
	public void restart() {
		release();
		init();
	}
		
	public void clipTo(Graphics g, int x, int y, int w, int h) {
		g.setClip(x, y, w, h);
	}
	
	public void draw(Graphics g) {
		clipTo(g, 0, 0, 176, 220);
		
		if (!loading) {
			boolean screenPainted = false;
			
			if (children != null) {	
				// the screen itself is painted between the layers below depth 40 and the rest
				for (int i = 0; i < drawOrder.length; i++) {
					if (!screenPainted && i == 0) {
						if (children[drawOrder[i]].getDepth() >= 40) {
							paint(g);
							screenPainted = true;
						}
					}
					
					if (children[drawOrder[i]] != null) {
						if (children[drawOrder[i]].isVisible()) {
							children[drawOrder[i]].paintItems(g);
						}
					}
					
					if (!screenPainted) {
						if (i + 1 >= drawOrder.length || (children[drawOrder[i]].getDepth() < 40 && children[drawOrder[i + 1]].getDepth() >= 40)) {
							paint(g);
							screenPainted = true;
						}
					}
				}
			}
			
			if (!screenPainted) {
				this.paint(g);
			}
		}
		
		// Drawn last, even while loading.
		canvas.drawOverlay(g);
	}
	
	public void release() {
		if (children != null) {
			for (int i = 0; i < children.length; i++) {
				if (children[i] != null) {
					children[i].release();
					// Slots are emptied but the array keeps its length, so add reuses them.
					children[i] = null;
				}
			}
		}
		
		if (overlayPanel != null) {
			overlayPanel.release();
			overlayPanel = null;
		}
		
		if (sidePanel != null) {
			sidePanel.release();
			sidePanel = null;
		}
	}
}
