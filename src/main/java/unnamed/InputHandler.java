/*
 * Turns polled key states from ScreenManager into changes to static game state: the map cursor in
 * AudioManager, RoundScreen phase and mode flags, the Layout item arrays, and GameData coins, gems
 * and ownership flags. The constructor copies subsystem references out of GameController statics,
 * so it has to run after those are assigned. Cursor moves go through clampCursor, which also
 * refreshes the audio object. The shop path runs from handleMenuChoice into purchaseItem, which
 * checks the price, updates GameData, saves and changes the item's sprite frame.
 */
package unnamed;

public class InputHandler {
	private ByteStream canvas;
	private AudioManager audio;
	private Layout layout;
	private Ambience ambience;
	private Animator animator;
	private Hero hero;
	private SpriteTable spriteTable;
	private GameData progress;
	long timer = 0L;
	/**
	 * Static, so all instances share them; the two row indices hold a cell from 0 to 5 and
	 * selectedItem uses -1 for no selection.
	 */
	public static int currentIndex = 0;
	public static int rowOneIndex = 0;
	public static int rowTwoIndex = 0;
	public static int selectedItem = -1;
	/**
	 * Final with constant initializers, so they are constant expressions and can be the case
	 * labels in fireAction.
	 */
	public final int firstMilestone = 10;
	public final int secondMilestone = 18;
	public final int thirdMilestone = 24;
	public final int fourthMilestone = 28;

	/**
	 * Each reference is read once here, so a later reassignment in GameController is not seen by
	 * this handler.
	 */
	public InputHandler() {
		this.canvas = GameController.canvas;
		this.audio = GameController.audio;
		this.layout = GameController.layout;
		this.ambience = GameController.ambience;
		this.animator = GameController.animator;
		this.hero = GameController.hero;
		this.spriteTable = GameController.spriteTable;
		this.progress = GameController.progress;
	}

	/**
	 * Only the map-cursor handler runs from here; the other handlers act only when called
	 * directly.
	 */
	public void update() {
		handleCursorInput();
	}

	public void releaseFire() {
		if (ScreenManager.instance.isPressed(13)) {
			RoundScreen.ready = false;
		}

	}

	/**
	 * Returns 1 only when key 12 restarted the animator and 0 otherwise, even after key 13 opened
	 * a screen; key 12 wins when both are pressed.
	 */
	public int fireAction() {

		if (ScreenManager.instance.isPressed(12)) {
			// The current screen is cast to RoundScreen, so this must only run while one is
			// showing, or the cast throws.
			this.animator.restart();
			((RoundScreen) ScreenManager.currentScreen).setItemCountLabels();
			RoundScreen.busy = true;
			return 1;
		} else {
			if (ScreenManager.instance.isPressed(13)) {
				// On levels 10, 18, 24 and 28 with roundCount at least 3 the game goes to screen
				// 12, otherwise to screen 10; level 18 with roundCount 2 gives screen 10, as level
				// 17 always does.
				switch (GameData.currentLevel) {
				case firstMilestone:
					if (Animator.roundCount >= 3) {
						GameController.screenManager.setScreen((short) 12);
						RoundScreen.busy = true;
					} else {
						this.openNextScreen();
					}
					break;
				case secondMilestone:
					if (Animator.roundCount >= 3) {
						GameController.screenManager.setScreen((short) 12);
						RoundScreen.busy = true;
					} else {
						this.openNextScreen();
					}
					break;
				case thirdMilestone:
					if (Animator.roundCount >= 3) {
						GameController.screenManager.setScreen((short) 12);
						RoundScreen.busy = true;
					} else {
						this.openNextScreen();
					}
					break;
				case fourthMilestone:
					if (Animator.roundCount >= 3) {
						GameController.screenManager.setScreen((short) 12);
						RoundScreen.busy = true;
					} else {
						this.openNextScreen();
					}
					break;
				default:
					this.openNextScreen();
				}

				return 0;
			} else {
				return 0;
			}
		}

	}

	public void openNextScreen() {
		GameController.screenManager.setScreen((short) 10);
		RoundScreen.busy = true;
	}

	/**
	 * Sets choiceMode 0 and phase 2, where key 13 in the map handler sets choiceMode 1 and phase
	 * 6.
	 */
	public void resetSelection() {
		if (ScreenManager.instance.isPressed(13)) {
			RoundScreen.choiceMode = 0;
			RoundScreen.phase = 2;
		}

	}

	private void handleCursorInput() {
		// The else-if chain handles one input per call in this order, so a held direction hides
		// keys 18, 12 and 13; moves poll isHeld while actions poll isPressed.
		if (ScreenManager.instance.isHeld(14)) {
			AudioManager.cursorRow--;
			this.clampCursor();
		} else if (ScreenManager.instance.isHeld(17)) {
			AudioManager.cursorRow++;
			this.clampCursor();
		} else if (ScreenManager.instance.isHeld(15)) {
			AudioManager.cursorCol--;
			this.clampCursor();
		} else if (ScreenManager.instance.isHeld(16)) {
			AudioManager.cursorCol++;
			this.clampCursor();
		} else if (ScreenManager.instance.isPressed(18)) {
			// While ambience reports busy, key 18 opens panel mode 1 in phase 5 instead of
			// removing an item.
			if (ambience.isBusy()) {
				RoundScreen.panelMode = 1;
				RoundScreen.phase = 5;
			} else {
				this.interactAtCursor();
			}
		} else if (ScreenManager.instance.isPressed(12)) {
			((RoundScreen) ScreenManager.currentScreen).openPauseMenu();
		} else if (ScreenManager.instance.isPressed(13)) {
			RoundScreen.choiceMode = 1;
			RoundScreen.phase = 6;
		}

	}

	/**
	 * Keeps the cursor off the outer ring of the map: with mapRows 10, rows stay within 1..8.
	 */
	public void clampCursor() {
		if (AudioManager.cursorRow < 1) {
			AudioManager.cursorRow = 1;
		} else if (AudioManager.cursorRow > AudioManager.mapRows - 2) {
			AudioManager.cursorRow = AudioManager.mapRows - 2;
		}

		if (AudioManager.cursorCol < 1) {
			AudioManager.cursorCol = 1;
		} else if (AudioManager.cursorCol > AudioManager.mapColumns - 2) {
			AudioManager.cursorCol = AudioManager.mapColumns - 2;
		}

		this.audio.updateCursor();
	}

	// Moves the selection on a grid of two rows with three cells each
	public int navigateRowOne() {
		// Cells run 0 1 2 on top and 3 4 5 below; a move off the grid, such as left from 3, has no
		// case and keeps the index.
		if (ScreenManager.instance.isPressed(15)) {
			switch (rowOneIndex) {
			case 1:
				rowOneIndex = 0;
				break;
			case 2:
				rowOneIndex = 1;
				break;
			case 4:
				rowOneIndex = 3;
				break;
			case 5:
				rowOneIndex = 4;
			}
		} else if (ScreenManager.instance.isPressed(16)) {
			switch (rowOneIndex) {
			case 0:
				rowOneIndex = 1;
				break;
			case 1:
				rowOneIndex = 2;
				break;
			case 3:
				rowOneIndex = 4;
				break;
			case 4:
				rowOneIndex = 5;
			}
		} else if (ScreenManager.instance.isPressed(14)) {
			switch (rowOneIndex) {
			case 3:
				rowOneIndex = 0;
				break;
			case 4:
				rowOneIndex = 1;
				break;
			case 5:
				rowOneIndex = 2;
			}
		} else if (ScreenManager.instance.isPressed(17)) {
			switch (rowOneIndex) {
			case 0:
				rowOneIndex = 3;
				break;
			case 1:
				rowOneIndex = 4;
				break;
			case 2:
				rowOneIndex = 5;
			}
		} else if (ScreenManager.instance.isPressed(18) && rowOneIndex <= GameData.upgradeLevel) {
			Ambience.selected = rowOneIndex;
			// An item is used only while its stock is above zero, but the panel returns to phase 2
			// either way.
			if (Ambience.amounts[rowOneIndex] > 0) {
				this.ambience.useSelected();
				((RoundScreen) ScreenManager.currentScreen).setItemCountLabels();
			}

			RoundScreen.panelMode = 0;
			RoundScreen.phase = 2;
		}

		return rowOneIndex;
	}

	public int navigateRowTwo() {
		// Same grid moves as navigateRowOne; key 18 only clears pendingAction and ignores the
		// index.
		if (ScreenManager.instance.isPressed(15)) {
			switch (rowTwoIndex) {
			case 1:
				rowTwoIndex = 0;
				break;
			case 2:
				rowTwoIndex = 1;
				break;
			case 4:
				rowTwoIndex = 3;
				break;
			case 5:
				rowTwoIndex = 4;
			}
		} else if (ScreenManager.instance.isPressed(16)) {
			switch (rowTwoIndex) {
			case 0:
				rowTwoIndex = 1;
				break;
			case 1:
				rowTwoIndex = 2;
				break;
			case 3:
				rowTwoIndex = 4;
				break;
			case 4:
				rowTwoIndex = 5;
			}
		} else if (ScreenManager.instance.isPressed(14)) {
			switch (rowTwoIndex) {
			case 3:
				rowTwoIndex = 0;
				break;
			case 4:
				rowTwoIndex = 1;
				break;
			case 5:
				rowTwoIndex = 2;
			}
		} else if (ScreenManager.instance.isPressed(17)) {
			switch (rowTwoIndex) {
			case 0:
				rowTwoIndex = 3;
				break;
			case 1:
				rowTwoIndex = 4;
				break;
			case 2:
				rowTwoIndex = 5;
			}
		} else if (ScreenManager.instance.isPressed(18)) {
			RoundScreen.pendingAction = -1;
		}

		return rowTwoIndex;
	}

	// Removes the first active item lying under the cursor
	public void interactAtCursor() {

		// An item's cursor tile is its pixel origin divided by the tile size, row shifted up one:
		// tileHeight 16 and originY 48 give row 2.
		for (int i = 0; i < Layout.count; ++i) {
			if (Layout.active[i]) {
				if (AudioManager.cursorRow == Layout.originY[i] / AudioManager.tileHeight - 1

						&& AudioManager.cursorCol == Layout.originX[i] / AudioManager.tileWidth) {
					// The animator is told while the slot's fields still hold their old values;
					// break stops after the first match.
					this.animator.onItemRemoved(i);
					Layout.delays[i] = 0;
					Layout.targetIndex[i] = -1;
					Layout.active[i] = false;
					break;
				}
			}
		}

	}

	/**
	 * Moves like the map handler, but key 18 stores the hero's active index in selectedItem and
	 * chosenIndex, setting busy only when it is not -1.
	 */
	public void handleSelectionInput() {
		if (ScreenManager.instance.isHeld(14)) {
			AudioManager.cursorRow--;
			this.clampCursor();
		} else if (ScreenManager.instance.isHeld(17)) {
			AudioManager.cursorRow++;
			this.clampCursor();
		} else if (ScreenManager.instance.isHeld(15)) {
			AudioManager.cursorCol--;
			this.clampCursor();
		} else if (ScreenManager.instance.isHeld(16)) {
			AudioManager.cursorCol++;
			this.clampCursor();
		} else if (ScreenManager.instance.isPressed(18)) {
			selectedItem = hero.findActiveIndex();
			RoundScreen.chosenIndex = selectedItem;
			if (selectedItem != -1) {
				RoundScreen.busy = true;
			}
		}

	}

	public int handleMenuChoice() {
		if (ScreenManager.instance.isPressed(12)) {
			selectedItem = -1;
			return 3;
		} else if (ScreenManager.instance.isPressed(13)) {
			// purchaseItem indexes spriteParam with selectedItem, so with selectedItem still -1
			// the array access throws.
			return this.purchaseItem();
		} else {
			return -1;
		}
	}

	// Pays for the selected item; returns 3 when the purchase went through
	public int purchaseItem() {

		// Params 2 and 4 cost 10 coins, 3 costs 99; outfit params 5-10 set
		// firstOutfitOwned[param-5] and 11-16 secondOutfitOwned[param-11] at 3, 3, 5, 5, 7, 7.
		// Param 8 with 12 coins leaves 7, sets firstOutfitOwned[3] and returns 3; with 4 coins
		// nothing changes.
		switch (SpriteTable.spriteParam[selectedItem]) {
		case 2:
			if (GameData.coins >= 10) {
				GameData.coins -= 10;
				GameData.perk2Owned = true;
				// Saving follows the deduction and flag so the stored progress holds both.
				progress.saveProgress();
				SpriteTable.sprites[selectedItem].setFrame(1);
				return 3;
			}
			break;
		case 3:
			if (GameData.coins >= 99) {
				GameData.coins -= 99;
				GameData.perk3Owned = true;
				progress.saveProgress();
				SpriteTable.sprites[selectedItem].setFrame(1);
				return 3;
			}
			break;
		case 4:
			if (GameData.coins >= 10) {
				GameData.coins -= 10;
				GameData.perk4Owned = true;
				progress.saveProgress();
				SpriteTable.sprites[selectedItem].setFrame(1);
				return 3;
			}
			break;
		case 5:
			if (GameData.coins >= 3) {
				GameData.coins -= 3;
				GameData.firstOutfitOwned[0] = true;
				progress.saveProgress();
				SpriteTable.sprites[selectedItem].setFrame(1);
				return 3;
			}
			break;
		case 6:
			if (GameData.coins >= 3) {
				GameData.coins -= 3;
				GameData.firstOutfitOwned[1] = true;
				progress.saveProgress();
				SpriteTable.sprites[selectedItem].setFrame(1);
				return 3;
			}
			break;
		case 7:
			if (GameData.coins >= 5) {
				GameData.coins -= 5;
				GameData.firstOutfitOwned[2] = true;
				progress.saveProgress();
				SpriteTable.sprites[selectedItem].setFrame(1);
				return 3;
			}
			break;
		case 8:
			if (GameData.coins >= 5) {
				GameData.coins -= 5;
				GameData.firstOutfitOwned[3] = true;
				progress.saveProgress();
				SpriteTable.sprites[selectedItem].setFrame(1);
				return 3;
			}
			break;
		case 9:
			if (GameData.coins >= 7) {
				GameData.coins -= 7;
				GameData.firstOutfitOwned[4] = true;
				progress.saveProgress();
				SpriteTable.sprites[selectedItem].setFrame(1);
				return 3;
			}
			break;
		case 10:
			if (GameData.coins >= 7) {
				GameData.coins -= 7;
				GameData.firstOutfitOwned[5] = true;
				progress.saveProgress();
				SpriteTable.sprites[selectedItem].setFrame(1);
				return 3;
			}
			break;
		case 11:
			if (GameData.coins >= 3) {
				GameData.coins -= 3;
				GameData.secondOutfitOwned[0] = true;
				progress.saveProgress();
				SpriteTable.sprites[selectedItem].setFrame(1);
				return 3;
			}
			break;
		case 12:
			if (GameData.coins >= 3) {
				GameData.coins -= 3;
				GameData.secondOutfitOwned[1] = true;
				progress.saveProgress();
				SpriteTable.sprites[selectedItem].setFrame(1);
				return 3;
			}
			break;
		case 13:
			if (GameData.coins >= 5) {
				GameData.coins -= 5;
				GameData.secondOutfitOwned[2] = true;
				progress.saveProgress();
				SpriteTable.sprites[selectedItem].setFrame(1);
				return 3;
			}
			break;
		case 14:
			if (GameData.coins >= 5) {
				GameData.coins -= 5;
				GameData.secondOutfitOwned[3] = true;
				progress.saveProgress();
				SpriteTable.sprites[selectedItem].setFrame(1);
				return 3;
			}
			break;
		case 15:
			if (GameData.coins >= 7) {
				GameData.coins -= 7;
				GameData.secondOutfitOwned[4] = true;
				progress.saveProgress();
				SpriteTable.sprites[selectedItem].setFrame(1);
				return 3;
			}
			break;
		case 16:
			if (GameData.coins >= 7) {
				GameData.coins -= 7;
				GameData.secondOutfitOwned[5] = true;
				progress.saveProgress();
				SpriteTable.sprites[selectedItem].setFrame(1);
				return 3;
			}
			break;
		// Params 102 to 105 need upgradeLevel equal to param minus 101 and that many gems, then
		// raise it by one: param 103 with level 2 and 2 gems gives level 3.
		case 102:
			if (GameData.gems >= 1 && GameData.upgradeLevel == 1) {
				GameData.upgradeLevel = 2;
				progress.saveProgress();
				SpriteTable.sprites[selectedItem].setFrame(24);
				return 3;
			}
			break;
		case 103:
			if (GameData.gems >= 2 && GameData.upgradeLevel == 2) {
				GameData.upgradeLevel = 3;
				progress.saveProgress();
				SpriteTable.sprites[selectedItem].setFrame(24);
				return 3;
			}
			break;
		case 104:
			if (GameData.gems >= 3 && GameData.upgradeLevel == 3) {
				GameData.upgradeLevel = 4;
				progress.saveProgress();
				SpriteTable.sprites[selectedItem].setFrame(24);
				return 3;
			}
			break;
		case 105:
			if (GameData.gems >= 4 && GameData.upgradeLevel == 4) {
				GameData.upgradeLevel = 5;
				progress.saveProgress();
				SpriteTable.sprites[selectedItem].setFrame(24);
				return 3;
			}
			break;
		default:
			return -1;
		}

		return -1;
	}

	public int handleBackInput() {
		if (ScreenManager.instance.isPressed(12)) {
			selectedItem = -1;
			return 3;
		} else {
			return -1;
		}
	}

}
