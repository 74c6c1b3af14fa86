/*
 * Plays the first round through the driver. It moves the cursor with short taps to the item box
 * and opens the item panel (phase 5). It then checks three things: a locked item is not used, item
 * 1 adds 30 seconds and lowers its stock and the bar's count, and with none left the panel closes
 * without using anything.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ItemPanelTest {
	@Test
	public void itemBoxOpensThePanelAndOnlyUnlockedItemsInStockAreUsed() throws Exception {
		RoundTest.startFirstRound();
		assertEquals(2, AudioManager.cursorCol);
		// The cursor starts at column 2, so three left taps stop at column 1.
		GameDriver.tap(15, 3); // clamped at the wall
		assertEquals(1, AudioManager.cursorCol);
		GameDriver.tap(16, 14);
		GameDriver.tap(17, 4);
		assertEquals(15, AudioManager.cursorCol);
		assertEquals(10, AudioManager.cursorRow);
		GameDriver.press(18);
		GameDriver.waitFor(() -> RoundScreen.phase == 5, 2000);
		int before = Clock.minutes * 60 + Clock.seconds;
		GameDriver.tap(16, 2); // item 2 is locked at upgradeLevel 1
		GameDriver.press(18);
		assertEquals(5, RoundScreen.phase);
		assertEquals(2, Ambience.amounts[2]);
		GameDriver.tap(15, 1); // item 1: +30 s
		GameDriver.press(18);
		GameDriver.waitFor(() -> RoundScreen.phase == 2, 2000);
		assertEquals(1, Ambience.amounts[1]);
		assertEquals("1", StageMapTest.label(0)); // the bar's count follows
		// The delta of 1 allows the clock to tick down a second between the two reads.
		assertEquals(before + 30, Clock.minutes * 60 + Clock.seconds, 1);
		// Empties the stock directly to test the case where none are left.
		Ambience.amounts[1] = 0;
		GameDriver.press(18);
		GameDriver.waitFor(() -> RoundScreen.phase == 5, 2000);
		GameDriver.press(18); // none left: the panel closes, nothing is used
		GameDriver.waitFor(() -> RoundScreen.phase == 2, 2000);
		assertEquals(0, Ambience.amounts[1]);
		assertEquals(before + 30, Clock.minutes * 60 + Clock.seconds, 2);
	}
}
