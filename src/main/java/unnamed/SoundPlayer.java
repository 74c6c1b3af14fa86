/*
 * Poses the body, head and overlay sprites of a Layout unit by setting frame numbers that depend
 * on facingLeft. Left-facing poses use body frames 0 to 8, and the other side uses the same pose
 * plus 9: move, for example, is 6 or 15. The head shows 0 or 1 unless the pose has its own frame.
 * Most poses set the overlay to frame 2, while setDeathPose picks 0 or 1 by facing. flip toggles
 * facingLeft, marks the unit dirty and sets every layer's y to zero.
 */
package unnamed;

public class SoundPlayer
{
	/**
	 * Used only by reset; the poses read the static Layout arrays directly.
	 */
	private Layout state = GameController.layout;

	public void setStandPose(int index) {
		if (Layout.facingLeft[index]) {
			Layout.bodySprites[index].setFrame(0);
			Layout.headSprites[index].setFrame(0);
		}
		else {
			Layout.bodySprites[index].setFrame(9);
			Layout.headSprites[index].setFrame(1);
		}

		Layout.overlaySprites[index].setFrame(2);
	}

	public void setMovePose(int s) {
		if (Layout.facingLeft[s]) {
			Layout.bodySprites[s].setFrame(6);
			Layout.headSprites[s].setFrame(8);
		}
		else {
			Layout.bodySprites[s].setFrame(15);
			Layout.headSprites[s].setFrame(10);
		}

		Layout.overlaySprites[s].setFrame(2);
	}

	public void setAttackPose(int s) {
		if (Layout.facingLeft[s]) {
			Layout.bodySprites[s].setFrame(7);
			Layout.headSprites[s].setFrame(9);
		}
		else {
			Layout.bodySprites[s].setFrame(16);
			Layout.headSprites[s].setFrame(11);
		}

		Layout.overlaySprites[s].setFrame(2);
	}

	public void flip(int s) {
		// The new facing gets setStandPose's standing frames: turning from left shows body 9 and
		// head 1.
		if (Layout.facingLeft[s]) {
			Layout.bodySprites[s].setFrame(9);
			Layout.headSprites[s].setFrame(1);
			Layout.facingLeft[s] = false;
		}
		else {
			Layout.bodySprites[s].setFrame(0);
			Layout.headSprites[s].setFrame(0);
			Layout.facingLeft[s] = true;
		}

		Layout.overlaySprites[s].setFrame(2);
		Layout.dirty[s] = true;
		Layout.bodySprites[s].setY(0);
		Layout.headSprites[s].setY(0);
		Layout.overlaySprites[s].setY(0);
	}

	public void reset(int s)
	{
		// Sets the layout's frame to 5 before applying the standing pose for the current facing.
		state.setFrame(s, 5);
		setStandPose(s);
	}

	public void setGuardPose(int s) {
		if (Layout.facingLeft[s]) {
			Layout.bodySprites[s].setFrame(8);
			Layout.headSprites[s].setFrame(0);
		}
		else {
			Layout.bodySprites[s].setFrame(17);
			Layout.headSprites[s].setFrame(1);
		}

		Layout.overlaySprites[s].setFrame(2);
	}

	public void setDeathPose(int s) {
		// Body 18 and head 12 are used for both facings, and only the overlay frame differs.
		Layout.bodySprites[s].setFrame(18);
		Layout.headSprites[s].setFrame(12);

		if (Layout.facingLeft[s])
			Layout.overlaySprites[s].setFrame(0);
		else
			Layout.overlaySprites[s].setFrame(1);
	}

	public void setDeadIdle(int s)
	{
		Layout.bodySprites[s].setFrame(18);
		Layout.headSprites[s].setFrame(12);
		// Matches setDeathPose's body and head but uses overlay frame 2.
		Layout.overlaySprites[s].setFrame(2);
	}

	public void turnAround(int s) {
		// turnAround, turnBack and turnAside all just call flip, so each one toggles the facing.
		flip(s);
	}
	
	public void setDefend(int s) {
		setGuardPose(s);
	}

	public void attack(int s) {
		setAttackPose(s);
	}

	public void move(int s) {
		setMovePose(s);
	}

	public void turnBack(int s) {
		flip(s);
	}

	public void turnAside(int s) {
		flip(s);
	}

	public void setCharge(int s) {
		if (Layout.facingLeft[s]) {
			Layout.bodySprites[s].setFrame(2);
			Layout.headSprites[s].setFrame(0);
		}
		else {
			Layout.bodySprites[s].setFrame(11);
			Layout.headSprites[s].setFrame(1);
		}

		Layout.overlaySprites[s].setFrame(2);
	}

	public void setGuard(int s) {
		if (Layout.facingLeft[s]) {
			Layout.bodySprites[s].setFrame(5);
			Layout.headSprites[s].setFrame(0);
		}
		else {
			Layout.bodySprites[s].setFrame(14);
			Layout.headSprites[s].setFrame(1);
		}

		Layout.overlaySprites[s].setFrame(2);
	}

	public void setCast(int s) {
		if (Layout.facingLeft[s]) {
			Layout.bodySprites[s].setFrame(4);
			Layout.headSprites[s].setFrame(0);
		}
		else {
			Layout.bodySprites[s].setFrame(13);
			Layout.headSprites[s].setFrame(1);
		}

		Layout.overlaySprites[s].setFrame(2);
	}

	public void setSpecial(int s) {
		if (Layout.facingLeft[s]) {
			Layout.bodySprites[s].setFrame(3);
			Layout.headSprites[s].setFrame(0);
		}
		else {
			Layout.bodySprites[s].setFrame(12);
			Layout.headSprites[s].setFrame(1);
		}

		Layout.overlaySprites[s].setFrame(2);
	}
}
