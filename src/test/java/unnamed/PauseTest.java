/*
 * Checks that pausing the MIDlet mid-round freezes the round clock. On resume the round screen
 * must still be in its running phase and at most a second may be lost.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletBridge;

import main.CommonMIDlet;

public class PauseTest {
	@Test
	public void timePausedDoesNotCountInTheRound() throws Exception {
		RoundTest.startFirstRound();
		CommonMIDlet midlet = (CommonMIDlet) MIDletBridge.getCurrentMIDlet();
		midlet.pauseApp();
		int left = Clock.minutes * 60 + Clock.seconds;
		Thread.sleep(2500);
		// The clock must read exactly the same after 2.5 s paused.
		assertEquals(left, Clock.minutes * 60 + Clock.seconds);
		midlet.startApp();
		Thread.sleep(500);
		assertTrue(Clock.minutes * 60 + Clock.seconds >= left - 1);
		assertEquals(11, GameController.screenManager.screenId);
		assertEquals(2, RoundScreen.phase);
	}
}
