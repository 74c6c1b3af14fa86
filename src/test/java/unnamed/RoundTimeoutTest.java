/*
 * Uses up a whole round by advancing the clock. It checks that the loss gives no coins, no saved
 * stars and no next node, and that retry starts play again with the counters and units reset.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RoundTimeoutTest {
	@Test
	public void runningOutOfTimeLosesAndRetryStartsAgain() throws Exception {
		RoundTest.startFirstRound();
		Clock.advance(Clock.ROUND_SECONDS * 1000);
		GameDriver.waitFor(() -> RoundScreen.phase == 4, 3000);
		assertTrue(Animator.roundStars < 3);
		assertEquals(0, Animator.coinsGained);
		assertEquals(0, GameData.levelStars[0]);
		assertFalse(GameData.nextNodePending);
		GameDriver.press(12); // retry
		GameDriver.waitFor(() -> RoundScreen.phase == 2, 3000);
		assertEquals(1, Clock.mode);
		assertEquals(0, Animator.itemsCollected);
		assertFalse(Layout.active[0]);
	}
}
