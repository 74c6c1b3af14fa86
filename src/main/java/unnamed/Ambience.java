/*
 * The round's items: amounts[1..5] are the five counts the HUD shows (0 is the panel's close slot).
 * Fire opens the item panel while the cursor stands on an item box (map kind 17).
 */
package unnamed;

public class Ambience {
	public static int[] amounts = new int[6];
	public static int selected;

	public static void fill() {
		for (int i = 1; i < amounts.length; i++) {
			amounts[i] = 2;
		}
		amounts[0] = 0;
	}

	public boolean isBusy() {
		for (int i = 0; i < MapLoader.countType17; i++) {
			if (AudioManager.type17Active[i] && AudioManager.type17TileX[i] == AudioManager.cursorCol
					&& AudioManager.type17TileY[i] == AudioManager.cursorRow) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Item 1 adds 30 s to the clock, 2 lets every waiting unit out now, 3 turns every walking unit
	 * round, 4 takes the first unit still out, 5 adds 60 s.
	 */
	public void useSelected() {
		if (amounts[selected] <= 0) {
			return;
		}
		amounts[selected]--;
		Animator animator = GameController.animator;
		switch (selected) {
		case 1:
			Clock.addSeconds(30);
			break;
		case 2:
			for (int i = 0; i < Layout.count; i++) {
				Layout.delays[i] = 0;
			}
			break;
		case 3:
			for (int i = 0; i < Layout.count; i++) {
				if (Layout.active[i]) {
					animator.turn(i);
				}
			}
			break;
		case 4:
			for (int i = 0; i < Layout.count; i++) {
				if (Layout.active[i]) {
					animator.onItemRemoved(i);
					Layout.delays[i] = 0;
					Layout.targetIndex[i] = -1;
					Layout.active[i] = false;
					break;
				}
			}
			break;
		case 5:
			Clock.addSeconds(60);
			break;
		}
	}
}
