/*
 * The round's world: the map's size and tiles, the object arrays of every kind MapLoader fills, the
 * world layer, the view and the cursor. The handlers use one kind each: TouchInput kind 3,
 * PauseMenu kind 4, StatsTracker kind 6, TileStateHandler kind 8, SpriteStateHandler kind 11.
 */
package unnamed;

/**
 * Holds the round's world as static state shared by MapLoader, which fills it, by Animator and the
 * object handlers, which read and change it, and by the view. Each object kind has parallel arrays
 * indexed by the object's number in that kind. updateCursor keeps the view scrolled to the
 * cursor's cell and records the visible area as the goal rectangle.
 */
public class AudioManager {
	/**
	 * Map size in tiles, tile size and view size in pixels.
	 */
	public static int mapColumns, mapRows, tileWidth, tileHeight, viewWidth, viewHeight;
	public static boolean[][] tileSolidGrid, tileFlagGrid;
	public static Renderer2 layer;
	public static int objectTotal;
	public static int startTileX, startTileY;
	/**
	 * The cursor's cell in tiles; callers keep it inside the map.
	 */
	public static int cursorCol, cursorRow;
	public static AnimationPlayer cursor;
	public static int cursorHandle;
	/** The part of the map the view shows, outlined on the map view. */
	public static int goalIndex = -1, goalX, goalY, goalWidth, goalHeight;
	/**
	 * Which kind 5 element is the entrance every unit starts at.
	 */
	public static int type5StartIndex;
	public static boolean type5StartFlag;
	public static int[] type1X, type1Y, type1Kind;
	public static AnimationPlayer[] type2Sprites;
	public static int[] type2X, type2Y, type2Kind, type2Handle, type2Param;
	public static boolean[] type2Active;
	public static AnimationPlayer[] type3Sprites;
	public static int[] type3X, type3Y, type3Kind, type3Handle, type3State, type3Timer, type3Counter;
	public static AnimationPlayer[] type4Sprites;
	public static int[] type4X, type4Y, type4Kind, type4Handle, type4State, type4Timer, type4Counter;
	public static int[] type5X, type5Y, type5Kind, type5Link;
	public static AnimationPlayer[] type6Sprites;
	public static int[] type6X, type6Y, type6Kind, type6Handle, type6State, type6Timer, type6Counter;
	public static AnimationPlayer[] type7Sprites;
	public static int[] type7X, type7Y, type7Kind, type7Handle;
	public static boolean[] type7Active;
	public static AnimationPlayer[] type8Sprites;
	public static int[] type8X, type8Y, type8Kind, type8Handle, type8State, type8Timer, type8Counter;
	public static boolean[] type8Active;
	public static AnimationPlayer[] type9Sprites;
	public static int[] type9X, type9Y, type9Kind, type9Handle;
	public static boolean[] type9Active;
	public static AnimationPlayer[] type11Sprites;
	public static int[] type11X, type11Y, type11Kind, type11Handle, type11State, type11Timer, type11Counter;
	public static AnimationPlayer[] type12Sprites;
	public static int[] type12X, type12Y, type12Kind, type12Handle;
	public static boolean[] type12Flag;
	public static AnimationPlayer[] type13Sprites;
	public static int[] type13X, type13Y, type13Kind, type13Handle;
	public static AnimationPlayer[] type14Sprites;
	public static int[] type14X, type14Y, type14Kind, type14Handle, type14Param;
	public static boolean[] type14Flag, type14InitialFlag, type14Active;
	public static AnimationPlayer[] type16Sprites;
	public static int[] type16X, type16Y, type16Kind, type16Handle, type16State, type16Timer, type16Counter;
	public static AnimationPlayer[] type17Sprites;
	public static int[] type17X, type17Y, type17TileX, type17TileY, type17Kind, type17Handle, type17State;
	public static boolean[] type17Active;

	/** Moves the cursor sprite to its cell and scrolls the view so the cell stays in sight. */
	public void updateCursor() {
		// The cell's pixel position, top left.
		int x = cursorCol * tileWidth;
		int y = cursorRow * tileHeight;
		layer.setPosition(cursorHandle, x, y);
		// Scrolls only as far as needed to bring the cell fully into view, on each axis on its
		// own.
		if (x < layer.viewX) {
			layer.viewX = x;
		} else if (x + tileWidth > layer.viewX + viewWidth) {
			layer.viewX = x + tileWidth - viewWidth;
		}
		if (y < layer.viewY) {
			layer.viewY = y;
		} else if (y + tileHeight > layer.viewY + viewHeight) {
			layer.viewY = y + tileHeight - viewHeight;
		}
		// Then clamps the view to the map: with 20 columns of 16 pixels and a 176-pixel view,
		// viewX stays within 0 to 144.
		layer.viewX = Math.max(0, Math.min(layer.viewX, mapColumns * tileWidth - viewWidth));
		layer.viewY = Math.max(0, Math.min(layer.viewY, mapRows * tileHeight - viewHeight));
		// The goal rectangle is the view area less one tile in each direction.
		goalIndex = 0;
		goalX = layer.viewX;
		goalY = layer.viewY;
		goalWidth = viewWidth - tileWidth;
		goalHeight = viewHeight - tileHeight;
	}
}
