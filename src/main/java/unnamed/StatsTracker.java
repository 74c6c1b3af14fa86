/*
 * Drives the animation players in AudioManager.type6Sprites by slot. The play methods jump a player to
 * a fixed frame, while refreshRecord and resetRecord advance it one step only when
 * AudioManager.type6State and the current frame agree. The variant arguments are never read.
 */
package unnamed;

public class StatsTracker {

	private AudioManager world = GameController.audio;
	private Layout slots = GameController.layout;

	public void playBurst(int slotIndex, int variant) {
		AudioManager.type6Sprites[slotIndex].setFrame(5);
	}

	public void playFlash(int slotIndex, int variant) {
		AudioManager.type6Sprites[slotIndex].setFrame(7);
	}

	public void playSpark(int slotIndex, int variant) {
		AudioManager.type6Sprites[slotIndex].setFrame(2);
	}

	/**
	 * A player in state 2 showing frame 3 moves to 4. The state becomes -1 whatever the frame was.
	 */
	public void resetRecord(int slotIndex, int variant) {
		if (AudioManager.type6State[slotIndex] == 2) {
			if (AudioManager.type6Sprites[slotIndex].getFrameIndex() == 3) {
				AudioManager.type6Sprites[slotIndex].setFrame(4);
			}
		}
		AudioManager.type6State[slotIndex] = -1;
	}

	public void playIdle(int slotIndex) {
		AudioManager.type6Sprites[slotIndex].setFrame(0);
	}

	public void playHit(int slotIndex, int variant) {
		AudioManager.type6Sprites[slotIndex].setFrame(1);
	}

	/**
	 * In state 2, frame 2 (the one playSpark sets) moves to 3. In state 5, frame 5 (the one
	 * playBurst sets) moves to 6. Any other combination is left unchanged.
	 */
	public void refreshRecord(int slotIndex) {
		if (AudioManager.type6State[slotIndex] == 2) {
			if (AudioManager.type6Sprites[slotIndex].getFrameIndex() == 2) {
				AudioManager.type6Sprites[slotIndex].setFrame(3);
			}
		} else if (AudioManager.type6State[slotIndex] == 5) {
			if (AudioManager.type6Sprites[slotIndex].getFrameIndex() == 5) {
				AudioManager.type6Sprites[slotIndex].setFrame(6);
			}
		}
	}
}
