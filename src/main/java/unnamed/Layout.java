/*
 * Holds the per-slot state of a fixed number of animated figures in static arrays. Each figure is
 * built from body, head and overlay AnimationPlayers registered with AudioManager.layer. Use
 * them in this order: allocate sizes every array to count, a reset method sets flags and delays,
 * then initSlots or reloadSlots loads tile sheets and creates the sprites; release drops all the
 * arrays. loadTiles records a frame slot and a data slot per sheet in sheetFrameSlots and
 * sheetDataSlots, and wearOutfits rewrites frames in those sheets from the outfits GameData
 * records as owned.
 * Other classes read and change these arrays directly.
 */
package unnamed;

public class Layout {

	private GameData progress = GameController.progress;
	private AudioManager audio = GameController.audio;
	private Loader loader = GameController.loader;

	/**
	 * Index into sheetDataSlots of the sheet the body currently uses; setFrame keeps it in step with
	 * the body's tile data.
	 */
	public static short[] sheetIndex;
	public static int[] originX;
	public static int[] originY;
	public static short[] targetIndex;

	public static boolean[] paused;
	public static boolean[] hidden;
	public static boolean[] facingLeft;

	public static int[] delays;
	public static boolean[] active;
	public static boolean[] dirty;

	public static boolean[] blinking;

	public static boolean[] skipped;
	public static boolean[] finished;
	public static boolean[] charged;
	public static boolean[] rotated;
	public static boolean[] bonus;
	public static boolean[] broken;
	public static boolean[] marked;
	public static boolean[] ready;

	public static AnimationPlayer[] bodySprites;
	public static int[] bodyIds;

	public static AnimationPlayer[] headSprites;
	public static int[] headIds;

	public static AnimationPlayer[] overlaySprites;
	public static int[] overlayIds;

	/**
	 * Only a default; allocate overwrites it with the requested size.
	 */
	public static int count = 5;

	/**
	 * loadTiles fills indices 0 to 7 of these 9 entries. sheetFrameSlots holds each sheet's frame
	 * slot and sheetDataSlots its data slot, both read from Loader.
	 */
	private int[] sheetFrameSlots;
	private int[] sheetDataSlots;

	public Layout() {
	}

	/**
	 * Needs sheetFrameSlots 0 to 5 filled, so it runs at the end of loadTiles. Each method handles
	 * one body sheet.
	 */
	public void wearOutfits() {
		wearOutfitsOnSheet0();
		wearOutfitsOnSheet1();
		wearOutfitsOnSheet2();
		wearOutfitsOnSheet3();
		wearOutfitsOnSheet4();
		wearOutfitsOnSheet5();
	}

	private void wearOutfitsOnSheet0() {
		if (GameData.firstOutfitOwned[0]) {
			// With sheet 0's first outfit owned, its columns 10 to 12 take frames 22 to 24; otherwise
			// they take frames 16 to 18.
			copyTileRow(sheetFrameSlots[0], 10, 12, 22);
		} else {
			copyTileRow(sheetFrameSlots[0], 10, 12, 16);
		}

		if (GameData.secondOutfitOwned[0]) {
			copyTileRow(sheetFrameSlots[0], 13, 15, 25);
		} else {
			copyTileRow(sheetFrameSlots[0], 13, 15, 19);
		}

	}

	private void wearOutfitsOnSheet1() {
		if (GameData.firstOutfitOwned[1]) {
			copyTileRow(sheetFrameSlots[1], 16, 19, 34);
		} else {
			copyTileRow(sheetFrameSlots[1], 16, 19, 25);
		}

		if (GameData.secondOutfitOwned[1]) {
			copyTileRow(sheetFrameSlots[1], 20, 24, 38);
		} else {
			copyTileRow(sheetFrameSlots[1], 20, 24, 29);
		}

	}

	private void wearOutfitsOnSheet2() {
		if (GameData.firstOutfitOwned[2]) {
			copyTileRow(sheetFrameSlots[2], 21, 23, 37);
		} else {
			copyTileRow(sheetFrameSlots[2], 21, 23, 29);
		}

		if (GameData.secondOutfitOwned[2]) {
			copyTileRow(sheetFrameSlots[2], 24, 28, 40);
		} else {
			copyTileRow(sheetFrameSlots[2], 24, 28, 32);
		}

	}

	private void wearOutfitsOnSheet3() {
		if (GameData.firstOutfitOwned[3]) {
			copyTileRow(sheetFrameSlots[3], 30, 33, 46);
		} else {
			copyTileRow(sheetFrameSlots[3], 30, 33, 38);
		}

		if (GameData.secondOutfitOwned[3]) {
			copyTileRow(sheetFrameSlots[3], 34, 37, 50);
		} else {
			copyTileRow(sheetFrameSlots[3], 34, 37, 42);
		}

	}

	private void wearOutfitsOnSheet4() {
		if (GameData.firstOutfitOwned[4]) {
			copyTileRow(sheetFrameSlots[4], 12, 13, 18);
		} else {
			copyTileRow(sheetFrameSlots[4], 12, 13, 15);
		}

		if (GameData.secondOutfitOwned[4]) {
			copyTileRow(sheetFrameSlots[4], 14, 14, 20);
		} else {
			copyTileRow(sheetFrameSlots[4], 14, 14, 17);
		}

	}

	private void wearOutfitsOnSheet5() {
		if (GameData.firstOutfitOwned[5]) {
			copyTileRow(sheetFrameSlots[5], 29, 30, 39);
		} else {
			copyTileRow(sheetFrameSlots[5], 29, 30, 34);
		}

		if (GameData.secondOutfitOwned[5]) {
			copyTileRow(sheetFrameSlots[5], 26, 28, 36);
		} else {
			copyTileRow(sheetFrameSlots[5], 26, 28, 31);
		}

	}

	/**
	 * Copies frame references, not images. Column first receives source, first + 1 receives source
	 * + 1, and so on through last. For first 13, last 15 and source 25, columns 13, 14 and 15 take
	 * 25, 26 and 27. Within each group the source ranges never overlap the destination ranges, so
	 * running wearOutfits again gives the same result.
	 */
	private void copyTileRow(int sheet, int first, int last, int source) {
		for (int column = first; column <= last; ++column) {
			loader.frames[sheet][column] = loader.frames[sheet][source];
			++source;
		}

	}

	/**
	 * The slots are read straight after each acquire and before the next one. Index 6 later feeds
	 * the head sheet, 7 the overlay sheet, and 0 to 5 the body sheets.
	 */
	public void loadTiles() {
		loader.acquire(1052, 1037);
		sheetFrameSlots[6] = loader.getFrameSlot();
		sheetDataSlots[6] = loader.getDataSlot();

		loader.acquire(1046, 1031);
		sheetFrameSlots[0] = loader.getFrameSlot();
		sheetDataSlots[0] = loader.getDataSlot();

		loader.acquire(1050, 1035);
		sheetFrameSlots[1] = loader.getFrameSlot();
		sheetDataSlots[1] = loader.getDataSlot();

		loader.acquire(1045, 1030);
		sheetFrameSlots[2] = loader.getFrameSlot();
		sheetDataSlots[2] = loader.getDataSlot();

		loader.acquire(1049, 1034);
		sheetFrameSlots[3] = loader.getFrameSlot();
		sheetDataSlots[3] = loader.getDataSlot();

		loader.acquire(1044, 1029);
		sheetFrameSlots[4] = loader.getFrameSlot();
		sheetDataSlots[4] = loader.getDataSlot();

		loader.acquire(1043, 1028);
		sheetFrameSlots[5] = loader.getFrameSlot();
		sheetDataSlots[5] = loader.getDataSlot();

		loader.acquire(1040, 1026);
		sheetFrameSlots[7] = loader.getFrameSlot();
		sheetDataSlots[7] = loader.getDataSlot();
		this.wearOutfits();
	}

	public void initSlots() {
		this.loadTiles();

		// Every slot starts at the same point, the start position of AudioManager.type5StartIndex. Its
		// layers are created head, body, overlay, and the returned registry ids go into headIds,
		// bodyIds and overlayIds.
		for (int slot = 0; slot < count; ++slot) {
			originX[slot] = AudioManager.type5X[AudioManager.type5StartIndex];
			originY[slot] = AudioManager.type5Y[AudioManager.type5StartIndex];
			createHeadSprite(slot);
			createBodySprite(slot);
			createOverlaySprite(slot);
		}

	}

	private void createHeadSprite(int slot) {
		headSprites[slot] = new AnimationPlayer();
		headSprites[slot].setTileData(loader.data[sheetDataSlots[6]]);
		headSprites[slot].setFrame(12);
		headSprites[slot].setX(AudioManager.tileWidth / 2);
		headSprites[slot].setY(0);
		headIds[slot] = AudioManager.layer.addSprite(
				headSprites[slot], originX[slot],
				originY[slot], 0);
	}

	private void createBodySprite(int slot) {
		bodySprites[slot] = new AnimationPlayer();
		bodySprites[slot].setTileData(loader.data[sheetDataSlots[0]]);

		// Body sheet 0 is the one loaded, so sheetIndex records 0 to match.
		sheetIndex[slot] = 0;
		bodySprites[slot].setFrame(16);

		bodySprites[slot].setX(AudioManager.tileWidth / 2);
		bodySprites[slot].setY(0);
		bodyIds[slot] = AudioManager.layer.addSprite(
				bodySprites[slot], originX[slot],
				originY[slot], 0);
	}

	private void createOverlaySprite(int slot) {
		overlaySprites[slot] = new AnimationPlayer();
		overlaySprites[slot].setTileData(loader.data[sheetDataSlots[7]]);
		overlaySprites[slot].setFrame(2);
		overlaySprites[slot].setX(AudioManager.tileWidth / 2);
		overlaySprites[slot].setY(0);
		overlayIds[slot] = AudioManager.layer.addSprite(
				overlaySprites[slot], originX[slot],
				originY[slot], 0);
	}

	/**
	 * kind picks the body sheet sheetDataSlots[kind] and is stored in sheetIndex; loadTiles only sets
	 * kinds 0 to 7. Callers choose a frame after this call.
	 */
	public void setFrame(int slot, int kind) {
		sheetIndex[slot] = (short) kind;
		bodySprites[slot].setTileData(loader.data[sheetDataSlots[kind]]);
	}

	/**
	 * Unlike initSlots, this leaves originX and originY untouched. Sprites go where the last
	 * initSlots placed them, or at 0 right after allocate.
	 */
	public void reloadSlots() {
		this.loadTiles();

		for (int slot = 0; slot < count; ++slot) {
			createHeadSprite(slot);
			createCharacterBodySprite(slot);
			createOverlaySprite(slot);
		}

	}

	/**
	 * Each slot gets the body sheet with its own index, and sheetIndex is set to match. Slots 0 to
	 * 2 start on frame 17 and slots 3 to 5 on frame 19. A slot above 5 matches no case and is
	 * registered with no tile data or frame set here.
	 */
	private void createCharacterBodySprite(int slot) {
		bodySprites[slot] = new AnimationPlayer();
		switch (slot) {
			case 0:
				bodySprites[slot].setTileData(loader.data[sheetDataSlots[0]]);
				sheetIndex[slot] = 0;
				bodySprites[slot].setFrame(17);
				break;
			case 1:
				bodySprites[slot].setTileData(loader.data[sheetDataSlots[1]]);
				sheetIndex[slot] = 1;
				bodySprites[slot].setFrame(17);
				break;
			case 2:
				bodySprites[slot].setTileData(loader.data[sheetDataSlots[2]]);
				sheetIndex[slot] = 2;
				bodySprites[slot].setFrame(17);
				break;
			case 3:
				bodySprites[slot].setTileData(loader.data[sheetDataSlots[3]]);
				sheetIndex[slot] = 3;
				bodySprites[slot].setFrame(19);
				break;
			case 4:
				bodySprites[slot].setTileData(loader.data[sheetDataSlots[4]]);
				sheetIndex[slot] = 4;
				bodySprites[slot].setFrame(19);
				break;
			case 5:
				bodySprites[slot].setTileData(loader.data[sheetDataSlots[5]]);
				sheetIndex[slot] = 5;
				bodySprites[slot].setFrame(19);
		}

		bodySprites[slot].setX(AudioManager.tileWidth / 2);
		bodySprites[slot].setY(0);
		bodyIds[slot] = AudioManager.layer.addSprite(
				bodySprites[slot], originX[slot],
				originY[slot], 0);
	}

	public void resetSlots() {
		for (int slot = 0; slot < count; ++slot) {
			sheetIndex[slot] = 0;
			targetIndex[slot] = -1;
			paused[slot] = false;
			hidden[slot] = false;
			active[slot] = false;
			dirty[slot] = false;
			facingLeft[slot] = true;
			// Delays step by 2000 per slot, so slot 2 gets 54000.
			delays[slot] = 50000 + 2000 * slot;
			blinking[slot] = false;
			skipped[slot] = false;
			finished[slot] = false;
			charged[slot] = false;
			rotated[slot] = false;
			bonus[slot] = false;
			broken[slot] = false;
			marked[slot] = false;
			ready[slot] = false;
		}

	}

	public void resetSlotsForStage() {
		for (int slot = 0; slot < count; ++slot) {
			sheetIndex[slot] = 0;
			targetIndex[slot] = -1;
			paused[slot] = false;
			hidden[slot] = false;
			active[slot] = false;
			dirty[slot] = false;
			// Slots face left on a fresh start and right when AudioManager.type5StartFlag is set.
			if (!AudioManager.type5StartFlag) {
				facingLeft[slot] = true;
			} else {
				facingLeft[slot] = false;
			}

			// The base delay rises with Animator.stageStep in bands: 1070 to 1077 give 10000, 1078
			// to 1083 give 15000, 1084 to 1090 give 20000, 1091 to 1094 give 25000, and anything
			// else 30000. Slot 3 at stageStep 1080 gets 15000 + 6000 = 21000.
			switch (Animator.stageStep) {
				case 1070:
				case 1071:
				case 1072:
				case 1073:
				case 1074:
				case 1075:
				case 1076:
				case 1077:
					delays[slot] = 10000 + 2000 * slot;
					break;
				case 1078:
				case 1079:
				case 1080:
				case 1081:
				case 1082:
				case 1083:
					delays[slot] = 15000 + 2000 * slot;
					break;
				case 1084:
				case 1085:
				case 1086:
				case 1087:
				case 1088:
				case 1089:
				case 1090:
					delays[slot] = 20000 + 2000 * slot;
					break;
				case 1091:
				case 1092:
				case 1093:
				case 1094:
					delays[slot] = 25000 + 2000 * slot;
					break;
				default:
					delays[slot] = 30000 + 2000 * slot;
			}

			blinking[slot] = false;
			skipped[slot] = false;
			finished[slot] = false;
			charged[slot] = false;
			rotated[slot] = false;
			bonus[slot] = false;
			broken[slot] = false;
			marked[slot] = false;
			ready[slot] = false;
		}

	}

	/**
	 * count is kept. Every array cleared here must be rebuilt by allocate before any other method
	 * runs again.
	 */
	public void release() {
		sheetIndex = null;
		originX = null;
		originY = null;
		targetIndex = null;
		paused = null;
		hidden = null;
		facingLeft = null;
		delays = null;
		active = null;
		dirty = null;
		bodySprites = null;
		headSprites = null;
		overlaySprites = null;
		bodyIds = null;
		headIds = null;
		overlayIds = null;
		blinking = null;
		skipped = null;
		finished = null;
		charged = null;
		rotated = null;
		bonus = null;
		broken = null;
		marked = null;
		ready = null;
		sheetFrameSlots = null;
		sheetDataSlots = null;
	}

	public void allocate(int size) {
		count = size;
		sheetIndex = new short[count];
		originX = new int[count];
		originY = new int[count];
		targetIndex = new short[count];
		paused = new boolean[count];
		hidden = new boolean[count];
		facingLeft = new boolean[count];
		delays = new int[count];
		active = new boolean[count];
		dirty = new boolean[count];
		bodySprites = new AnimationPlayer[count];
		headSprites = new AnimationPlayer[count];
		overlaySprites = new AnimationPlayer[count];
		bodyIds = new int[count];
		headIds = new int[count];
		overlayIds = new int[count];
		blinking = new boolean[count];
		skipped = new boolean[count];
		finished = new boolean[count];
		charged = new boolean[count];
		rotated = new boolean[count];
		bonus = new boolean[count];
		broken = new boolean[count];
		marked = new boolean[count];
		ready = new boolean[count];
		// These two are always 9 long whatever size is, since they index sheets rather than slots.
		sheetFrameSlots = new int[9];
		sheetDataSlots = new int[9];
	}
}
