/*
 * Draws a list of units over an optional background. Each unit is a static frame, a tile set frame
 * or an animated sprite, all taken from the shared Loader cache. init must run before any unit is
 * set. The add methods fill the next index, and each set method first releases what that index
 * held, which keeps Loader reference counts paired. drawables[i].getKind() tells the three
 * kinds apart and chooses which offsets, frames and hit rectangles apply. paint draws the
 * background, then the units in index order with optional clips, and puts the filled rectangles at
 * rectLayer.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class CommandSet extends Layer
{
	protected boolean fillBackground;
	protected int count = 0;
	protected int capacity = 0;
	/**
	 * The x and y draw offsets of each unit; sprites keep their position inside their
	 * AnimationPlayer instead.
	 */
	protected int[][] offsets;
	/**
	 * Last frame number set for each unit, used to skip setFrame calls that change nothing.
	 */
	protected int[] frameIndex;
	protected int bgColor;
	/**
	 * When it differs from bgColor, paint draws a gradient between the two colours; setBackground
	 * sets both, which gives a flat fill.
	 */
	protected int lastBgColor;
	protected int[] frameSlots;
	protected int[] dataSlots;
	protected AnimationPlayer[] animSprites;
	protected AbstractScene[] drawables;
	protected int[][] rects;
	protected int[] rectColors;
	/**
	 * Clip x, y, width and height for each unit; a zero width or height draws the unit without
	 * clipping.
	 */
	protected int[][] clipRects;
	/**
	 * Scratch buffer: paint saves the Graphics clip in a new array here, and getRects replaces it
	 * with its result array.
	 */
	protected int[] clipSave;
	/**
	 * Unit index before which the filled rectangles are painted; -1 until the first setRect.
	 */
	protected int rectLayer;

	public CommandSet()
	{
		fillBackground = false;
		bgColor = 14928515;
		lastBgColor = 14928515;
		clipSave = new int[5];
		rectLayer = -1; 
	}

	public void allocRects(int size)
	{
		rects = new int[size][];
		rectColors = new int[size];
		rectLayer = -1;
	}

	public void setRect(int index, int[] values, int color) {
		if (rectLayer == -1) {
			// Fixed to the current count on the first call, so the rectangles sit under units
			// added later and over earlier ones.
			rectLayer = count;
		}

		rects[index] = new int[values.length];

		for (int i = 0; i < rects[index].length; i++) {
			rects[index][i] = values[i];
		}

		rectColors[index] = color;
	}

	public void setClipRect(int index, int[] values) {
		// Copies only the first four values, so values needs at least four entries.
		for (int i = 0; i < 4; i++)
			clipRects[index][i] = values[i];
	}

	public void init(int capacity)
	{
		this.capacity = capacity;
		drawables = new AbstractScene[this.capacity];
		frameSlots = new int[this.capacity];
		dataSlots = new int[this.capacity];
		animSprites = new AnimationPlayer[this.capacity];
		offsets = new int[this.capacity][2];
		frameIndex = new int[this.capacity];

		clipRects = new int[this.capacity][5];

		for (int i = 0; i < this.capacity; i++) {
			clipRects[i][0] = 0;
			clipRects[i][1] = 0;
			clipRects[i][2] = 176;
			clipRects[i][3] = 220;
			frameSlots[i] = dataSlots[i] = -1;
		}
	}

	public int getCount() {
		return count;
	}

	public void setStaticUnit(int index, int key)
	{
		// Releasing first drops the Loader references the index held before, so its counts stay
		// balanced when the index is reused.
		releaseUnit(index);

		// With no data key only a frame array is acquired, and the unit shows that array's first
		// frame.
		Loader.acquire(key, -1);

		frameSlots[index] = Loader.getFrameSlot();
		dataSlots[index] = Loader.getDataSlot();
		drawables[index] = Loader.frames[frameSlots[index]][0];
		offsets[index][0] = 0;
		offsets[index][1] = 0;
		frameIndex[index] = 0;
	}

	public void addStaticUnit(int key) {
		setStaticUnit(count, key);
		count += 1;
	}

	public void setUnit(int index, int frameKey, int dataKey, int frame, int offsetX, int offsetY)
	{
		releaseUnit(index);

		Loader.acquire(frameKey, dataKey);
		frameSlots[index] = Loader.getFrameSlot();
		dataSlots[index] = Loader.getDataSlot();
		// The tile set frame is fetched once here, and setFrame swaps it when the frame number
		// changes.
		drawables[index] = Loader.data[dataSlots[index]].getFrame(frame);
		offsets[index][0] = offsetX;
		offsets[index][1] = offsetY;
		frameIndex[index] = frame;
	}

	public void addUnit(int frameKey, int dataKey, int frame, int offsetX, int offsetY) {
		setUnit(count, frameKey, dataKey, frame, offsetX, offsetY);
		count += 1;
	}

	public void setSprite(int index, int frameKey, int dataKey, int frame, int x, int y)
	{
		releaseUnit(index);

		Loader.acquire(frameKey, dataKey);
		frameSlots[index] = Loader.getFrameSlot();
		dataSlots[index] = Loader.getDataSlot();
		// Each sprite gets its own AnimationPlayer, so its position and frame are kept apart from
		// other units that share the tile set.
		animSprites[index] = new AnimationPlayer();
		animSprites[index].setTileData(Loader.data[dataSlots[index]]);
		animSprites[index].setFrame(frame);
		animSprites[index].setX(x);
		animSprites[index].setY(y);
		drawables[index] = animSprites[index];
		offsets[index][0] = 0;
		offsets[index][1] = 0;
		frameIndex[index] = frame;
	}

	public void addSprite(int frameKey, int dataKey, int frame, int x, int y) {
		setSprite(count, frameKey, dataKey, frame, x, y);
		count += 1;
	}

	public void moveUnit(int index, int x, int y)
	{
		// Out-of-range or empty indexes are ignored here, and the getters below return 0 or -1 for
		// them.
		if ((drawables.length <= index) || (drawables[index] == null)) {
			return;
		}

		// Kind 0 is a static frame, 1 a tile set frame, 2 an animated sprite
		if (drawables[index].getKind() == 2) {
			animSprites[index].setX(x);
			animSprites[index].setY(y);
		} else {
			offsets[index][0] = x;
			offsets[index][1] = y;
		}
	}

	public void setFrame(int index, int frame)
	{
		if ((drawables.length <= index) || (drawables[index] == null)) {
			return;
		}

		// frameIndex starts at the frame given when the unit was set, so asking for that same
		// frame does nothing.
		if (frameIndex[index] != frame)
			switch (drawables[index].getKind()) {
			case 0:
				drawables[index] = Loader.frames[frameSlots[index]][frame];
				frameIndex[index] = frame;
				break;
			case 1:
				drawables[index] = Loader.data[dataSlots[index]].getFrame(frame);
				frameIndex[index] = frame;
				break;
			case 2:
				animSprites[index].setFrame(frame);
				frameIndex[index] = frame;
			}
	}

	public int getOffsetX(int index)
	{
		if ((drawables.length <= index) || (drawables[index] == null)) {
			return 0;
		}

		if (drawables[index].getKind() == 2) {
			return animSprites[index].getX();
		}

		return offsets[index][0];
	}

	public int getOffsetY(int index) {
		if ((drawables.length <= index) || (drawables[index] == null)) {
			return 0;
		}

		if (drawables[index].getKind() == 2) {
			return animSprites[index].getY();
		}

		return offsets[index][1];
	}

	public int getWidth(int index)
	{
		if ((drawables.length <= index) || (drawables[index] == null)) {
			return 0;
		}

		// The size comes from frame 0 of the drawable, whatever frame is showing.
		return drawables[index].getFrameWidth(0);
	}

	public int getHeight(int index) {
		if ((drawables.length <= index) || (drawables[index] == null)) {
			return 0;
		}

		return drawables[index].getFrameHeight(0);
	}

	public int getFrameIndex(int index)
	{
		if ((drawables.length <= index) || (drawables[index] == null)) {
			return -1;
		}

		switch (drawables[index].getKind()) {
		case 0:
			return frameIndex[index];
		case 1:
			return frameIndex[index];
		case 2:
			return frameIndex[index];
		}

		return -1;
	}

	public int getSize(int index)
	{
		if ((drawables.length <= index) || (drawables[index] == null)) {
			return 0;
		}

		// For tile set units this is the rectangle count of the current frame; static frames and
		// sprites report their own getRectCount.
		switch (drawables[index].getKind()) {
		case 0:
			return Loader.frames[frameSlots[index]][0].getRectCount();
		case 1:
			return Loader.data[dataSlots[index]].getRectCount(frameIndex[index]);
		case 2:
			return animSprites[index].getRectCount();
		}

		return 0;
	}

	public int[] getRects(int index)
	{
		// Each call returns a new array of five ints per rectangle with x and y first, and
		// clipSave is overwritten with it.
		clipSave = new int[5];

		if ((drawables.length <= index) || (drawables[index] == null)) {
			return clipSave;
		}

		switch (drawables[index].getKind()) {
		case 0:
			clipSave = new int[5];
			clipSave[0] = (Loader.frames[frameSlots[index]][0].hitOffsetX + offsets[index][0]);
			clipSave[1] = (Loader.frames[frameSlots[index]][0].hitOffsetY + offsets[index][1]);
			clipSave[2] = Loader.frames[frameSlots[index]][0].hitWidth;
			clipSave[3] = Loader.frames[frameSlots[index]][0].hitHeight;
			break;
		case 1:
			// Example: a frame with 2 rectangles gives 10 ints, entries 0 and 5 get the unit's x
			// offset, and entries 1 and 6 get its y offset.
			clipSave = new int[Loader.data[dataSlots[index]].getRectCount(frameIndex[index]) * 5];
			Loader.data[dataSlots[index]].copyRects(frameIndex[index], 0, clipSave);
			for (int k = 0; k < Loader.data[dataSlots[index]].getRectCount(frameIndex[index]); k++) {
				clipSave[(k * 5)] += offsets[index][0];
				clipSave[(k * 5 + 1)] += offsets[index][1];
			}
			break;
		case 2:
			clipSave = new int[animSprites[index].getRectCount() * 5];
			animSprites[index].copyRects(clipSave);
			for (int k = 0; k < animSprites[index].getRectCount(); k++) {
				// Sprite rectangles are shifted by the sprite's own position plus the unit
				// offsets.
				clipSave[(k * 5)] += animSprites[index].getX() + offsets[index][0];
				clipSave[(k * 5 + 1)] += animSprites[index].getY() + offsets[index][1];
			}
		}

		return clipSave;
	}

	public int[] getRect(int index, int step)
	{
		// Returns one rectangle; tile set and sprite units choose it by step, and static units use
		// their position plus hit offset.
		int[] rect = new int[5];

		if ((drawables.length <= index) || (drawables[index] == null)) {
			return rect;
		}

		switch (drawables[index].getKind()) {
		case 0:
			rect[0] = (Loader.frames[frameSlots[index]][0].posX + Loader.frames[frameSlots[index]][0].hitOffsetX);
			rect[1] = (Loader.frames[frameSlots[index]][0].posY + Loader.frames[frameSlots[index]][0].hitOffsetY);
			rect[2] = Loader.frames[frameSlots[index]][0].hitWidth;
			rect[3] = Loader.frames[frameSlots[index]][0].hitHeight;
			break;
		case 1:
			Loader.data[dataSlots[index]].copyRect(frameIndex[index], 0, rect, step);
			break;
		case 2:
			animSprites[index].copyRect(rect, step);
			rect[0] += animSprites[index].getX();
			rect[1] += animSprites[index].getY();
		}

		// The unit offset is added for every kind, on top of the sprite position in the sprite
		// case.
		rect[0] += offsets[index][0];
		rect[1] += offsets[index][1];
		return rect;
	}

	public void setFillBackground(boolean fill)
	{
		fillBackground = fill;
	}

	public void setBackground(int color) {
		bgColor = color;
		lastBgColor = color;
	}

	private void paintRects(Graphics g)
	{
		if (rects != null) {
			for (int i = 0; i < rects.length; i++) {
				if (rects[i] != null) {
					g.setColor(rectColors[i]);
					g.fillRect(rects[i][0], rects[i][1], rects[i][2], rects[i][3]);
				}
			}
		}
	}

	public void paintItems(Graphics g)
	{
		// getRects hands its array out, so the clip is saved in a new one that no caller holds.
		clipSave = new int[5];

		if (fillBackground) {
			if (bgColor == lastBgColor) {
				g.setColor(bgColor);
				g.fillRect(0, 0, 176, 220);
			}
			else {
				GraphicsUtil.fillGradient(g, g.getTranslateX(), g.getTranslateY(), 176, 220, bgColor, lastBgColor);
			}
		}

		boolean rectsPainted = false;

		for (int i = 0; i < count; i++) {
			// Filled rectangles are drawn beneath the unit added after the first setRect call
			if (rectLayer == i) {
				paintRects(g);
				rectsPainted = true;
			}

			// Empty indexes have already passed the rectLayer check, so the rectangles keep their
			// place when a unit is released.
			if (drawables[i] == null)
				continue;
			if ((clipRects[i][2] == 0) || (clipRects[i][3] == 0)) {
				drawables[i].renderLayer(g, offsets[i][0], offsets[i][1], 0);
			}
			else {
				clipSave[0] = g.getClipX();
				clipSave[1] = g.getClipY();
				clipSave[2] = g.getClipWidth();
				clipSave[3] = g.getClipHeight();
				// The earlier clip is restored after each unit so one unit's clip never carries
				// over to the next.
				g.setClip(clipRects[i][0], clipRects[i][1], clipRects[i][2], clipRects[i][3]);
				drawables[i].renderLayer(g, offsets[i][0], offsets[i][1], 0);
				g.setClip(clipSave[0], clipSave[1], clipSave[2], clipSave[3]);
			}

		}

		// Covers a rectLayer equal to count or -1, which draws the rectangles last, over every
		// unit.
		if (!rectsPainted) {
			paintRects(g);
		}

		// Leaves the clip at the full 176 by 220 area for whatever paints next.
		g.setClip(0, 0, 176, 220);
	}

	public void onEnter()
	{
	}

	public void onLeave()
	{
		if (isPaused()) {
			return;
		}

		for (int i = 0; i < count; i++)
			if (drawables[i] != null)
				if (drawables[i].getKind() == 2) {
					// Only animated sprites advance, by the timer's deltaMillis.
					animSprites[i].advanceTime(ScreenManager.currentScreen.deltaMillis);
				}
	}

	public void release()
	{
		if (drawables != null) {
			for (int i = 0; i < drawables.length; i++) {
				drawables[i] = null;
			}
		}

		if (animSprites != null) {
			for (int i = 0; i < animSprites.length; i++) {
				animSprites[i] = null;
			}
		}

		if ((dataSlots == null) || (frameSlots == null))
			return;
		// Drops the Loader references for every index and marks its slots -1; count is left
		// unchanged.
		for (int i = 0; i < frameSlots.length; i++) {
			Loader.releaseSlots(frameSlots[i], dataSlots[i]);
			dataSlots[i] = -1;
			frameSlots[i] = -1;
		}
	}

	public void releaseUnit(int index) {
		if (drawables[index] == null) {
			return;
		}

		// releaseSlots runs before the kind is read, while drawables still holds the unit.
		Loader.releaseSlots(frameSlots[index], dataSlots[index]);

		switch (drawables[index].getKind()) {
		// Case 2 falls through, so sprites also have their slots reset.
		case 2:
			animSprites[index] = null;
		case 0:
		case 1:
			dataSlots[index] = -1;
			frameSlots[index] = -1;
		}

		drawables[index] = null;
	}

	public boolean isAnimationDone(int index)
	{
		// Expects a sprite at index, because only sprites have an AnimationPlayer there.
		return animSprites[index].getRemainingLoops() == 0;
	}
}
