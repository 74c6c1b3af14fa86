/*
 * Sets body, head and overlay frames for one slot in the shared Layout arrays, choosing the left
 * or right set by Layout.facingLeft. The pose methods only write frames. toggleHeroFacing alone
 * changes the flag, marks the slot dirty and returns all three layers to Y 0. Many public methods
 * simply forward to one of these. The index must be within the arrays Layout.allocate built.
 */
package unnamed;

public class ScoreBoard {

	private Layout slots = GameController.layout;

	/**
	 * Right-facing body frames here sit seven above the left ones: stand is 0 and 7, idle 1 and 8,
	 * walk 4 and 11, jump 6 and 13. Head frames are 0 and 1 except in walk, run and crouch.
	 */
	public void setPoseStandRight(int index) {
		if (Layout.facingLeft[index]) {
			Layout.bodySprites[index].setFrame(0);
			Layout.headSprites[index].setFrame(0);
		} else {
			Layout.bodySprites[index].setFrame(7);
			Layout.headSprites[index].setFrame(1);
		}

		Layout.overlaySprites[index].setFrame(2);
	}

	public void setPoseIdleRight(int index) {
		if (Layout.facingLeft[index]) {
			Layout.bodySprites[index].setFrame(1);
			Layout.headSprites[index].setFrame(0);
		} else {
			Layout.bodySprites[index].setFrame(8);
			Layout.headSprites[index].setFrame(1);
		}

		Layout.overlaySprites[index].setFrame(2);
	}

	public void setPoseWalkRight(int index) {
		if (Layout.facingLeft[index]) {
			Layout.bodySprites[index].setFrame(4);
			Layout.headSprites[index].setFrame(8);
		} else {
			Layout.bodySprites[index].setFrame(11);
			Layout.headSprites[index].setFrame(10);
		}

		Layout.overlaySprites[index].setFrame(2);
	}

	public void setPoseRunRight(int index) {
		if (Layout.facingLeft[index]) {
			Layout.bodySprites[index].setFrame(5);
			Layout.headSprites[index].setFrame(9);
		} else {
			Layout.bodySprites[index].setFrame(12);
			Layout.headSprites[index].setFrame(11);
		}

		Layout.overlaySprites[index].setFrame(2);
	}

	/**
	 * Branches on the old flag, so the frames written are the standing pair of the new facing.
	 * Left becomes right with body 7 and head 1.
	 */
	public void toggleHeroFacing(int index) {
		if (Layout.facingLeft[index]) {
			Layout.bodySprites[index].setFrame(7);
			Layout.headSprites[index].setFrame(1);
			Layout.facingLeft[index] = false;
		} else {
			Layout.bodySprites[index].setFrame(0);
			Layout.headSprites[index].setFrame(0);
			Layout.facingLeft[index] = true;
		}

		Layout.overlaySprites[index].setFrame(2);
		// Marks the slot changed and clears any vertical offset on all three layers.
		Layout.dirty[index] = true;
		Layout.bodySprites[index].setY(0);
		Layout.headSprites[index].setY(0);
		Layout.overlaySprites[index].setY(0);
	}

	/**
	 * Puts the body back on sheet codesB[0] before picking frame 14 or 15, which lie outside the
	 * seven-frame block the other two-sided poses use.
	 */
	public void resetHeroStance(int index) {
		slots.setFrame(index, 0);
		if (Layout.facingLeft[index]) {
			Layout.bodySprites[index].setFrame(14);
			Layout.headSprites[index].setFrame(0);
		} else {
			Layout.bodySprites[index].setFrame(15);
			Layout.headSprites[index].setFrame(1);
		}

		Layout.overlaySprites[index].setFrame(2);
	}

	public void setPoseJumpRight(int index) {
		if (Layout.facingLeft[index]) {
			Layout.bodySprites[index].setFrame(6);
			Layout.headSprites[index].setFrame(0);
		} else {
			Layout.bodySprites[index].setFrame(13);
			Layout.headSprites[index].setFrame(1);
		}

		Layout.overlaySprites[index].setFrame(2);
	}

	/**
	 * Body 16 and head 12 are used for either facing. Only the overlay tracks direction, 0 for
	 * left and 1 for right; every other pose keeps it on 2.
	 */
	public void setPoseFallRight(int index) {
		Layout.bodySprites[index].setFrame(16);
		Layout.headSprites[index].setFrame(12);
		if (Layout.facingLeft[index]) {
			Layout.overlaySprites[index].setFrame(0);
		} else {
			Layout.overlaySprites[index].setFrame(1);
		}

	}

	public void setPoseDeadRight(int index) {
		Layout.bodySprites[index].setFrame(16);
		Layout.headSprites[index].setFrame(12);
		Layout.overlaySprites[index].setFrame(2);
	}

	/**
	 * All the flip methods toggle, so each reverses the current facing, and two calls cancel out.
	 */
	public void flipHeroLeft(int index) {
		toggleHeroFacing(index);
	}

	/**
	 * Shows the jump frames, the same as setPoseJumpHeroAlt.
	 */
	public void setPoseTurnRight(int index) {
		setPoseJumpRight(index);
	}

	public void flipHeroRight(int index) {
		toggleHeroFacing(index);
	}

	public void setPoseRunHeroAlt(int index) {
		setPoseRunRight(index);
	}

	public void setPoseJumpHeroAlt(int index) {
		setPoseJumpRight(index);
	}

	public void setPoseWalkHeroAlt(int index) {
		setPoseWalkRight(index);
	}

	public void flipHeroBack(int index) {
		toggleHeroFacing(index);
	}

	public void flipHeroAgain(int index) {
		toggleHeroFacing(index);
	}

	/**
	 * Crouch is the one pose here with its own head frames, 2 for left and 3 for right.
	 */
	public void setPoseCrouchRight(int index) {
		if (Layout.facingLeft[index]) {
			Layout.bodySprites[index].setFrame(2);
			Layout.headSprites[index].setFrame(2);
		} else {
			Layout.bodySprites[index].setFrame(9);
			Layout.headSprites[index].setFrame(3);
		}

		Layout.overlaySprites[index].setFrame(2);
	}

	public void setPoseAttackRight(int index) {
		if (Layout.facingLeft[index]) {
			Layout.bodySprites[index].setFrame(3);
			Layout.headSprites[index].setFrame(0);
		} else {
			Layout.bodySprites[index].setFrame(10);
			Layout.headSprites[index].setFrame(1);
		}

		Layout.overlaySprites[index].setFrame(2);
	}
}
