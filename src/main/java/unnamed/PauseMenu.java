/*
 * Sets frames on AudioManager's unit sprites from facing and unit state. The facingLeft side uses
 * frames 1 to 3 and the other side 4 to 6, and frame 0 is idle. markReady moves state-3 units from
 * 1 to 2 or from 4 to 5.
 */
package unnamed;

public class PauseMenu
{
	private AudioManager units = GameController.audio;
	private Layout state = GameController.layout;

	public void applyFacing(int unit, int facing)
	{
		if (Layout.facingLeft[facing]) {
			AudioManager.type4Sprites[unit].setFrame(1);
		}
		else {
			AudioManager.type4Sprites[unit].setFrame(4); 
		}
	}

	public void clearPending(int unit, int a)
	{
		// In state 3 the frame advances one step past markReady, from 2 to 3 or from 5 to 6. The
		// state becomes -1 whether or not a step was made.
		if (AudioManager.type4State[unit] == 3) {
			if (AudioManager.type4Sprites[unit].getFrameIndex() == 2)
				AudioManager.type4Sprites[unit].setFrame(3);
			else if (AudioManager.type4Sprites[unit].getFrameIndex() == 5) {
				AudioManager.type4Sprites[unit].setFrame(6);
			}
		}

		AudioManager.type4State[unit] = -1;
	}

	public void idle(int unit) {
		AudioManager.type4Sprites[unit].setFrame(0);
	}

	public void markReady(int unit) {
		if (AudioManager.type4State[unit] == 3) {
			if (AudioManager.type4Sprites[unit].getFrameIndex() == 1)
				AudioManager.type4Sprites[unit].setFrame(2);
			else if (AudioManager.type4Sprites[unit].getFrameIndex() == 4)
				AudioManager.type4Sprites[unit].setFrame(5); 
		}
	}
}
