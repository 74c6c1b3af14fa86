/*
 * A Layer that draws a list of positioned text labels and, optionally, a framed block of
 * word-wrapped text that can scroll or carry a list selection. Labels live in parallel arrays that
 * allocate sizes; addItem appends at count, and setItem overwrites by index without changing
 * count. loadImage takes a frame from Loader, pins it at screen centre and derives the text area
 * and, for one or two items, the label boxes from the frame's boxes. setText wraps a string into
 * that area, moveUp and moveDown scroll it or move the selection, and paintItems draws everything
 * each frame. release hands the loaded frames back to Loader.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class TextPainter extends Layer {

	private boolean initialized;
	/**
	 * capacity bounds every parallel array; count is how many items were appended and is the
	 * number paintItems draws.
	 */
	private int capacity = 0;

	private int count = 0;

	/**
	 * itemOrigins[i] holds the x and y where item i's text box starts.
	 */
	private int[][] itemOrigins;
	/**
	 * boxWidth[i] is the box width; when above 0, the string is centred horizontally in it.
	 */
	private int[] boxWidth;
	/**
	 * boxHeight[i] is the box height; when above 0, the string is centred vertically in it.
	 */
	private int[] boxHeight;
	/**
	 * fontBank[i] is the value passed to switchBank just before item i is drawn.
	 */
	private int[] fontBank;
	private String[] itemTexts;
	protected boolean useAnchor = false;
	protected boolean computeAnchor = false;
	protected int menuX;
	protected int menuY;

	protected int anchorWidth;
	protected int anchorHeight;
	protected int textX;
	protected int textY;
	protected int menuWidth;
	protected int menuHeight;

	protected WrappedText textBlock;
	protected int textBank;

	private int totalLines;
	private int linesPerPage;
	private int scrollOffset;
	protected int textOriginX;
	protected int textOriginY;

	protected boolean listMode = false;
	protected boolean clip = false;
	protected boolean scroll = false;

	protected int clipX = 0;
	protected int clipY = 0;
	protected int clipWidth = 176;
	protected int clipHeight = 220;
	protected int shiftX = 0;
	protected int shiftY = 0;

	protected int itemCount;
	protected int overlayBank;
	protected int overlayIndex;
	protected FrameSet overlayImage;
	protected int pos;
	protected int[] itemValues;

	protected int firstItem;
	protected int index1;
	protected int index2;
	protected int tick;
	protected int visibleItems;
	protected int selectedIndex;

	public TextPainter() {
		super();

		initialized = true;

		pos = 0;
		textBank = 0;
	}

	/**
	 * Replaces all arrays and resets count, so earlier items are discarded; it must run before any
	 * addItem or setItem.
	 */
	public void allocate(int capacity) {
		this.capacity = capacity;

		itemOrigins = new int[this.capacity][2];
		itemTexts = new String[this.capacity];
		boxWidth = new int[this.capacity];
		boxHeight = new int[this.capacity];
		fontBank = new int[this.capacity];

		for (int i = 0; i < this.capacity; i++) {
			boxWidth[i] = 0;
			boxHeight[i] = 0;
			fontBank[i] = 0;
		}

		count = 0;
	}

	/**
	 * Once count reaches capacity, further items are dropped without notice: with capacity 2, a
	 * third call does nothing.
	 */
	public void addItem(String text, int x, int y) {
		if (count < capacity) {
			this.itemTexts[count] = text;
			itemOrigins[count][0] = x;
			itemOrigins[count][1] = y;
			count++;
		}
	}

	public void addItem(String text, int x, int y, int width) {
		if (count < capacity) {
			// Written at count before delegating, because the delegate is what increments count.
			this.boxWidth[count] = width;
			addItem(text, x, y);
		}
	}

	public void addItem(String text, int x, int y, int width, int height) {
		if (count < capacity) {
			this.boxHeight[count] = height;
			addItem(text, x, y, width);
		}
	}

	public void setFontBank(int index, int bank) {
		// No capacity check here, so index must already be below capacity.
		fontBank[index] = bank;
	}

	public void setItem(int index, String text) {
		if (index < capacity) {
			this.itemTexts[index] = text;
		}
	}

	public void setItem(int index, String text, int x, int y) {
		setItem(index, text);
		if (index < capacity) {
			itemOrigins[index][0] = x;
			itemOrigins[index][1] = y;
			// Resets alignment to left, so a reused slot loses its old centring unless the longer
			// overload sets it again.
			boxWidth[index] = 0;
		}
	}

	public void setItem(int index, String text, int x, int y, int width) {
		setItem(index, text, x, y);
		if (index < capacity) {
			boxWidth[index] = width;
		}
	}

	public void setItem(int index, String text, int x, int y, int width,
			int height) {
		setItem(index, text, x, y, width);
		if (index < capacity) {
			boxHeight[index] = height;
		}
	}

	private int imageBank;
	private int imageIndex;
	protected FrameSet image;

	/**
	 * On the first call it acquires slots from Loader and remembers them; later calls reuse the
	 * same data slot. Box 1 of the frame, offset from the frame origin, becomes the text area and
	 * clip: a box of (10,20,150,100) gives textX 98, textY 130. tempDraw entries 0 to 3 are x, y,
	 * width and height.
	 */
	public void loadImage(int frame) {
		if (image == null) {
			Loader.acquire(6148, 6144);
			imageBank = Loader.getFrameSlot();
			imageIndex = Loader.getDataSlot();
			image = Loader.data[imageIndex].getFrame(frame);
		}

		image = Loader.data[imageIndex].getFrame(frame);

		int[] tempDraw = new int[5];
		image.getBox(0, tempDraw, 1);

		anchorWidth = image.getFrameWidth(0);
		anchorHeight = image.getFrameHeight(0);

		// the frame is anchored at the centre of the 176x220 screen
		menuX = 88;
		menuY = 110;

		useAnchor = true;

		textX = tempDraw[0] + menuX;
		textY = tempDraw[1] + menuY;
		menuWidth = tempDraw[2];
		menuHeight = tempDraw[3];

		setClip(textX, textY, menuWidth, menuHeight);

		// With one item, it gets box 0. With two items, item 1 gets box 1, the same rectangle as
		// the text area.
		if (capacity == 1) {
			image.getBox(0, tempDraw, 0);

			itemOrigins[0][0] = menuX + tempDraw[0];
			itemOrigins[0][1] = menuY + tempDraw[1];
			boxWidth[0] = tempDraw[2];
			boxHeight[0] = tempDraw[3];
		} else if (capacity == 2) {
			image.getBox(0, tempDraw, 0);

			itemOrigins[0][0] = menuX + tempDraw[0];
			itemOrigins[0][1] = menuY + tempDraw[1];
			boxWidth[0] = tempDraw[2];
			boxHeight[0] = tempDraw[3];

			image.getBox(0, tempDraw, 1);

			itemOrigins[1][0] = menuX + tempDraw[0];
			itemOrigins[1][1] = menuY + tempDraw[1];
			boxWidth[1] = tempDraw[2];
			boxHeight[1] = tempDraw[3];
		}
	}

	/**
	 * Needs textX, textY, menuWidth and menuHeight set first, which loadImage does. The bank is
	 * switched before layout so measurement matches paintText; 5 pixels are left for the scroll
	 * bar. linesPerPage is the smaller of totalLines and the lines that fit: height 100 with line
	 * height 12 fits 8, so 20 lines give 8 and 5 lines give 5.
	 */
	public void setText(String text) {
		textOriginX = textX;
		textOriginY = textY;
		scrollOffset = 0;

		GameController.instance.switchBank(textBank);

		textBlock = new WrappedText(canvas);

		textBlock.layout(GameController.renderer, text, menuWidth - 5);

		totalLines = textBlock.getLineCount();

		if (textBlock.getLineCount() >= menuHeight / textBlock.getLineHeight()) {
			linesPerPage = menuHeight / textBlock.getLineHeight();
		} else {
			linesPerPage = totalLines;
		}
	}

	public void paintText(Graphics g) {
		GameController.instance.switchBank(textBank);

		if (textBlock != null) {
			// Scrolling lifts the block by scrollOffset whole lines of the renderer's font height.
			if (scroll) {
				textBlock.draw(g, textX, textY - scrollOffset
						* GameController.renderer.getHeight(), 4);
			} else {
				textBlock.draw(g, textX, textY, 4);
			}
		}
	}

	public void setItemCount(int itemCount) {
		this.itemCount = itemCount;
		// A fresh array of zeros; setItemValues instead keeps the caller's array, so its later
		// changes are seen.
		itemValues = new int[this.itemCount];
	}

	/** Puts the selection on the first item. */
	public void selectFirst() {
		selectedIndex = 0;
		firstItem = 0;
	}

	public void setClip(int x, int y, int w, int h) {
		clipX = x;
		clipY = y;
		clipWidth = w;
		clipHeight = h;
	}

	public void setItemValues(int[] values) {
		this.itemValues = values;
	}

	public void setShift(int shiftX, int shiftY) {
		this.shiftX = shiftX;
		this.shiftY = shiftY;
	}

	public void setShowScrollBar(boolean show) {
		scroll = show;
	}

	public void onEnter() {
	}

	/**
	 * List or clip mode moves the selection; otherwise it scrolls, but only when there is a frame
	 * or a text block.
	 */
	public void moveUp() {
		if (active) {
			tick = 0;

			if (listMode || clip) {
				stepPrev();
			} else {
				if (useAnchor || textBlock != null) {
					scrollUp();
				}
			}
		}
	}

	public void moveDown() {
		if (active) {
			tick = 0;

			if (listMode || clip) {
				stepNext();
			} else {
				if (useAnchor || textBlock != null) {
					scrollDown();
				}
			}
		}
	}

	public void scrollUp() {
		if (active) {
			if (scrollOffset > 0) {
				scrollOffset--;
			}
		}
	}

	public void scrollDown() {
		if (active) {
			// Stops once the last page shows the final line: with 20 lines and 8 per page, the
			// offset tops out at 12.
			if (scrollOffset + linesPerPage + 1 <= totalLines) {
				scrollOffset++;
			}
		}
	}

	/**
	 * The window advances when the selection passes its bottom: visibleItems 4, firstItem 0,
	 * moving from 3 to 4 gives 4 - 0 >= 4, so firstItem becomes 1.
	 */
	public void stepNext() {
		if (active) {
			if (selectedIndex + 1 < itemCount) {
				selectedIndex++;

				// keep the selection inside the visible window
				if (selectedIndex - firstItem >= visibleItems) {
					firstItem++;
				}
			}
		}
	}

	public void stepPrev() {
		if (active) {
			// At index 0 the selection stays and the window start is pinned to 0.
			if (selectedIndex - 1 < 0) {
				firstItem = selectedIndex;
			} else {
				// If the selection is at the top of the window, the window moves up with it.
				if (selectedIndex == firstItem) {
					firstItem = selectedIndex - 1;
				}

				selectedIndex--;
			}
		}
	}

	public void onExit() {
	}

	public void onLeave() {
	}

	/**
	 * Returns -1 when inactive or when no values are set; selectedIndex must lie within
	 * itemValues.
	 */
	public int currentValue() {
		if (active && itemValues != null) {
			return itemValues[selectedIndex];
		}
		return -1;
	}

	/**
	 * Order: frame, or a filled and outlined rectangle when no image is loaded, then clip to the
	 * text area, text, overlay, scroll bar, then labels. The labels are drawn under whatever clip
	 * was set last.
	 */
	public void paintItems(Graphics g) {
		g.setColor(0xFFF6C2);

		if (useAnchor) {
			if (image == null) {
				g.setColor(0x372513);
				g.fillRect(menuX, menuY, anchorWidth, anchorHeight);

				g.setColor(0xE3CA83);
				g.drawRect(menuX, menuY, anchorWidth, anchorHeight);
			} else {
				image.renderLayer(g, menuX, menuY, 0);
			}

			clipTo(g, textX, textY, menuWidth, menuHeight);

			g.setColor(0xFFF6C2);

			paintText(g);

			paintOverlay(g);

			if (scroll && totalLines > linesPerPage) {
				g.setColor(0xFFF6C2);
				// h is pixels per line: height 100 with 20 lines gives h 5, so the track is 100
				// and, at offset 12, the thumb starts 60 down and is 40 long. Integer division can
				// shorten the track, since 100 / 30 gives 3 and a 90 pixel track.
				int h = menuHeight / totalLines;
				g.drawRect(textX + menuWidth - 5, textY, 5, h * totalLines);
				g.fillRect(textX + menuWidth - 5, textY + h * scrollOffset, 5, h
						* linesPerPage);
			}
		} else if (textBlock != null) {
			clipTo(g, textX, textY, menuWidth, menuHeight);

			g.setColor(0xFFF6C2);

			paintText(g);

			paintOverlay(g);

			if (scroll && totalLines > linesPerPage) {
				g.setColor(0xFFF6C2);
				int h = menuHeight / totalLines;
				g.drawRect(textX + menuWidth - 5, textY, 5, h * totalLines);
				g.fillRect(textX + menuWidth - 5, textY + h * scrollOffset, 5, h
						* linesPerPage);
			}
		}

		// Centring adds half the spare room: a width of 60 for a 40 pixel string shifts x by 10,
		// and the height works the same against the font height. Anchor 20 is TOP plus LEFT.
		for (int i = 0; i < count; i++) {
			GameController.instance.switchBank(fontBank[i]);
			g.setColor(0xFFF6C2);
			if (boxHeight[i] > 0) {
				if (boxWidth[i] > 0) {
					GameController.renderer
							.drawString(
									g,
									itemTexts[i],
									itemOrigins[i][0]
											+ (boxWidth[i] - GameController.renderer
													.stringWidth(itemTexts[i])) / 2,
									itemOrigins[i][1]
											+ (boxHeight[i] - GameController.renderer
													.getHeight()) / 2,
									20);
				} else {
					GameController.renderer
							.drawString(
									g,
									itemTexts[i],
									itemOrigins[i][0],
									itemOrigins[i][1]
											+ (boxHeight[i] - GameController.renderer
													.getHeight()) / 2, 20);
				}
			} else {
				if (boxWidth[i] > 0) {
					GameController.renderer
							.drawString(
									g,
									itemTexts[i],
									itemOrigins[i][0]
											+ (boxWidth[i] - GameController.renderer
													.stringWidth(itemTexts[i])) / 2,
									itemOrigins[i][1], 20);
				} else {
					GameController.renderer.drawString(g, itemTexts[i],
							itemOrigins[i][0], itemOrigins[i][1], 20);
				}
			}
		}
	}

	public void clipTo(Graphics g, int inputX, int inputY, int w, int h) {
		g.setClip(inputX, inputY, w, h);
	}

	public void paintOverlay(Graphics g) {
		canvas.drawOverlay(g);
	}

	/**
	 * Slots are reset to -1 after returning them; the null checks make a second call do nothing.
	 */
	public void release() {
		if (image != null) {
			image = null;
			Loader.releaseSlots(imageBank, imageIndex);
			imageBank = -1;
			imageIndex = -1;
		}

		if (overlayImage != null) {
			overlayImage = null;
			Loader.releaseSlots(overlayBank, overlayIndex);
			overlayBank = -1;
			overlayIndex = -1;
		}
	}
}
