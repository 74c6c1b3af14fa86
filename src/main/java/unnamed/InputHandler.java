package unnamed;

public class InputHandler {
	private ByteStream canvas;
	private AudioManager audio;
	private ItemData items;
	private Ambience ambience;
	private Animator animator;
	private Picker picker;
	private SpriteTable spriteTable;
	private SaveStore progress;
	long timer = 0L;
	public static int currentIndex = 0;
	public static int rowOneIndex = 0;
	public static int rowTwoIndex = 0;
	public static int selectedItem = -1;
	public final int firstMilestone = 10;
	public final int secondMilestone = 18;
	public final int thirdMilestone = 24;
	public final int fourthMilestone = 28;

	public InputHandler() {
		this.canvas = GameController.canvas;
		this.audio = GameController.audio;
		this.items = GameController.saveStore;
		this.ambience = GameController.ambience;
		this.animator = GameController.animator;
		this.picker = GameController.picker;
		this.spriteTable = GameController.cardDeck;
		this.progress = GameController.progress;
	}

	public void update() {
		handleCursorInput();
	}

	public void releaseFire() {
		if (ScreenManager.input.isPressed(13)) {
			RoundScreen.ready = false;
		}

	}

	public int fireAction() {

		if (ScreenManager.input.isPressed(12)) {
			this.animator.restart();
			((RoundScreen) ScreenManager.currentScreen).setLevelLabels();
			RoundScreen.busy = true;
			return 1;
		} else {
			if (ScreenManager.input.isPressed(13)) {
				switch (SaveStore.volumeLevel) {
				case 10:
					if (Animator.roundCount >= 3) {
						GameController.screenManager.changeScreen((short) 12);
						RoundScreen.busy = true;
					} else {
						this.openNextScreen();
					}
					break;
				case 18:
					if (Animator.roundCount >= 3) {
						GameController.screenManager.changeScreen((short) 12);
						RoundScreen.busy = true;
					} else {
						this.openNextScreen();
					}
					break;
				case 24:
					if (Animator.roundCount >= 3) {
						GameController.screenManager.changeScreen((short) 12);
						RoundScreen.busy = true;
					} else {
						this.openNextScreen();
					}
					break;
				case 28:
					if (Animator.roundCount >= 3) {
						GameController.screenManager.changeScreen((short) 12);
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
		GameController.screenManager.changeScreen((short) 10);
		RoundScreen.busy = true;
	}

	public void resetSelection() {
		if (ScreenManager.input.isPressed(13)) {
			RoundScreen.choiceMode = 0;
			RoundScreen.phase = 2;
		}

	}

	private void handleCursorInput() {
		if (ScreenManager.input.isHeld(14)) {
			AudioManager.cursorRow--;
			this.clampCursor();
		} else if (ScreenManager.input.isHeld(17)) {
			AudioManager.cursorRow++;
			this.clampCursor();
		} else if (ScreenManager.input.isHeld(15)) {
			AudioManager.cursorCol--;
			this.clampCursor();
		} else if (ScreenManager.input.isHeld(16)) {
			AudioManager.cursorCol++;
			this.clampCursor();
		} else if (ScreenManager.input.isPressed(18)) {
			if (ambience.isBusy()) {
				RoundScreen.panelMode = 1;
				RoundScreen.phase = 5;
			} else {
				this.interactAtCursor();
			}
		} else if (ScreenManager.input.isPressed(12)) {
			ScreenManager.currentScreen.startNextRound();
		} else if (ScreenManager.input.isPressed(13)) {
			RoundScreen.choiceMode = 1;
			RoundScreen.phase = 6;
		}

	}

	public void clampCursor() {
		if (AudioManager.cursorRow < 1) {
			AudioManager.cursorRow = 1;
		} else if (AudioManager.cursorRow > AudioManager.rowCount - 2) {
			AudioManager.cursorRow = AudioManager.rowCount - 2;
		}

		if (AudioManager.cursorCol < 1) {
			AudioManager.cursorCol = 1;
		} else if (AudioManager.cursorCol > AudioManager.colCount - 2) {
			AudioManager.cursorCol = AudioManager.colCount - 2;
		}

		this.audio.updateCursor();
	}

	// Moves the selection on a grid of two rows with three cells each
	public int navigateRowOne() {
		RoundScreen screen = (RoundScreen) ScreenManager.currentScreen;
		if (ScreenManager.input.isPressed(15)) {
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
		} else if (ScreenManager.input.isPressed(16)) {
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
		} else if (ScreenManager.input.isPressed(14)) {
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
		} else if (ScreenManager.input.isPressed(17)) {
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
		} else if (ScreenManager.input.isPressed(18) && rowOneIndex <= SaveStore.saveVersion) {
			Ambience.selected = rowOneIndex;
			if (Ambience.amounts[rowOneIndex] > 0) {
				this.ambience.useSelected();
			}

			RoundScreen.panelMode = 0;
			RoundScreen.phase = 2;
		}

		return rowOneIndex;
	}

	public int navigateRowTwo() {
		RoundScreen screen = (RoundScreen) ScreenManager.currentScreen;
		if (ScreenManager.input.isPressed(15)) {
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
		} else if (ScreenManager.input.isPressed(16)) {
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
		} else if (ScreenManager.input.isPressed(14)) {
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
		} else if (ScreenManager.input.isPressed(17)) {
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
		} else if (ScreenManager.input.isPressed(18)) {
			RoundScreen.pendingAction = -1;
		}

		return rowTwoIndex;
	}

	// Removes the first active item lying under the cursor
	public void interactAtCursor() {

		for (int i = 0; i < ItemData.count; ++i) {
			if (ItemData.active[i]) {
				if (AudioManager.cursorRow == ItemData.posY[i] / AudioManager.cellHeight - 1

						&& AudioManager.cursorCol == ItemData.posX[i] / AudioManager.cellWidth) {
					this.animator.onItemRemoved(i);
					ItemData.timers[i] = 0;
					ItemData.linkedIds[i] = -1;
					ItemData.active[i] = false;
					break;
				}
			}
		}

	}

	public void handleSelectionInput() {
		if (ScreenManager.input.isHeld(14)) {
			AudioManager.cursorRow--;
			this.clampCursor();
		} else if (ScreenManager.input.isHeld(17)) {
			AudioManager.cursorRow++;
			this.clampCursor();
		} else if (ScreenManager.input.isHeld(15)) {
			AudioManager.cursorCol--;
			this.clampCursor();
		} else if (ScreenManager.input.isHeld(16)) {
			AudioManager.cursorCol++;
			this.clampCursor();
		} else if (ScreenManager.input.isPressed(18)) {
			selectedItem = picker.findSelected();
			RoundScreen.chosenIndex = selectedItem;
			if (selectedItem != -1) {
				RoundScreen.busy = true;
			}
		}

	}

	public int handleMenuChoice() {
		if (ScreenManager.input.isPressed(12)) {
			selectedItem = -1;
			return 3;
		} else if (ScreenManager.input.isPressed(13)) {
			return this.purchaseItem();
		} else {
			return -1;
		}
	}

	// Pays for the selected item; returns 3 when the purchase went through
	public int purchaseItem() {

		switch (SpriteTable.spriteParam[selectedItem]) {
		case 2:
			if (SaveStore.score >= 10) {
				SaveStore.score -= 10;
				SaveStore.soundEnabled = true;
				progress.saveProgress();
				SpriteTable.sprites[selectedItem].setAnimation(1);
				return 3;
			}
			break;
		case 3:
			if (SaveStore.score >= 99) {
				SaveStore.score -= 99;
				SaveStore.musicEnabled = true;
				progress.saveProgress();
				SpriteTable.sprites[selectedItem].setAnimation(1);
				return 3;
			}
			break;
		case 4:
			if (SaveStore.score >= 10) {
				SaveStore.score -= 10;
				SaveStore.vibrationEnabled = true;
				progress.saveProgress();
				SpriteTable.sprites[selectedItem].setAnimation(1);
				return 3;
			}
			break;
		case 5:
			if (SaveStore.score >= 3) {
				SaveStore.score -= 3;
				SaveStore.unlockedWorlds[0] = true;
				progress.saveProgress();
				SpriteTable.sprites[selectedItem].setAnimation(1);
				return 3;
			}
			break;
		case 6:
			if (SaveStore.score >= 3) {
				SaveStore.score -= 3;
				SaveStore.unlockedWorlds[1] = true;
				progress.saveProgress();
				SpriteTable.sprites[selectedItem].setAnimation(1);
				return 3;
			}
			break;
		case 7:
			if (SaveStore.score >= 5) {
				SaveStore.score -= 5;
				SaveStore.unlockedWorlds[2] = true;
				progress.saveProgress();
				SpriteTable.sprites[selectedItem].setAnimation(1);
				return 3;
			}
			break;
		case 8:
			if (SaveStore.score >= 5) {
				SaveStore.score -= 5;
				SaveStore.unlockedWorlds[3] = true;
				progress.saveProgress();
				SpriteTable.sprites[selectedItem].setAnimation(1);
				return 3;
			}
			break;
		case 9:
			if (SaveStore.score >= 7) {
				SaveStore.score -= 7;
				SaveStore.unlockedWorlds[4] = true;
				progress.saveProgress();
				SpriteTable.sprites[selectedItem].setAnimation(1);
				return 3;
			}
			break;
		case 10:
			if (SaveStore.score >= 7) {
				SaveStore.score -= 7;
				SaveStore.unlockedWorlds[5] = true;
				progress.saveProgress();
				SpriteTable.sprites[selectedItem].setAnimation(1);
				return 3;
			}
			break;
		case 11:
			if (SaveStore.score >= 3) {
				SaveStore.score -= 3;
				SaveStore.clearedWorlds[0] = true;
				progress.saveProgress();
				SpriteTable.sprites[selectedItem].setAnimation(1);
				return 3;
			}
			break;
		case 12:
			if (SaveStore.score >= 3) {
				SaveStore.score -= 3;
				SaveStore.clearedWorlds[1] = true;
				progress.saveProgress();
				SpriteTable.sprites[selectedItem].setAnimation(1);
				return 3;
			}
			break;
		case 13:
			if (SaveStore.score >= 5) {
				SaveStore.score -= 5;
				SaveStore.clearedWorlds[2] = true;
				progress.saveProgress();
				SpriteTable.sprites[selectedItem].setAnimation(1);
				return 3;
			}
			break;
		case 14:
			if (SaveStore.score >= 5) {
				SaveStore.score -= 5;
				SaveStore.clearedWorlds[3] = true;
				progress.saveProgress();
				SpriteTable.sprites[selectedItem].setAnimation(1);
				return 3;
			}
			break;
		case 15:
			if (SaveStore.score >= 7) {
				SaveStore.score -= 7;
				SaveStore.clearedWorlds[4] = true;
				progress.saveProgress();
				SpriteTable.sprites[selectedItem].setAnimation(1);
				return 3;
			}
			break;
		case 16:
			if (SaveStore.score >= 7) {
				SaveStore.score -= 7;
				SaveStore.clearedWorlds[5] = true;
				progress.saveProgress();
				SpriteTable.sprites[selectedItem].setAnimation(1);
				return 3;
			}
			break;
		case 102:
			if (SaveStore.bestScore >= 1 && SaveStore.saveVersion == 1) {
				SaveStore.saveVersion = 2;
				progress.saveProgress();
				SpriteTable.sprites[selectedItem].setAnimation(24);
				return 3;
			}
			break;
		case 103:
			if (SaveStore.bestScore >= 2 && SaveStore.saveVersion == 2) {
				SaveStore.saveVersion = 3;
				progress.saveProgress();
				SpriteTable.sprites[selectedItem].setAnimation(24);
				return 3;
			}
			break;
		case 104:
			if (SaveStore.bestScore >= 3 && SaveStore.saveVersion == 3) {
				SaveStore.saveVersion = 4;
				progress.saveProgress();
				SpriteTable.sprites[selectedItem].setAnimation(24);
				return 3;
			}
			break;
		case 105:
			if (SaveStore.bestScore >= 4 && SaveStore.saveVersion == 4) {
				SaveStore.saveVersion = 5;
				progress.saveProgress();
				SpriteTable.sprites[selectedItem].setAnimation(24);
				return 3;
			}
			break;
		default:
			return -1;
		}

		return -1;
	}

	public int handleBackInput() {
		if (ScreenManager.input.isPressed(12)) {
			selectedItem = -1;
			return 3;
		} else {
			return -1;
		}
	}

}
