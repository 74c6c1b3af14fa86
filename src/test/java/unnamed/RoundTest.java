/*
 * Plays the first level through by keys. startFirstRound walks from the main menu to a running
 * round. The test then takes each unit by placing the cursor on it, and checks the reward, the
 * level data after the stage map returns, and that level 1 can be started from its node.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.Test;

public class RoundTest {
	/** From the main menu: new game, skip the cutscene, enter level 0, read the help and start. */
	static void startFirstRound() throws Exception {
		GameDriver.toMainMenu();
		GameDriver.press(17);
		GameDriver.press(16);
		GameDriver.pressUntil(18, () -> GameController.screenManager.screenId == 12);
		GameDriver.waitForScreen(12);
		GameDriver.pressUntil(18, () -> GameController.screenManager.screenId == 10);
		GameDriver.waitForScreen(10);
		GameDriver.pressUntil(18, () -> GameController.screenManager.screenId == 11);
		GameDriver.waitForScreen(11);
		// Phase 11 must be reached before fire is pressed; from phase 1, key 13 starts play, which
		// is phase 2.
		GameDriver.waitFor(() -> RoundScreen.phase == 11, 5000);
		GameDriver.pressUntil(18, () -> RoundScreen.phase == 1);
		GameDriver.pressUntil(13, () -> RoundScreen.phase == 2);
	}

	@Test
	public void takingEveryUnitWinsTheRoundAndOpensTheNextNode() throws Exception {
		startFirstRound();
		// The wait lets the bar's clock fall below 3:0 before its label is read.
		Thread.sleep(1500);
		assertTrue(StageMapTest.label(5).startsWith("2:5")); // the bar's clock goes down from 3:0
		// Coins start at 97, so the win's reward goes past the cap and they end at 99.
		GameData.coins = 97;
		GameData.levelBestTime[0] = 5; // a best time no round can beat
		for (int slot = 0; slot < Layout.count; slot++) {
			final int s = slot;
			GameDriver.waitFor(() -> Layout.active[s], 30000);
			Thread.sleep(200);
			// The cursor goes on the unit's tile column and on the row above its origin, so that
			// fire takes that unit.
			AudioManager.cursorCol = Layout.originX[s] / AudioManager.tileWidth;
			AudioManager.cursorRow = Layout.originY[s] / AudioManager.tileHeight - 1;
			GameDriver.press(18);
			GameDriver.waitFor(() -> Layout.finished[s], 2000);
		}
		GameDriver.waitFor(() -> RoundScreen.phase == 4, 3000);
		assertEquals(3, Animator.roundStars);
		assertTrue(GameData.levelStars[0] > 0);
		assertEquals(5, GameData.levelBestTime[0]);
		assertEquals(99, GameData.coins); // capped
		assertEquals(0, GameData.gems); // a gem only for the first win
		Field rewards = RoundScreen.class.getDeclaredField("rewardLabels");
		rewards.setAccessible(true);
		assertEquals("", StageMapTest.label((TextPainter) rewards.get(ScreenManager.currentScreen), 5)); // no gem shown
		GameDriver.press(13);
		GameDriver.waitForScreen(10);
		// levelUnlocked false marks an open node, so level 1 must be open both in memory and in
		// the saved levels that loadLevels reads back.
		GameDriver.waitFor(() -> !GameData.nextNodePending, 5000);
		assertFalse(GameData.levelUnlocked[1]);
		GameController.progress.loadLevels();
		assertFalse(GameData.levelUnlocked[1]);

		// the next level plays after the first, from its preview
		GameDriver.pressUntil(16, () -> StageMapScreen.currentNode == 1);
		GameDriver.pressUntil(18, () -> GameController.screenManager.screenId == 11);
		GameDriver.waitForScreen(11);
		GameDriver.waitFor(() -> RoundScreen.phase == 1, 3000);
		assertEquals(1071, Animator.stageStep);
		GameDriver.pressUntil(13, () -> RoundScreen.phase == 2);
		assertEquals(0, Animator.itemsCollected);
	}
}
