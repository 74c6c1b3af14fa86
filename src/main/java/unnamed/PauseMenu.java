/*
 * Sets frames on AudioManager's kind-4 object sprites from the facing of the unit that meets them
 * and from the object's state. The facingLeft side uses frames 1 to 3 and the other side 4 to 6,
 * and frame 0 is idle. markReady moves state-3 objects from 1 to 2 or from 4 to 5.
 */
package unnamed;

public class PauseMenu
{
	private AudioManager world = GameController.audio;
	private Layout slots = GameController.layout;

	public void applyFacing(int objectIndex, int unitIndex)
	{
		if (Layout.facingLeft[unitIndex]) {
			AudioManager.type4Sprites[objectIndex].setFrame(1);
		}
		else {
			AudioManager.type4Sprites[objectIndex].setFrame(4); 
		}
	}

	public void clearPending(int objectIndex, int unitIndex)
	{
		// In state 3 the frame advances one step past markReady, from 2 to 3 or from 5 to 6. The
		// state becomes -1 whether or not a step was made.
		if (AudioManager.type4State[objectIndex] == 3) {
			if (AudioManager.type4Sprites[objectIndex].getFrameIndex() == 2)
				AudioManager.type4Sprites[objectIndex].setFrame(3);
			else if (AudioManager.type4Sprites[objectIndex].getFrameIndex() == 5) {
				AudioManager.type4Sprites[objectIndex].setFrame(6);
			}
		}

		AudioManager.type4State[objectIndex] = -1;
	}

	public void idle(int objectIndex) {
		AudioManager.type4Sprites[objectIndex].setFrame(0);
	}

	public void markReady(int objectIndex) {
		if (AudioManager.type4State[objectIndex] == 3) {
			if (AudioManager.type4Sprites[objectIndex].getFrameIndex() == 1)
				AudioManager.type4Sprites[objectIndex].setFrame(2);
			else if (AudioManager.type4Sprites[objectIndex].getFrameIndex() == 4)
				AudioManager.type4Sprites[objectIndex].setFrame(5); 
		}
	}
}
