/*
 * The round itself: loads the map into AudioManager and its world layer, places the units and the
 * objects, runs the clock, the units and the object handlers each frame, draws the world through
 * the view, and counts the results.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Runs one round on the map it reads through the canvas bit reader. showLevelIntro loads the map,
 * places a sprite on the world layer for each object, sets up the unit slots and the cursor, then
 * calls startLevel. startLevel resets units, object states, items and clock. Each frame
 * updateTimer advances the clock, the sprites and the units; step moves a unit, and meetObjects
 * passes each object a unit enters to that kind's handler by its state. resetRound turns the units
 * taken and the clock into stars, coins and gems. showLevelIntro must run before updateTimer,
 * updateScene or startLevel, since it allocates objects and falling.
 */
public class Animator {
	/** Units a playable level sends out. */
	public static final int UNITS = 5;
	/** Falling speed of a unit in pixels per second. */
	public static final int FALL_SPEED = 96;

	/**
	 * The map id last passed to showLevelIntro.
	 */
	public static int stageStep;
	/**
	 * Units taken through onItemRemoved this round; startLevel sets it back to 0.
	 */
	public static int itemsCollected;
	/**
	 * Set by resetRound; roundCount only grows, once per won round, and nothing here resets it.
	 */
	public static int roundStars, starsEarned, coinsGained, gemsGained, roundCount;

	/**
	 * One flag per unit slot, sized to Layout.count; while true, step drops the unit instead of
	 * walking it.
	 */
	private boolean[] falling;
	/** The sprites of the map's objects, kind by kind. */
	private AnimationPlayer[][] objects;

	/**
	 * The bit reader is sequential, so the readBits calls must follow the map file's field order:
	 * an 8-bit tile count, a 16-bit and two 8-bit fields for setup, per-tile flags, two 8-bit
	 * values for createMap, the cursor start, one 8-bit attribute per cell, then the object lists.
	 */
	public void showLevelIntro(int mapId) {
		stageStep = mapId;
		MapLoader map = GameController.mapLoader;
		ByteStream in = GameController.canvas;
		Layout layout = GameController.layout;
		// Six slots when the sprite table is loaded, otherwise UNITS.
		layout.allocate(SpriteTable.loaded ? 6 : UNITS);
		map.resetCounters();
		AudioManager.objectTotal = 0;
		map.openMap(mapId);
		int tileCount = in.readBits(8);
		map.setup(0, tileCount, in.readBits(16), in.readBits(8), in.readBits(8), 0, 0);
		for (int t = 1; t <= tileCount; t++) {
			map.readTileFlags(t, t);
		}
		map.createMap(in.readBits(8), in.readBits(8));
		map.readCursorStart(0);
		// Rows are the outer loop, so the file lists cell attributes row by row.
		for (int y = 0; y < AudioManager.mapRows; y++) {
			for (int x = 0; x < AudioManager.mapColumns; x++) {
				map.setTileAttributes(x, y, in.readBits(8));
			}
		}
		// Kinds 1 to 17 each start with an 8-bit count; each element is then two 16-bit values.
		for (int kind = 1; kind <= 17; kind++) {
			int count = in.readBits(8);
			if (count > 0) {
				map.allocateSection(kind, count);
				for (int i = 0; i < count; i++) {
					map.readElement(kind, in.readBits(16), in.readBits(16));
				}
			}
		}
		map.addStaticObjects();
		map.clearTileArrays();

		Loader.acquire(3080, 3079);
		// Every object sprite below shares this one data slot.
		int objectData = Loader.getDataSlot();
		// every kind MapLoader makes sprite arrays for
		objects = new AnimationPlayer[][] { AudioManager.type2Sprites, AudioManager.type3Sprites,
				AudioManager.type4Sprites, AudioManager.type6Sprites, AudioManager.type7Sprites,
				AudioManager.type8Sprites, AudioManager.type9Sprites, AudioManager.type11Sprites,
				AudioManager.type12Sprites, AudioManager.type13Sprites, AudioManager.type14Sprites,
				AudioManager.type16Sprites, AudioManager.type17Sprites };
		// handles, xs, ys and counts run parallel to objects: index k is the same kind in each.
		int[][] handles = { AudioManager.type2Handle, AudioManager.type3Handle, AudioManager.type4Handle,
				AudioManager.type6Handle, AudioManager.type7Handle, AudioManager.type8Handle, AudioManager.type9Handle,
				AudioManager.type11Handle, AudioManager.type12Handle, AudioManager.type13Handle,
				AudioManager.type14Handle, AudioManager.type16Handle, AudioManager.type17Handle };
		int[][] xs = { AudioManager.type2X, AudioManager.type3X, AudioManager.type4X, AudioManager.type6X,
				AudioManager.type7X, AudioManager.type8X, AudioManager.type9X, AudioManager.type11X,
				AudioManager.type12X, AudioManager.type13X, AudioManager.type14X, AudioManager.type16X,
				AudioManager.type17X };
		int[][] ys = { AudioManager.type2Y, AudioManager.type3Y, AudioManager.type4Y, AudioManager.type6Y,
				AudioManager.type7Y, AudioManager.type8Y, AudioManager.type9Y, AudioManager.type11Y,
				AudioManager.type12Y, AudioManager.type13Y, AudioManager.type14Y, AudioManager.type16Y,
				AudioManager.type17Y };
		int[] counts = { MapLoader.countType2, MapLoader.countType3, MapLoader.countType4, MapLoader.countType6,
				MapLoader.countType7, MapLoader.countType8, MapLoader.countType9, MapLoader.countType11,
				MapLoader.countType12, MapLoader.countType13, MapLoader.countType14, MapLoader.countType16,
				MapLoader.countType17 };
		for (int k = 0; k < objects.length; k++) {
			if (counts[k] == 0) {
				objects[k] = null; // the array a kind absent from this map still holds is an earlier map's
			}
			// Walks the kind's sprite array, one sprite per entry, each on frame 0 at x half a
			// tile width and added to the layer at the object's position; its layer handle goes
			// into the kind's handle array.
			for (int i = 0; objects[k] != null && i < objects[k].length; i++) {
				AnimationPlayer sprite = new AnimationPlayer();
				sprite.setTileData(Loader.data[objectData]);
				sprite.setFrame(0);
				sprite.setX(AudioManager.tileWidth / 2);
				objects[k][i] = sprite;
				handles[k][i] = AudioManager.layer.addSprite(sprite, xs[k][i], ys[k][i], 0);
			}
		}

		if (SpriteTable.loaded) {
			GameController.spriteTable.initSprites();
			GameController.spriteTable.initAnimatedSprites();
			layout.resetSlots();
			layout.reloadSlots();
		} else {
			layout.resetSlotsForStage();
			layout.initSlots();
		}
		// Sized only after the branch above has set Layout.count.
		falling = new boolean[Layout.count];
		AudioManager.cursor = new AnimationPlayer();
		Loader.acquire(6150, 6146);
		AudioManager.cursor.setTileData(Loader.data[Loader.getDataSlot()]);
		AudioManager.cursor.setFrame(8);
		// The cursor is added at 0,0; updateCursor moves it to its cell later.
		AudioManager.cursorHandle = AudioManager.layer.addSprite(AudioManager.cursor, 0, 0, 0);
		// Runs last because it uses falling, the slots and the cursor made above.
		startLevel();
	}

	/** Puts every unit back at the entrance, the objects idle, the items and the clock new. */
	public void startLevel() {
		itemsCollected = 0;
		Ambience.fill();
		Clock.start(Clock.ROUND_SECONDS);
		// Units are put at the entrance only when the sprite table is not loaded.
		if (!SpriteTable.loaded) {
			GameController.layout.resetSlotsForStage();
			for (int slot = 0; slot < Layout.count; slot++) {
				// Every slot starts at the same kind 5 element, the one at type5StartIndex.
				Layout.originX[slot] = AudioManager.type5X[AudioManager.type5StartIndex];
				Layout.originY[slot] = AudioManager.type5Y[AudioManager.type5StartIndex];
				// Sheet by level: below 11 gives 0, 11 to 18 gives 3, 19 to 24 gives 4, 25 and up
				// gives 5; level 20 gives sheet 4.
				changeSheet(slot, GameData.currentLevel < 11 ? 0 : GameData.currentLevel < 19 ? 3 : GameData.currentLevel < 25 ? 4 : 5);
				falling[slot] = false;
				place(slot);
			}
		}
		// Each handled kind's state goes back to 0 and its handler's idle call runs; item boxes
		// (kind 17) all become active again.
		for (int i = 0; i < MapLoader.countType3; i++) {
			AudioManager.type3State[i] = 0;
			GameController.touchInput.setIdleStatus(i);
		}
		for (int i = 0; i < MapLoader.countType4; i++) {
			AudioManager.type4State[i] = 0;
			GameController.pauseMenu.idle(i);
		}
		for (int i = 0; i < MapLoader.countType6; i++) {
			AudioManager.type6State[i] = 0;
			GameController.statsTracker.playIdle(i);
		}
		for (int i = 0; i < MapLoader.countType8; i++) {
			AudioManager.type8State[i] = 0;
			GameController.tileStateHandler.resetTile(i);
		}
		for (int i = 0; i < MapLoader.countType11; i++) {
			AudioManager.type11State[i] = 0;
			GameController.spriteStateHandler.resetSprite(i);
		}
		for (int i = 0; i < MapLoader.countType17; i++) {
			AudioManager.type17Active[i] = true;
		}
		AudioManager.cursorCol = AudioManager.startTileX;
		AudioManager.cursorRow = AudioManager.startTileY;
		// The start tile is kept inside the map's bounds here.
		GameController.inputHandler.clampCursor();
	}

	/**
	 * Resets the same map; nothing is read again.
	 */
	public void restart() {
		startLevel();
	}

	/** Shows the unit's three sprites at its place, or takes them off the layer once it is gone. */
	private void place(int slot) {
		// A gone unit's sprites are set to null on the layer, which hides them; their position is
		// still updated.
		boolean gone = Layout.hidden[slot];
		int[][] ids = { Layout.headIds, Layout.bodyIds, Layout.overlayIds };
		AnimationPlayer[][] sprites = { Layout.headSprites, Layout.bodySprites, Layout.overlaySprites };
		for (int k = 0; k < 3; k++) {
			AudioManager.layer.setVisible(ids[k][slot], gone ? null : sprites[k][slot]);
			AudioManager.layer.setPosition(ids[k][slot], Layout.originX[slot], Layout.originY[slot]);
		}
	}

	/**
	 * Left of column 0, right of the last column or above row 0 counts as solid; at or below
	 * mapRows counts as empty, so a unit can fall off the bottom. Column -1 gives true, row
	 * mapRows gives false.
	 */
	private boolean solid(int col, int row) {
		if (col < 0 || col >= AudioManager.mapColumns || row < 0) {
			return true;
		}
		return row < AudioManager.mapRows && AudioManager.tileSolidGrid[col][row];
	}

	/** One frame of play. */
	public void updateTimer(int delta) {
		// Order per frame: clock, object sprites, cursor, units, then each kind's handler update.
		Clock.advance(delta);
		for (int k = 0; k < objects.length; k++) {
			for (int i = 0; objects[k] != null && i < objects[k].length; i++) {
				objects[k][i].advanceTime(delta);
			}
		}
		AudioManager.cursor.advanceTime(delta);
		for (int slot = 0; slot < Layout.count; slot++) {
			// Hidden units are gone for the round; paused ones are those Board.reset stopped.
			if (Layout.hidden[slot] || Layout.paused[slot]) {
				continue;
			}
			// A waiting unit counts its delay down; when it reaches 0 it becomes active and starts
			// walking, but does not move until the next frame.
			if (!Layout.active[slot]) {
				Layout.delays[slot] -= delta;
				if (Layout.delays[slot] <= 0) {
					Layout.active[slot] = true;
					walk(slot);
				}
				continue;
			}
			// step advances the body; head and overlay are advanced here, then place moves all
			// three to the new origin.
			step(slot, delta);
			Layout.headSprites[slot].advanceTime(delta);
			Layout.overlaySprites[slot].advanceTime(delta);
			place(slot);
		}
		// Handlers update every object each frame, whether or not a unit is on it.
		for (int i = 0; i < MapLoader.countType3; i++) {
			GameController.touchInput.setStatusFromCode(i);
		}
		for (int i = 0; i < MapLoader.countType4; i++) {
			GameController.pauseMenu.markReady(i);
		}
		for (int i = 0; i < MapLoader.countType6; i++) {
			GameController.statsTracker.refreshRecord(i);
		}
		for (int i = 0; i < MapLoader.countType11; i++) {
			GameController.spriteStateHandler.updateClimbState(i);
		}
	}

	/** A unit walks by its animation, turns where a solid tile stands ahead and falls where no floor is under it. */
	void step(int slot, int delta) {
		// Moves one active unit: originX is its centre, originY its feet, so originY/th is the
		// tile row under it.
		int tw = AudioManager.tileWidth;
		int th = AudioManager.tileHeight;
		int col = Layout.originX[slot] / tw;
		if (falling[slot]) {
			// At least 1 pixel per frame: delta 50 drops 96*50/1000 = 4 pixels, delta 5 gives 0
			// and so drops 1.
			Layout.originY[slot] += Math.max(1, FALL_SPEED * delta / 1000);
			// Below the last row the unit is lost: hidden and inactive, but not finished, so it
			// does not count toward the result.
			if (Layout.originY[slot] / th >= AudioManager.mapRows) {
				Layout.hidden[slot] = true;
				Layout.active[slot] = false;
			} else if (solid(col, Layout.originY[slot] / th)) {
				// Lands on the top of the solid row by snapping originY to a multiple of th.
				Layout.originY[slot] = Layout.originY[slot] / th * th;
				falling[slot] = false;
				walk(slot);
			}
			return;
		}
		// The body animation moves the sprite's x away from half a tile; that offset is added to
		// originX and the sprite reset, so the animation drives the walk. With tw 16 and body x 10
		// originX grows by 2.
		AnimationPlayer body = Layout.bodySprites[slot];
		body.advanceTime(delta);
		Layout.originX[slot] += body.getX() - tw / 2;
		body.setX(tw / 2);
		// The row the unit stands in; ahead is the column half a tile in front of its centre in
		// the facing direction.
		int row = Layout.originY[slot] / th - 1;
		int ahead = (Layout.originX[slot] + (Layout.facingLeft[slot] ? -tw / 2 : tw / 2)) / tw;
		// It turns at the map's left edge or a solid tile ahead, and otherwise falls when the tile
		// under its centre is empty.
		if (Layout.originX[slot] < tw / 2 || solid(ahead, row)) {
			turn(slot);
		} else if (!solid(Layout.originX[slot] / tw, row + 1)) {
			falling[slot] = true;
			pose(slot, 2);
		}
		// Objects are checked after every walking move, a turn included.
		meetObjects(slot);
	}

	void walk(int slot) {
		pose(slot, 0);
	}

	/**
	 * Plays the turn pose, then goes straight back to walking.
	 */
	void turn(int slot) {
		pose(slot, 1);
		walk(slot);
	}

	/** Pose 0 walks, 1 turns round, 2 falls, through the pose class of the unit's body sheet. */
	private void pose(int slot, int pose) {
		// The unit's sheet picks the handler; sheet 0 and any other value fall to the default.
		switch (Layout.sheetIndex[slot]) {
		case 3:
			PlayerAnimationHandler runner = GameController.playerAnimationHandler;
			if (pose == 0) runner.setRunAnim(slot); else if (pose == 1) runner.flipDirection(slot); else runner.setFallAnim(slot);
			break;
		case 4:
			MenuScreen2 climber = GameController.menuScreen2;
			if (pose == 0) climber.setPoseWalk(slot); else if (pose == 1) climber.toggleFacing(slot); else climber.setPoseFall(slot);
			break;
		case 5:
			SoundPlayer guard = GameController.soundPlayer;
			if (pose == 0) guard.setMovePose(slot); else if (pose == 1) guard.flip(slot); else guard.setDeathPose(slot);
			break;
		default:
			ScoreBoard walker = GameController.scoreBoard;
			if (pose == 0) walker.setPoseWalkRight(slot); else if (pose == 1) walker.toggleHeroFacing(slot); else walker.setPoseFallRight(slot);
		}
	}

	/**
	 * Puts a unit on body sheet 0, 3, 4 or 5 (the units of worlds 1 to 4) through that sheet's pose
	 * class, standing.
	 */
	void changeSheet(int slot, int sheet) {
		switch (sheet) {
		case 3:
			GameController.playerAnimationHandler.restartIdle(slot);
			break;
		case 4:
			GameController.menuScreen2.resetStance(slot);
			break;
		case 5:
			GameController.soundPlayer.reset(slot);
			break;
		default:
			GameController.scoreBoard.resetHeroStance(slot);
		}
	}

	/**
	 * True only on the frame a unit enters the object's tile (compared by tile of its origin).
	 * counter[i] holds the last unit met as slot+1, 0 for none, so standing still does not trigger
	 * again; leaving clears it only if that unit is the one held. Slot 2 entering sets 3 and
	 * returns true; the next frame returns false; leaving sets 0.
	 */
	private boolean meets(int slot, int x, int y, int[] counter, int i) {
		boolean on = Layout.originX[slot] / AudioManager.tileWidth == x / AudioManager.tileWidth
				&& Layout.originY[slot] / AudioManager.tileHeight == y / AudioManager.tileHeight;
		if (!on) {
			if (counter[i] == slot + 1) {
				counter[i] = 0;
			}
			return false;
		}
		if (counter[i] == slot + 1) {
			return false;
		}
		counter[i] = slot + 1;
		return true;
	}

	/** What meeting an object does: each kind's handler moves the object on by its state. */
	private void meetObjects(int slot) {
		// Kind 3 goes 0 to 1 to 4 and repeats its state 4 call on each later meeting; other states
		// do nothing.
		for (int i = 0; i < MapLoader.countType3; i++) {
			if (meets(slot, AudioManager.type3X[i], AudioManager.type3Y[i], AudioManager.type3Counter, i)) {
				TouchInput flags = GameController.touchInput;
				switch (AudioManager.type3State[i]) {
				case 0: flags.setFlagStatus(i, slot); AudioManager.type3State[i] = 1; break;
				case 1: flags.setBusyStatus(i, slot); AudioManager.type3State[i] = 4; break;
				case 4: flags.clearAndSetIdle(i, slot); break;
				}
			}
		}
		// Kind 4 at state 0 turns the unit and moves to 3; at 3 it only calls clearPending.
		for (int i = 0; i < MapLoader.countType4; i++) {
			if (meets(slot, AudioManager.type4X[i], AudioManager.type4Y[i], AudioManager.type4Counter, i)) {
				if (AudioManager.type4State[i] == 0) {
					GameController.pauseMenu.applyFacing(i, slot);
					AudioManager.type4State[i] = 3;
					turn(slot);
				} else if (AudioManager.type4State[i] == 3) {
					GameController.pauseMenu.clearPending(i, slot);
				}
			}
		}
		// Kind 6 runs 0 to 2, where it stays; -1 to 5 to 6; any other state, 6 included, plays the
		// hit and goes back to 0.
		for (int i = 0; i < MapLoader.countType6; i++) {
			if (meets(slot, AudioManager.type6X[i], AudioManager.type6Y[i], AudioManager.type6Counter, i)) {
				StatsTracker lamps = GameController.statsTracker;
				switch (AudioManager.type6State[i]) {
				case 0: lamps.playSpark(i, slot); AudioManager.type6State[i] = 2; break;
				case 2: lamps.resetRecord(i, slot); break;
				case -1: lamps.playBurst(i, slot); AudioManager.type6State[i] = 5; break;
				case 5: lamps.playFlash(i, slot); AudioManager.type6State[i] = 6; break;
				default: lamps.playHit(i, slot); AudioManager.type6State[i] = 0;
				}
			}
		}
		// Kind 8 runs 0 to 1 to 2 and stays at 2; any other state calls setLockedState and keeps
		// the state.
		for (int i = 0; i < MapLoader.countType8; i++) {
			if (meets(slot, AudioManager.type8X[i], AudioManager.type8Y[i], AudioManager.type8Counter, i)) {
				TileStateHandler traps = GameController.tileStateHandler;
				switch (AudioManager.type8State[i]) {
				case 0: traps.setAttackState(i, slot); AudioManager.type8State[i] = 1; break;
				case 1: traps.setHurtState(i, slot); AudioManager.type8State[i] = 2; break;
				case 2: traps.setDeadState(i, slot); break;
				default: traps.setLockedState(i);
				}
			}
		}
		for (int i = 0; i < MapLoader.countType11; i++) {
			SpriteStateHandler pads = GameController.spriteStateHandler;
			// Read before meets changes the counter, so the else branch sees a unit that was held
			// and has just left, and the pad goes idle.
			boolean was = AudioManager.type11Counter[i] == slot + 1;
			if (meets(slot, AudioManager.type11X[i], AudioManager.type11Y[i], AudioManager.type11Counter, i)) {
				// Kind 11 runs 0 to 1 to 3, stays at 3, and any other state returns to 0.
				switch (AudioManager.type11State[i]) {
				case 0: pads.setWalkState(i, slot); AudioManager.type11State[i] = 1; break;
				case 1: pads.setJumpState(i, slot); AudioManager.type11State[i] = 3; break;
				case 3: pads.setLandState(i, slot); break;
				default: pads.setFallState(i, slot); AudioManager.type11State[i] = 0;
				}
			} else if (was && AudioManager.type11Counter[i] == 0) {
				pads.onIdle(i, slot);
			}
		}
	}

	/**
	 * The shop between rounds: its objects and characters animate, nothing else moves. An object
	 * whose "just bought" animation (1 or 24) has played settles on the frame that shows it owned.
	 */
	public void updateScene(int delta) {
		for (int i = 0; SpriteTable.sprites != null && i < SpriteTable.sprites.length; i++) {
			AnimationPlayer sprite = SpriteTable.sprites[i];
			if (sprite != null && !sprite.advanceTime(delta) && sprite.getRemainingLoops() == 0
					&& (sprite.getFrameIndex() == 1 || sprite.getFrameIndex() == 24)) {
				GameController.hero.applyAction(i);
			}
		}
		// Bodies animate, but their x is reset each frame, so shop characters stay in place.
		for (int slot = 0; slot < Layout.count; slot++) {
			Layout.bodySprites[slot].advanceTime(delta);
			Layout.bodySprites[slot].setX(AudioManager.tileWidth / 2);
		}
		AudioManager.cursor.advanceTime(delta);
	}

	/**
	 * Draws only between showLevelIntro and releaseAll, while both layer and cursor exist.
	 */
	public void render(Graphics g) {
		if (AudioManager.layer != null && AudioManager.cursor != null) {
			AudioManager.layer.draw(g, RoundScreen.listOffset, RoundScreen.listHeight);
		}
	}

	/**
	 * A taken unit is counted, marked hidden and finished, and its sprites come off the layer;
	 * Ambience item 4 calls this.
	 */
	public void onItemRemoved(int slot) {
		itemsCollected++;
		Layout.hidden[slot] = true;
		Layout.finished[slot] = true;
		place(slot);
	}

	/**
	 * Counts the round: a star for each third of the units taken; a won round (all taken) earns
	 * 3 stars within a minute, 2 within two, else 1, a coin per unit and per star, and a gem the
	 * first time the level is won.
	 */
	public void resetRound() {
		// Integer division: 4 of 5 units gives 12/5 = 2 stars, 5 of 5 gives 3, so a round is won
		// only when every unit is taken.
		roundStars = Layout.count == 0 ? 0 : itemsCollected * 3 / Layout.count;
		boolean won = roundStars >= 3;
		// timeLimit 90 gives 2 stars, 130 gives 1.
		starsEarned = !won ? 0 : Clock.timeLimit <= 60 ? 3 : Clock.timeLimit <= 120 ? 2 : 1;
		// Five units and 2 stars give 7 coins; a lost round gives none.
		coinsGained = won ? itemsCollected + starsEarned : 0;
		// A gem only while the level's best time is still below 0.
		gemsGained = won && GameData.levelBestTime[GameData.currentLevel] < 0 ? 1 : 0;
		if (won) {
			roundCount++;
		}
	}

	/**
	 * Layer and cursor become null, so render draws nothing and showLevelIntro must run again
	 * before the round is updated.
	 */
	public void releaseAll() {
		GameController.layout.release();
		GameController.spriteTable.releaseSprites();
		AudioManager.layer = null;
		AudioManager.cursor = null;
		Loader.release();
	}
}
