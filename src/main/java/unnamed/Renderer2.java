/*
 * The round's world layer: a grid of tiles cut from the tile image, and frames and sprites placed
 * at world positions, all drawn through a view of viewWidth by viewHeight whose top left is at
 * (viewX, viewY) in the world.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Renderer2 {
	public int viewWidth, viewHeight, viewX, viewY;
	private int columns, rows, tileWidth, tileHeight;
	private Image tiles;
	private int[][] grid;
	/**
	 * objects, objectX and objectY are parallel arrays indexed by the handle add returns. Only the
	 * first objectCount entries are in use.
	 */
	private AbstractScene[] objects = new AbstractScene[16];
	private int[] objectX = new int[16];
	private int[] objectY = new int[16];
	private int objectCount;

	public static Renderer2 create(int viewWidth, int viewHeight) {
		Renderer2 layer = new Renderer2();
		layer.viewWidth = viewWidth;
		layer.viewHeight = viewHeight;
		return layer;
	}

	/**
	 * Building a fresh grid clears every cell to 0, which draw treats as see-through. The grid is
	 * indexed [column][row].
	 */
	public void initTiles(int columns, int rows, Image tiles, int tileWidth, int tileHeight) {
		this.columns = columns;
		this.rows = rows;
		this.tiles = tiles;
		this.tileWidth = tileWidth;
		this.tileHeight = tileHeight;
		grid = new int[columns][rows];
	}

	public void setTile(int x, int y, int tile) {
		grid[x][y] = tile;
	}

	/**
	 * Only raises capacity to count. It never shrinks the arrays or changes objectCount.
	 */
	public void allocateObjects(int count, boolean keep) {
		if (count > objects.length) {
			grow(count);
		}
	}

	/**
	 * Copies only the objectCount entries in use into the larger arrays.
	 */
	private void grow(int size) {
		AbstractScene[] o = new AbstractScene[size];
		int[] x = new int[size];
		int[] y = new int[size];
		System.arraycopy(objects, 0, o, 0, objectCount);
		System.arraycopy(objectX, 0, x, 0, objectCount);
		System.arraycopy(objectY, 0, y, 0, objectCount);
		objects = o;
		objectX = x;
		objectY = y;
	}

	/**
	 * When full, capacity doubles (16 to 32). Handles are plain indices and nothing is ever
	 * removed, so a handle stays valid.
	 */
	private int add(AbstractScene scene, int x, int y) {
		if (objectCount == objects.length) {
			grow(objects.length * 2);
		}
		objects[objectCount] = scene;
		objectX[objectCount] = x;
		objectY[objectCount] = y;
		return objectCount++;
	}

	/**
	 * The layer argument has no effect on order: draw paints objects in the order they were added.
	 */
	public int addFrame(SpriteFrame frame, int x, int y, int layer) {
		return add(frame, x, y);
	}

	public int addSprite(AnimationPlayer sprite, int x, int y, int layer) {
		return add(sprite, x, y);
	}

	public void setPosition(int handle, int x, int y) {
		objectX[handle] = x;
		objectY[handle] = y;
	}

	/**
	 * Replaces the scene at handle. Passing null hides it, because draw skips null entries.
	 */
	public void setVisible(int handle, AbstractScene scene) {
		objects[handle] = scene;
	}

	/** Draws the part of the world the view shows at (screenX, screenY). */
	public void draw(Graphics g, int screenX, int screenY) {
		g.setClip(screenX, screenY, viewWidth, viewHeight);
		g.setColor(0);
		g.fillRect(screenX, screenY, viewWidth, viewHeight);
		// Shifts world coordinates to screen coordinates, so the world point (viewX, viewY) lands
		// at (screenX, screenY).
		int ox = screenX - viewX;
		int oy = screenY - viewY;
		// Tiles per row of the image. With a 64-wide image and 16-wide tiles perRow is 4, so grid
		// value 6 gives t=5, sx=16, sy=16.
		int perRow = Math.max(1, tiles.getWidth() / tileWidth);
		// Starts at the column that holds viewX and stops before the first column that begins at
		// or past the view's right edge. With viewX=40 and 16-wide tiles, drawing starts at column
		// 2.
		for (int c = Math.max(0, viewX / tileWidth); c < columns && c * tileWidth < viewX + viewWidth; c++) {
			for (int r = Math.max(0, viewY / tileHeight); r < rows && r * tileHeight < viewY + viewHeight; r++) {
				int t = grid[c][r] - 1;
				// tile 0 and tiles past the image are see-through
				if (t >= 0 && t < perRow * (tiles.getHeight() / tileHeight)) {
					int sx = (t % perRow) * tileWidth;
					int sy = (t / perRow) * tileHeight;
					g.drawRegion(tiles, sx, sy, tileWidth, tileHeight, 0, ox + c * tileWidth, oy + r * tileHeight, 20);
				}
			}
		}
		for (int i = 0; i < objectCount; i++) {
			if (objects[i] != null) {
				objects[i].renderLayer(g, ox + objectX[i], oy + objectY[i], 0);
			}
		}
		// Restores the clip to the full 176x220 screen for later drawing.
		g.setClip(0, 0, 176, 220);
	}
}
