/* Ends the round's play: every unit stops where it is. */
package unnamed;

public class Board {
	public void reset() {
		for (int i = 0; i < Layout.count && Layout.active != null; i++) {
			Layout.active[i] = false;
			Layout.paused[i] = true;
		}
		Clock.stop();
	}
}
