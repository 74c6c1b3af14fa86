/*
 * Sets the body, head and overlay sprites of one slot in the shared Layout arrays to the frames of
 * a named pose, choosing between two frame sets by Layout.facingLeft[index]. The pose methods only
 * write frames. toggleFacing alone changes the flag, marks the slot dirty and drops all three
 * layers to Y 0. The index must lie within the arrays Layout.allocate built, and the sprites must
 * already exist.
 */
package unnamed;

public class MenuScreen2 {

	private Layout slots = GameController.layout;

	/**
	 * Right-facing body frames sit nine above the left-facing ones in every two-sided pose here:
	 * stand is 0 and 9, walk 6 and 15, jump 8 and 17. The head uses 0 for left and 1 for right,
	 * except in walk and run.
	 */
	public void setPoseStand(int index) {
		if (Layout.facingLeft[index]) {
			Layout.bodySprites[index].setFrame(0);
			Layout.headSprites[index].setFrame(0);
		} else {
			Layout.bodySprites[index].setFrame(9);
			Layout.headSprites[index].setFrame(1);
		}
		Layout.overlaySprites[index].setFrame(2);
	}

	public void setPoseWalk(int index) {
		if (Layout.facingLeft[index]) {
			Layout.bodySprites[index].setFrame(6);
			Layout.headSprites[index].setFrame(8);
		} else {
			Layout.bodySprites[index].setFrame(15);
			Layout.headSprites[index].setFrame(10);
		}
		Layout.overlaySprites[index].setFrame(2);
	}

	public void setPoseRun(int index) {
		if (Layout.facingLeft[index]) {
			Layout.bodySprites[index].setFrame(7);
			Layout.headSprites[index].setFrame(9);
		} else {
			Layout.bodySprites[index].setFrame(16);
			Layout.headSprites[index].setFrame(11);
		}
		Layout.overlaySprites[index].setFrame(2);
	}

	/**
	 * The branch reads the old flag before flipping it, so it writes the standing frames of the
	 * new direction. A slot facing left gets body 9 and head 1, and facingLeft becomes false.
	 */
	public void toggleFacing(int index) {
		if (Layout.facingLeft[index]) {
			Layout.bodySprites[index].setFrame(9);
			Layout.headSprites[index].setFrame(1);
			Layout.facingLeft[index] = false;
		} else {
			Layout.bodySprites[index].setFrame(0);
			Layout.headSprites[index].setFrame(0);
			Layout.facingLeft[index] = true;
		}
		Layout.overlaySprites[index].setFrame(2);
		// Flags the slot as changed and puts every layer back on the baseline, so a facing change
		// also ends any vertical offset.
		Layout.dirty[index] = true;
		Layout.bodySprites[index].setY(0);
		Layout.headSprites[index].setY(0);
		Layout.overlaySprites[index].setY(0);
	}

	/**
	 * Switches the body to tile sheet codesB[4] through Layout.setFrame before choosing frames, so
	 * the standing frame numbers are read from that sheet.
	 */
	public void resetStance(int index) {
		slots.setFrame(index, 4);
		setPoseStand(index);
	}

	public void setPoseJump(int index) {
		if (Layout.facingLeft[index]) {
			Layout.bodySprites[index].setFrame(8);
			Layout.headSprites[index].setFrame(0);
		} else {
			Layout.bodySprites[index].setFrame(17);
			Layout.headSprites[index].setFrame(1);
		}
		Layout.overlaySprites[index].setFrame(2);
	}

	/**
	 * Body 18 and head 12 serve both facings. Only the overlay follows the direction here, frame 0
	 * for left and 1 for right, while every other pose leaves it on frame 2.
	 */
	public void setPoseFall(int index) {
		Layout.bodySprites[index].setFrame(18);
		Layout.headSprites[index].setFrame(12);
		if (Layout.facingLeft[index]) {
			Layout.overlaySprites[index].setFrame(0);
		} else {
			Layout.overlaySprites[index].setFrame(1);
		}
	}

	public void setPoseDead(int index) {
		Layout.bodySprites[index].setFrame(18);
		Layout.headSprites[index].setFrame(12);
		Layout.overlaySprites[index].setFrame(2);
	}

	/**
	 * flipLeft, flipRight and flipBack all toggle, so each reverses the current facing rather than
	 * forcing a direction. Two calls in a row restore the original.
	 */
	public void flipLeft(int index) {
		toggleFacing(index);
	}

	public void flipRight(int index) {
		toggleFacing(index);
	}

	public void setPoseRunAlt(int index) {
		setPoseRun(index);
	}

	public void setPoseJumpAlt(int index) {
		setPoseJump(index);
	}

	public void setPoseWalkAlt(int index) {
		setPoseWalk(index);
	}

	public void flipBack(int index) {
		toggleFacing(index);
	}

	public void setPoseCrouch(int index) {
		if (Layout.facingLeft[index]) {
			Layout.bodySprites[index].setFrame(2);
			Layout.headSprites[index].setFrame(0);
		} else {
			Layout.bodySprites[index].setFrame(11);
			Layout.headSprites[index].setFrame(1);
		}
		Layout.overlaySprites[index].setFrame(2);
	}

	public void setPoseAttack(int index) {
		if (Layout.facingLeft[index]) {
			Layout.bodySprites[index].setFrame(3);
			Layout.headSprites[index].setFrame(0);
		} else {
			Layout.bodySprites[index].setFrame(12);
			Layout.headSprites[index].setFrame(1);
		}
		Layout.overlaySprites[index].setFrame(2);
	}

	public void setPoseBlock(int index) {
		if (Layout.facingLeft[index]) {
			Layout.bodySprites[index].setFrame(4);
			Layout.headSprites[index].setFrame(0);
		} else {
			Layout.bodySprites[index].setFrame(13);
			Layout.headSprites[index].setFrame(1);
		}
		Layout.overlaySprites[index].setFrame(2);
	}

	public void setPoseHurt(int index) {
		if (Layout.facingLeft[index]) {
			Layout.bodySprites[index].setFrame(5);
			Layout.headSprites[index].setFrame(0);
		} else {
			Layout.bodySprites[index].setFrame(14);
			Layout.headSprites[index].setFrame(1);
		}
		Layout.overlaySprites[index].setFrame(2);
	}
}
