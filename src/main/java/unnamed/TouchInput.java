/*
 * Sets the state of each flag sprite held by the shared AudioManager from events and from the
 * stored flag codes. Only clearAndSetIdle also writes the flag's code.
 */
package unnamed;

public class TouchInput {

	private AudioManager world;
	private Layout slots;
	
	public TouchInput() {
		world = GameController.audio;
		slots = GameController.layout;
	}
	
	public void setFlagStatus(int flagIndex, int unitIndex) {
		// A unitIndex marked facing left shows state 1; otherwise the sprite shows state 2.
		if (Layout.facingLeft[unitIndex]) {
			world.type3Sprites[flagIndex].setFrame(1);
		} else {
			world.type3Sprites[flagIndex].setFrame(2);
		}
	}
	
	public void setBusyStatus(int flagIndex, int id) {
		world.type3Sprites[flagIndex].setFrame(3);
	}
	
	public void clearAndSetIdle(int flagIndex, int id) {
		world.type3State[flagIndex] = -1;
		world.type3Sprites[flagIndex].setFrame(5);
	}

	public void setIdleStatus(int flagIndex) {
		world.type3Sprites[flagIndex].setFrame(0);
	}
	
	public void setStatusFromCode(int flagIndex) {	
		// Only codes 1 and 4 change the sprite; any other code leaves it unchanged.
		if (world.type3State[flagIndex] == 1) { 
			world.type3Sprites[flagIndex].setFrame(6);
		} else if (world.type3State[flagIndex] == 4) {
			world.type3Sprites[flagIndex].setFrame(4);
		}
	}
}
